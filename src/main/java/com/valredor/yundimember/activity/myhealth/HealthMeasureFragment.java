/*
 * Shows one child measurement fragment at a time under a tab bar, where the tab titles and the
 * index-to-fragment list both depend on `Utils.getAppType`. The selected index is saved in the
 * "sharedpreference_account" preferences under "sharedpreference_user_last_measure" on every
 * switch and restored when the view is created. Three broadcast receivers are registered on the
 * activity in `onCreate` and unregistered in `onDestroy`. One sets a measuring flag that turns tab
 * taps into a warning dialog, one switches tabs at once, and one records a switch that `onResume`
 * applies later. `judgeFragment` turns an index into a fragment, with a special case for index 0.
 */
package com.valredor.yundimember.activity.myhealth;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;
import com.valredor.yundimember.activity.myhealth.bloodglucose.MyUserBGFragmentChange;
import com.valredor.yundimember.activity.myhealth.bloodglucose.MyUserRocheBGFragment;
import com.valredor.yundimember.activity.myhealth.bloodpressure.MyUserBPFragmentChange;
import com.valredor.yundimember.activity.myhealth.bmi.MyUserBmiFragmentChange;
import com.valredor.yundimember.activity.tencent.MyUserTencentBGFragmentChange;
import com.valredor.yundimember.model.TabEntity;

import java.util.ArrayList;
import java.util.List;

public class HealthMeasureFragment extends BaseFragment {

    private CommonTabLayout mTabLayout;
    private String[] mTitles;
    /**
     * One entry per title, built in `initWidget`, with the same drawable for the selected and
     * unselected icon.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    private boolean mIsPrepared;

    private FragmentManager mFragmentManager;
    /**
     * The list position is the tab index used by `judgeFragment`. Its contents depend on app type:
     * by default [glucose variant, BP, BMI]; "HUASHAN" gives [glucose variant, BP]; "ESHCHL" gives
     * [BP] only.
     */
    private List<Fragment> mFragmentLists = new ArrayList<>();
    private MyUserBGFragmentChange mMyUserBGFragment;
    private MyUserTencentBGFragmentChange myUserTencentBGFragmentChange;
    private MyUserRocheBGFragment mMyUserRocheBGFragment;
    private MyUserBPFragmentChange mMyUserBPFragment;
    private MyUserBmiFragmentChange mMyUserBmiFragment;
    /**
     * Index of the tab whose fragment is shown. The measuring dialog uses it to put the tab
     * highlight back.
     */
    private int mCheckPosition;
    /**
     * Starts as an empty Fragment that is never added, so the first transaction's hide or remove
     * targets it rather than null.
     */
    private Fragment mContent = new Fragment();
    private IsMeasuringReceiver mIsMeasuringReceiver = new IsMeasuringReceiver();
    /**
     * Written only by `IsMeasuringReceiver`. While true, tab taps show `showMeasuringDialog`
     * instead of switching.
     */
    private boolean isMeasuring;

    private ChangeFragmentReceiver mChangeFragmentReceiver = new ChangeFragmentReceiver();
    private IsChangeMeasureReceiver mIsChangeMeasureReceiver = new IsChangeMeasureReceiver();
    /**
     * Pending switch recorded by `IsChangeMeasureReceiver` and applied in `onResume`. A type of -1
     * means the broadcast had no type extra.
     */
    private boolean isChangeMeasure;
    private int isChangeMeasureType;

    /**
     * Both arguments are ignored; the fragment is created with no arguments bundle.
     */
    public static HealthMeasureFragment newInstance(String tab, int position) {
        HealthMeasureFragment fragment = new HealthMeasureFragment();
        return fragment;
    }

    @Override
    protected View onCreate(BaseActivity activity, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mIsPrepared = true;
        View view = inflater.inflate(R.layout.fragment_health_measure, container, false);

        mTabLayout = (CommonTabLayout) view.findViewById(R.id.tl_fragment_health_measure);

        // Receivers are registered on the activity, not the fragment, so `onDestroy` must
        // unregister each of them on that activity. The action strings must match the senders
        // exactly.
        getActivity().registerReceiver(mIsMeasuringReceiver,new IntentFilter("BROADCAST_IS_MEASURING"));
        getActivity().registerReceiver(mChangeFragmentReceiver, new IntentFilter("RECEIVER_CHANGE_MEASURE_FRAGMENT"));
        getActivity().registerReceiver(mIsChangeMeasureReceiver, new IntentFilter("RECEIVER_IS_CHANGE_MEASURE"));
        // `initWidget` restores the saved tab before `startInvoke` attaches the select listener.
        // The restore therefore goes only through `addFragmentStack` and not also through
        // `replaceFragmentStack`.
        initWidget();
        startInvoke();
        return view;
    }

