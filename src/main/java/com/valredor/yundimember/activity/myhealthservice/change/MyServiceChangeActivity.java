/*
 * Shows a two-page appointment screen in a NoScrollViewPager: consulting appointment at index 0
 * and phone appointment at index 1. Radio buttons in a custom header switch between the two pages.
 * onCreate reads the service type from the intent and binds the views, initWidget builds the
 * pages, and startInvoke registers the listeners. The radio group's checked id is mapped to a
 * pager index, and the back image closes the activity.
 */
package com.valredor.yundimember.activity.myhealthservice.change;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.adapter.TabPagerAdapter;
import com.valredor.yundimember.activity.myhealthservice.change.appointment.ConsultingAppointmentFragment;
import com.valredor.yundimember.activity.myhealthservice.change.appointment.PhoneAppointmentFragment;
import com.valredor.yundimember.activity.widget.NoScrollViewPager;

public class MyServiceChangeActivity extends BaseActivity {
    private static final String TAG = MyServiceChangeActivity.class.getSimpleName();

    private Context mContext;
    private NoScrollViewPager mViewPager;
    private TabPagerAdapter mPagerAdapter;
    /**
     * The empty default is kept when the intent has no extras. If extras exist without the key,
     * getString returns null and replaces it.
     */
    private String mServiceType = "";
    private ImageView mHeaderBackIv;
    private RadioGroup mHeaderRadioGroup;
    private RadioButton mConsultingAppointmentRbtn;
    private RadioButton mPhoneAppointmentRbtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_service_change);
        mContext = this;
        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            mServiceType = this.getIntent().getExtras().getString("serviceType");
        }
        mHeaderBackIv = (ImageView) findViewById(R.id.iv_activity_my_service_change_header_back);
        mHeaderRadioGroup = (RadioGroup) findViewById(R.id.rg_activity_my_service_change_header);
        mConsultingAppointmentRbtn = (RadioButton) findViewById(R.id.rbtn_activity_my_service_change_header_consulting_appointment);
        mPhoneAppointmentRbtn = (RadioButton) findViewById(R.id.rbtn_activity_my_service_change_header_phone_appointment);
        mViewPager = (NoScrollViewPager) findViewById(R.id.vp_activity_my_service_change);
        initWidget();
        startInvoke();
    }

    private void initWidget() {
        mPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        ConsultingAppointmentFragment consultingAppointmentFragment = new ConsultingAppointmentFragment();
        // Only the consulting page receives the service type; the phone page is built without it.
        consultingAppointmentFragment.setServiceType(mServiceType);
        mPagerAdapter.addFragment(consultingAppointmentFragment, getString(R.string.consulting_appointment_title));
        PhoneAppointmentFragment phoneAppointmentFragment = new PhoneAppointmentFragment();
        mPagerAdapter.addFragment(phoneAppointmentFragment, getString(R.string.phone_appointment_title));
        mViewPager.setAdapter(mPagerAdapter);
        // Opens on the phone appointment page (index 1). This moves only the pager and does not
        // change which radio button is checked.
        mViewPager.setCurrentItem(1);
        // A limit of 2 keeps both pages alive, so switching back and forth does not tear down and
        // rebuild either fragment.
        mViewPager.setOffscreenPageLimit(2);
    }

    private void startInvoke() {
        mHeaderBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyServiceChangeActivity.this.finish();
            }
        });
        mHeaderRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Checked ids map to pager indexes in the order the fragments were added:
                // consulting 0, phone 1. Any other id is ignored.
                switch (checkedId) {
                    case R.id.rbtn_activity_my_service_change_header_consulting_appointment:
                        mViewPager.setCurrentItem(0);
                        break;
                    case R.id.rbtn_activity_my_service_change_header_phone_appointment:
                        mViewPager.setCurrentItem(1);
                        break;
                    default:
                        break;

                }
            }
        });
    }
}
