/* Stand-in for the QN scale SDK (com.kitnew.ble), which is not served here: only the members this
   app calls, written from its callers, working on Android's Bluetooth LE API. */
package com.kitnew.ble;

import android.util.SparseArray;

import java.util.Date;

/**
 * One finished weighing: the weight and the values by type index (4 body fat %) the scale sent.
 */
public class QNData {

    private final float mWeight;
    private final Date mCreateTime;
    private final SparseArray<Float> mValues;

    QNData(float weight, Date createTime, SparseArray<Float> values) {
        mWeight = weight;
        mCreateTime = createTime;
        mValues = values;
    }

    public float getWeight() {
        return mWeight;
    }

    public float getFloatValue(int type) {
        Float value = mValues.get(type);
        return value == null ? 0f : value;
    }

    public Date getCreateTime() {
        return mCreateTime;
    }
}
