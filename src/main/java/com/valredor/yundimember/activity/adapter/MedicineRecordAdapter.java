/*
 * Binds dose records to ListView rows, each showing a begin time, an end time, a remark and a
 * nested ListView of that record's drugs. getView reuses rows through a ViewHolder kept in the
 * view tag and fills the text fields. It also wires a long press on the row's fake_layout view to
 * the registered OnSimulateItemLongClickListener. It then gives the nested list a new
 * MedicalRecordItemDrugListItemAdapter and resizes that list with getTotalHeightofListView.
 * refreshListView swaps the backing list and asks the ListView to redraw.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valredor.sdk.model.SCUserDoseModel;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 
 ***************************************************************************************************
 * @Description: 重写ListView自定义适配器
 ***************************************************************************************************
 */

public class MedicineRecordAdapter extends BaseAdapter {

    /**
     * Backing list, held by reference; null is allowed and gives zero rows in getCount and no
     * binding in getView.
     */
    private List<SCUserDoseModel> mList;
    private Context mContext;
    private LayoutInflater mInflater;
    private ListView mListView;
    /**
     * Drug adapter most recently created in getView; it is replaced on every bind, so it refers
     * only to the last row bound.
     */
    private MedicalRecordItemDrugListItemAdapter mAdapter;
    /**
     * Optional long-press callback set through setmSimulateItemLongClickListener; it is checked
     * for null before each call.
     */
    private OnSimulateItemLongClickListener mSimulateItemLongClickListener;

    public MedicineRecordAdapter(List<SCUserDoseModel> mListView, Context mContext) {
        super();
        this.mList = mListView;
        this.mContext = mContext;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        int mCount = 0;
        if (mList != null) {
            mCount = mList.size();
        }
        return mCount;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as an Integer, not the dose model; row data is reached only
        // through mList.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (mList != null) {
            final View itemView = convertView;
            ViewHolder vHolder;
            // Only a new row is inflated and searched with findViewById; a recycled row already
            // carries its ViewHolder in the tag, so the lookups are not repeated.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.activity_medical_record_list_item, null);
                vHolder = new ViewHolder();
                vHolder.fakeView = convertView.findViewById(R.id.fake_layout);
                vHolder.beginDateTextView = (TextView) convertView.findViewById(R.id.medical_record_item_date_begin);
                vHolder.endDateTextView = (TextView) convertView.findViewById(R.id.medical_record_item_date_end);
                vHolder.drugListView = (ListView) convertView.findViewById(R.id.medical_record_drug_list);
                vHolder.remarkTextView = (TextView) convertView.findViewById(R.id.medical_record_dose_remark);
                convertView.setTag(vHolder);
            } else {
                vHolder = (ViewHolder) convertView.getTag();
            }

            if (vHolder != null) {
                SCUserDoseModel doseModel = mList.get(position);

                // Missing times are written as an empty string, so a recycled row never keeps the
                // previous record's text.
                if (!Utils.isEmpty((doseModel.getBeginTime()))) {
                    vHolder.beginDateTextView.setText(doseModel.getBeginTime());
                } else {
                    vHolder.beginDateTextView.setText("");
                }
                if (!Utils.isEmpty((doseModel.getEndTime()))) {
                    vHolder.endDateTextView.setText(doseModel.getEndTime());
                } else {
                    vHolder.endDateTextView.setText("");
                }
                String remark = "";
                if (doseModel.getDoseRemark() != null && !doseModel.getDoseRemark().isEmpty()) {
                    remark = doseModel.getDoseRemark();
                }
                vHolder.remarkTextView.setText(remark);

                // The listener is set again on each bind so the captured position matches the
                // record now shown. Returning true consumes the long press even when no callback
                // is registered.
                vHolder.fakeView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (null != mSimulateItemLongClickListener) {
                            mSimulateItemLongClickListener.onSimulateItemLongClick(itemView, position);
                        }
                        return true;
                    }
                });

                // A fresh drug adapter is attached on every bind, and the nested list is then
                // resized to fit all of its rows.
                mAdapter = new MedicalRecordItemDrugListItemAdapter(doseModel.getDrugList(), mContext);
                vHolder.drugListView.setAdapter(mAdapter);
                getTotalHeightofListView(vHolder.drugListView);
            }
        }
        return convertView;
    }

    /**
     * Replaces the backing list by reference and makes the ListView rebind its visible rows.
     */
    public void refreshListView(List<SCUserDoseModel> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    // 动态设置listview高度
    public void getTotalHeightofListView(ListView listView) {
        // Each row is built by the adapter and measured with UNSPECIFIED specs to get its natural
        // height. The sum of those heights, plus one divider between each pair of rows, becomes
        // the list's fixed height. For three rows of 60 px with a 2 px divider, the height is 180
        // + 2 × 2 = 184 px, so the nested list shows every row.
        ListAdapter mAdapter = listView.getAdapter();
        if (mAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View mView = mAdapter.getView(i, null, listView);
            mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += mView.getMeasuredHeight();

            Log.w("HEIGHT" + i, String.valueOf(totalHeight));

        }
        // The list must already have layout params, that is, it must sit in a parent layout;
        // otherwise setting height fails.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (mAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * 将 yyyy-MM-dd 格式的日期转换为 dd/MM/yyyy，解析失败时返回空字符串
     */
    private String getData(String string) {
        String reTime = "";


            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            Date d;
		try {
			// Only ParseException is caught, so the input must be non-null. A parse failure leaves
			// reTime as the empty string.
			d = df.parse(string);
			SimpleDateFormat df2 = new SimpleDateFormat("dd/MM/yyyy");
			reTime = df2.format(d);
		} catch (ParseException e) {
			e.printStackTrace();

		}
        
      
        return reTime;
    }

    /**
     * Caches the row's child views for recycled rows. fakeView is the view that receives the
     * long-press listener.
     */
    public static class ViewHolder {
        public TextView beginDateTextView;
        public TextView endDateTextView;
        public TextView remarkTextView;
        public ListView drugListView;
        public View fakeView;
    }

    public void setmSimulateItemLongClickListener(OnSimulateItemLongClickListener l) {
        this.mSimulateItemLongClickListener = l;
    }

    /**
     * Receives the row view and its position when the row's fake_layout view is long-pressed.
     */
    public interface OnSimulateItemLongClickListener {
        void onSimulateItemLongClick(View view, int position);
    }
}