    @Override
    protected void lazyLoad() {
        // Returns early when not visible or not prepared; in both cases nothing else runs.
        if (!mIsVisible || !mIsPrepared) {
            return;
        }
    }

    /**
     * @Description 初始化控件
     */
    private void initWidget() {
        // Each branch calls `getAppType` again. "HUASHAN" and "ESHCHL" each get their own title
        // array; every other type uses the default array.
        if (Utils.getAppType(getActivity()).equals("HUASHAN")) {
            mTitles = getResources().getStringArray(R.array.health_measure_type_hs);
        } else if (Utils.getAppType(getActivity()).equals("ESHCHL")) {
            mTitles = getResources().getStringArray(R.array.health_measure_type_esh_chl);
        } else {
            mTitles = getResources().getStringArray(R.array.health_measure_type);
        }


        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], R.drawable.measure_smart, R.drawable.measure_smart));
        }
        mTabLayout.setTabData(mTabEntities);
        mFragmentManager = getChildFragmentManager();

        // All five children are created whatever the app type. The Roche and Tencent instances can
        // be returned by `judgeFragment` even when they are not in `mFragmentLists`.
        myUserTencentBGFragmentChange = MyUserTencentBGFragmentChange.newInstance("bg", 0);
        mMyUserBGFragment = MyUserBGFragmentChange.newInstance("bg", 0);
        mMyUserRocheBGFragment = MyUserRocheBGFragment.newInstance("bg", 0);
        mMyUserBPFragment = MyUserBPFragmentChange.newInstance("bp", 1);
        mMyUserBmiFragment = MyUserBmiFragmentChange.newInstance("bmi", 2);

        if (!Utils.getAppType(getActivity()).equals("ESHCHL")) {
            if (Utils.getAppType(getActivity()).equals("TENCENT")) {
                mFragmentLists.add(myUserTencentBGFragmentChange);
            } else {
                mFragmentLists.add(mMyUserBGFragment);
            }
        }
        mFragmentLists.add(mMyUserBPFragment);
        if (!Utils.getAppType(getActivity()).equals("HUASHAN") && !Utils.getAppType(getActivity()).equals("ESHCHL")) {
            mFragmentLists.add(mMyUserBmiFragment);
        }

        // Defaults to index 0 when nothing has been saved yet, such as on first launch.
        mCheckPosition = getActivity().getSharedPreferences("sharedpreference_account", Context.MODE_PRIVATE).
                getInt("sharedpreference_user_last_measure", 0);

        mTabLayout.setCurrentTab(mCheckPosition);
        addFragmentStack(mCheckPosition);
    }

    private void startInvoke() {
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (isMeasuring) {
                    showMeasuringDialog();
                } else {
                    replaceFragmentStack(position);
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    /**
     * @param aFragmentIndex tab index
     * @Description add
     */
    public void addFragmentStack(int aFragmentIndex) {
        mCheckPosition = aFragmentIndex;
        // `commit()` writes the preference synchronously before the fragment transaction is built.
        SharedPreferences prefs = getActivity().getSharedPreferences("sharedpreference_account", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("sharedpreference_user_last_measure", mCheckPosition);
        editor.commit();
        FragmentTransaction lFT = mFragmentManager.beginTransaction();
        Fragment lFragment = judgeFragment(aFragmentIndex);
        // The previous child is only hidden, so it stays added and keeps its view. If the target
        // is already current, an empty transaction is committed.
        if (mContent != lFragment) {
            if (!lFragment.isAdded()) {
                lFT.hide(mContent).add(R.id.fl_fragment_health_measure, lFragment, lFragment.getClass().getName());
            } else {
                lFT.hide(mContent).show(lFragment);
            }
            mContent = lFragment;
        }
        // Plain `commit()` throws if the host state has already been saved. This path runs only
        // from `initWidget` during view creation.
        lFT.commit();
    }

    /**
     * @param aFragmentIndex tab index
     * @Description replace
     */
    public void replaceFragmentStack(int aFragmentIndex) {
        // Same steps as `addFragmentStack`, except the previous child is removed rather than
        // hidden, so its view is torn down. Re-selecting it later takes the `add` branch again.
        mCheckPosition = aFragmentIndex;
        SharedPreferences prefs = getActivity().getSharedPreferences("sharedpreference_account", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("sharedpreference_user_last_measure", mCheckPosition);
        editor.commit();
        FragmentTransaction lFT = mFragmentManager.beginTransaction();
        Fragment lFragment = judgeFragment(aFragmentIndex);

        if (mContent != lFragment) {
            if (!lFragment.isAdded()) {
                lFT.remove(mContent).add(R.id.fl_fragment_health_measure, lFragment, lFragment.getClass().getName());
            } else {
                lFT.remove(mContent).show(lFragment);
            }
            mContent = lFragment;
        }
        // `commitAllowingStateLoss` lets this run from tab taps, broadcasts and `onResume` without
        // throwing after state is saved. The cost is that the switch may be lost on restore.
        lFT.commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(mIsMeasuringReceiver);
        getActivity().unregisterReceiver(mChangeFragmentReceiver);
        getActivity().unregisterReceiver(mIsChangeMeasureReceiver);
        super.onDestroy();
    }

    private void showMeasuringDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.skip_dialog_title);
        builder.setMessage(R.string.device_is_measuring);
        builder.setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The tab bar has already moved to the tapped tab, so confirming moves the
                // highlight back to the fragment that is still shown.
                mTabLayout.setCurrentTab(mCheckPosition);
            }
        });
        builder.create().show();
    }

    private class IsMeasuringReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra reads as false, which unlocks tab switching.
            isMeasuring = intent.getBooleanExtra("EXTRA_DEVICE_IS_MEASURING", false);
        }
    }

    /**
     * Index 0 is chosen by app type and then by the saved glucose device name. For example, a
     * stored "bleBGDeviceName" containing "Accu" returns the Roche fragment. An empty default name
     * falls through to `mFragmentLists.get(0)`. Other indexes read the list directly and throw if
     * out of range.
     */
    private Fragment judgeFragment(int index) {
        Fragment fragment;
        if (index == 0) {
            if (Utils.getAppType(getActivity()).equals("TENCENT")) {
                fragment = myUserTencentBGFragmentChange;
            } else {
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("bleDeviceInfo", Context.MODE_PRIVATE);
                String lDeviceName = sharedPreferences.getString("bleBGDeviceName", "");
                if (lDeviceName.contains("Accu")) {
                    fragment = mMyUserRocheBGFragment;
                } else {
                    fragment = mFragmentLists.get(index);
                }
            }
        } else {
            fragment = mFragmentLists.get(index);
        }
        return fragment;
    }

    @Override
    public void onResume() {
        // Applies a switch that was broadcast while the fragment was not resumed, and sets the tab
        // to match. This runs before `super.onResume()`.
        if (isChangeMeasure && isChangeMeasureType != -1) {
            replaceFragmentStack(isChangeMeasureType);
            mTabLayout.setCurrentTab(isChangeMeasureType);
            isChangeMeasure = false;
        }
        super.onResume();
    }

    public class ChangeFragmentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unlike a tab tap, this path does not check `isMeasuring`. It also skips -1 and the
            // index already shown, to avoid an empty transaction.
            if (intent.getAction().equals("RECEIVER_CHANGE_MEASURE_FRAGMENT")) {
                int type = intent.getIntExtra("EXTRA_CHANGE_MEASURE_FRAGMENT_TYPE", -1);
                if (type != -1) {
                    if (mCheckPosition != type) {
                        replaceFragmentStack(type);
                        mTabLayout.setCurrentTab(type);
                    }

                }
            }

        }
    }

    private class IsChangeMeasureReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only records the request. The switch itself waits for `onResume`.
            isChangeMeasure = true;
            isChangeMeasureType = intent.getIntExtra("EXTRA_CHANGE_MEASURE_FRAGMENT_TYPE", -1);

        }
    }
}
