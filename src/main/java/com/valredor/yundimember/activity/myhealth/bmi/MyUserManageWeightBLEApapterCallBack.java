/*
 * Declares two callbacks, with no arguments and no result, for an implementing class to supply.
 */
package com.valredor.yundimember.activity.myhealth.bmi;

public interface MyUserManageWeightBLEApapterCallBack {
    public void showDeviceList();

    public void weightDynamicTest();
}
