/*
 * Supplies the three pages of a device-binding flow in a ViewPager, one fragment per step. getItem
 * builds a new fragment for positions 0, 1 and 2 and hands each one the SCDeviceDetailModel given
 * to the constructor. It also stores each fragment in a field, and the matching getter returns it.
 */
package com.valredor.yundimember.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valredor.sdk.model.SCDeviceDetailModel;
import com.valredor.yundimember.activity.usercenter.binddevice.BindDeviceStep1Fragment;
import com.valredor.yundimember.activity.usercenter.binddevice.BindDeviceStep2Fragment;
import com.valredor.yundimember.activity.usercenter.binddevice.BindDeviceStep3Fragment;

public class BindDeviceStepPagerAdapter extends FragmentStatePagerAdapter
{
    private SCDeviceDetailModel bindDeviceModel;
    private BindDeviceStep1Fragment bindDeviceStep1Fragment;
    private BindDeviceStep2Fragment bindDeviceStep2Fragment;
    private BindDeviceStep3Fragment bindDeviceStep3Fragment;

    public BindDeviceStepPagerAdapter(FragmentManager fm, SCDeviceDetailModel bindDeviceModel)
    {
        super(fm);
        // The same model reference is later passed to every step fragment.
        this.bindDeviceModel=bindDeviceModel;
    }

    @Override
    public Fragment getItem(int position)
    {
        // This stays null for any position other than 0 to 2, and getCount keeps the pager within
        // that range.
        Fragment fragment = null;
        if (0 == position)
        {
            // Each call builds a fresh fragment and overwrites the field, so the getters return
            // the most recently created instance.
            bindDeviceStep1Fragment=new BindDeviceStep1Fragment();
            bindDeviceStep1Fragment.setBindDeviceModel(bindDeviceModel);
            fragment=bindDeviceStep1Fragment;
        }
        else if (1 == position)
        {
            bindDeviceStep2Fragment=new BindDeviceStep2Fragment();
            bindDeviceStep2Fragment.setBindDeviceModel(bindDeviceModel);
            fragment=bindDeviceStep2Fragment;
        }
        else if (2 == position)
        {
            bindDeviceStep3Fragment=new BindDeviceStep3Fragment();
            bindDeviceStep3Fragment.setBindDeviceModel(bindDeviceModel);
            fragment=bindDeviceStep3Fragment;
        }
        return fragment;
    }

    @Override
    public int getCount()
    {
        // This page count is fixed and must match the positions that getItem handles.
        return 3;
    }

    /**
     * Returns null until the pager has requested position 0 at least once.
     */
    public BindDeviceStep1Fragment getBindDeviceStep1Fragment() {
        return bindDeviceStep1Fragment;
    }

    public BindDeviceStep2Fragment getBindDeviceStep2Fragment() {
        return bindDeviceStep2Fragment;
    }

    public BindDeviceStep3Fragment getBindDeviceStep3Fragment() {
        return bindDeviceStep3Fragment;
    }
}
