/*
 * Shows one user's current monitoring scheme, read-only: eight per-slot frequency fields, eight
 * disabled checkboxes that mark the mandatory slots, a comment, and a weekly grid of slot states.
 * setContentView reads the user and an optional scheme from the intent extras, then initWidget
 * binds the views and startInvoke either renders the passed scheme or asks the SDK for one and
 * renders it in the callback. Rendering always runs populateMonitorSchemeData before
 * showMonitorScheme, because the first fills mMonitorMapList, the list the grid adapter is built
 * on. A result for request code 10 swaps in a new scheme and rebuilds the screen through
 * refreshCurrentMonitorScheme.
 */
package com.valredor.yundimember.activity.myhealth.monitor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.litesuits.android.async.Log;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCMonitorSchemeModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.adapter.MonitorSchemeTableAdapter;
import com.valredor.yundimember.activity.widget.NoScrollGridView;
import com.valredor.yundimember.common.ErrorOperation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MonitorSchemeCurrentDetailAcvitity extends TitleActivity implements View.OnClickListener {

    private static final String TAG = MonitorSchemeCurrentDetailAcvitity.class.getSimpleName();

    private SCUserModel mScUserModel;
    private SCMonitorSchemeModel mScMonitorSchemeModel;    // monitor scheme info
    private Bundle mBundle;

    private EditText mMorningEditText;  // 凌晨
    private EditText mFpgEditText;  // 空腹
    private EditText mAfterBreakfastEditText;  // 早餐后
    private EditText mBeforeLunchEditText;  // 午餐前
    private EditText mAfterLunchEditText;  // 午餐后
    private EditText mBeforeDinnerEditText;  // 晚餐前
    private EditText mAfterDinnerfastEditText;  // 晚餐后
    private EditText mBeforeSleepEditText;  // 睡前
    private EditText mCommentEditText;
    /**
     * Together with mCount, sent unchanged as the page and count of the getMonitorScheme request;
     * the success callback only ever reads element 0 of the returned list.
     */
    private int mPage = 1;  // 页数
    private int mCount = 1;  // 步长
    /**
     * The eight checkboxes get their slot label as a tag in initWidget; showMonitorScheme disables
     * them and checks and shows only the slots whose status is mandatory.
     */
    private CheckBox mMorningCheckBox;
    private CheckBox mFpgCheckBox;
    private CheckBox mAfterBreakfastCheckBox;
    private CheckBox mBeforeLunchCheckBox;
    private CheckBox mAfterLunchCheckBox;
    private CheckBox mBeforeDinnerCheckBox;
    private CheckBox mAfterDinnerfastCheckBox;
    private CheckBox mBeforeSleepCheckBox;
    private View mMonitorCheckView;
    private ImageView mMonitorIndicatorImageView;
    private View mMonitorReferenceView;

    /**
     * Raw per-slot status strings copied from the scheme in showMonitorScheme; each one decides
     * both the checked state and the visibility of its slot's checkbox.
     */
    private String mAfterBreakfastFrequencyStatus;
    private String mAfterDinnerFrequencyStatus;
    private String mAfterLunchFrequencyStatus;
    private String mBeforeDinnerFrequencyStatus;
    private String mBeforeLunchFrequencyStatus;
    private String mBeforeSleepFrequencyStatus;
    private String mFpgFrequencyStatus;
    private String mMorningFrequencyStatus;

    private MonitorSchemeTableAdapter mAdapter;
    private NoScrollGridView mHistoryTable;
    /**
     * Holds one row per entry of the weekdays string array and is handed to the grid adapter's
     * constructor; populateMonitorSchemeData only appends, so callers clear it first when
     * rebuilding.
     */
    private List<MonitorMapEntry> mMonitorMapList = new ArrayList<MonitorMapEntry>();

    /**
     * The empty and normal views are switched only by the server-fetch callback; when the scheme
     * arrives through the intent they keep their layout defaults.
     */
    private View mMonitorSchemeEmptyView;
    private View mMonitorSchemeNormalView;
    private ScrollView mRootScrollView;

    @Override
    protected void setContentView() throws Exception {
        // Turns off automatic activity timing so the manual onPageStart/onPageEnd pair in onResume
        // and onPause does the page tracking for this screen.
        MobclickAgent.openActivityDurationTrack(false);
        setContentView(R.layout.activity_monitor_scheme_current_detail);

        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                mBundle = getIntent().getExtras();
                // The user is read with or without a scheme, so the fetch asks for that user; the
                // scheme only when present. Without a user it falls back to
                // Utils.getUserCareUserInfo below.
                mScUserModel = (SCUserModel) mBundle.get("user_info_name");
                // The scheme extra is optional; when it is absent mScMonitorSchemeModel stays null
                // and startInvoke fetches the scheme from the server instead.
                if ((mBundle == null) || (mBundle.get("monitorschememodel") == null)) {
                } else {
                    mScMonitorSchemeModel =
                            (SCMonitorSchemeModel) mBundle.get("monitorschememodel");
                }
            }
        }
        // Reached when there are no extras or no user extra, so a user is always available for the
        // fetch request.
        if (mScUserModel == null) {
            mScUserModel = Utils.getUserCareUserInfo(this);
        }
        // initWidget must run before startInvoke, since rendering writes straight into the views
        // it looks up.
        initWidget();
        startInvoke();
    }

    /**
     * Looks up every view the screen writes to and tags each checkbox with its slot's label
     * string; of these, only the reference header gets a click listener.
     */
    protected void initWidget() {
        mCommentEditText = (EditText) findViewById(R.id.et_comment);

        mMorningEditText = (EditText) findViewById(R.id.morning_monitor_count_edittext);
        mFpgEditText = (EditText) findViewById(R.id.fpg_monitor_count_edittext);
        mAfterBreakfastEditText = (EditText) findViewById(R.id.after_breakfast_monitor_count_edittext);
        mBeforeLunchEditText = (EditText) findViewById(R.id.before_lunch_monitor_count_edittext);
        mAfterLunchEditText = (EditText) findViewById(R.id.after_lunch_monitor_count_edittext);
        mBeforeDinnerEditText = (EditText) findViewById(R.id.before_dinner_monitor_count_edittext);
        mAfterDinnerfastEditText = (EditText) findViewById(R.id.after_dinner_monitor_count_edittext);
        mBeforeSleepEditText = (EditText) findViewById(R.id.before_sleep_monitor_count_edittext);

        mMorningCheckBox = (CheckBox) findViewById(R.id.morning_monitor_must_checkbox);
        mMorningCheckBox.setTag(getString(R.string.time_morning));
        mFpgCheckBox = (CheckBox) findViewById(R.id.fpg_monitor_must_checkbox);
        mFpgCheckBox.setTag(getString(R.string.time_fpg));
        mAfterBreakfastCheckBox =
                (CheckBox) findViewById(R.id.after_breakfast_monitor_must_checkbox);
        mAfterBreakfastCheckBox.setTag(getString(R.string.time_after_breakfast));
        mBeforeLunchCheckBox =
                (CheckBox) findViewById(R.id.before_lunch_monitor_must_checkbox);
        mBeforeLunchCheckBox.setTag(getString(R.string.time_before_lunch));
        mAfterLunchCheckBox =
                (CheckBox) findViewById(R.id.after_lunch_monitor_must_checkbox);
        mAfterLunchCheckBox.setTag(getString(R.string.time_after_lunch));
        mBeforeDinnerCheckBox =
                (CheckBox) findViewById(R.id.before_dinner_monitor_must_checkbox);
        mBeforeDinnerCheckBox.setTag(getString(R.string.time_before_dinner));
        mAfterDinnerfastCheckBox =
                (CheckBox) findViewById(R.id.after_dinner_monitor_must_checkbox);
        mAfterDinnerfastCheckBox.setTag(getString(R.string.time_after_dinner));
        mBeforeSleepCheckBox =
                (CheckBox) findViewById(R.id.before_sleep_monitor_must_checkbox);
        mBeforeSleepCheckBox.setTag(getString(R.string.time_before_sleep));

        mMonitorCheckView = findViewById(R.id.monitor_check_view);
        mMonitorReferenceView = findViewById(R.id.monitor_reference_view);
        mMonitorIndicatorImageView = (ImageView) findViewById(R.id.monitor_image_indicator);
        // Tapping the header expands or collapses the reference section via onClick.
        mMonitorCheckView.setOnClickListener(this);
        mMonitorSchemeEmptyView = findViewById(R.id.dosage_schedule_history_empty_view);
        mMonitorSchemeNormalView = findViewById(R.id.dosage_schedule_history_normal_view);

        mHistoryTable = (NoScrollGridView) findViewById(R.id.acitivity_monitor_table);
        mRootScrollView = (ScrollView) findViewById(R.id.scrollView);
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        // The title falls back to the generic string when no scheme came with the intent; a scheme
        // fetched later does not retitle the screen here, only refreshCurrentMonitorScheme does.
        displayTitleLayout(2);

        if (mScMonitorSchemeModel != null) {
            mTopTitleTextView.setText(mScMonitorSchemeModel.getMonitorSchemeName());
        } else {
            mTopTitleTextView.setText(R.string.monitor_scheme);
        }
    }

    /**
     * Does nothing while no scheme is set. Frequencies are written as text, while statuses become
     * checkbox state: a status of "Mandatory" gives a checked, visible box, and "optional" or null
     * hides it.
     */
    private void showMonitorScheme() {
        if (mScMonitorSchemeModel != null) {
            mCommentEditText.setText(mScMonitorSchemeModel.getMonitorSchemeContent());

            mMorningEditText.setText(mScMonitorSchemeModel.getDuringNightFrequency());
            mFpgEditText.setText(mScMonitorSchemeModel.getFpgFrequency());
            mAfterBreakfastEditText.setText(mScMonitorSchemeModel.getAfterBreakfastFrequency());
            mBeforeLunchEditText.setText(mScMonitorSchemeModel.getBeforeLunchFrequency());
            mAfterLunchEditText.setText(mScMonitorSchemeModel.getAfterLunchFrequency());
            mBeforeDinnerEditText.setText(mScMonitorSchemeModel.getBeforeDinnerFrequency());
            mAfterDinnerfastEditText.setText(mScMonitorSchemeModel.getAfterDinnerFrequency());
            mBeforeSleepEditText.setText(mScMonitorSchemeModel.getBeforeSleepFrequency());

            mMorningFrequencyStatus = mScMonitorSchemeModel.getDuringNightFrequencyStatus();
            mFpgFrequencyStatus = mScMonitorSchemeModel.getFpgFrequencyStatus();
            mAfterBreakfastFrequencyStatus = mScMonitorSchemeModel.getAfterBreakfastFrequencyStatus();
            mBeforeLunchFrequencyStatus = mScMonitorSchemeModel.getBeforeLunchFrequencyStatus();
            mAfterLunchFrequencyStatus = mScMonitorSchemeModel.getAfterLunchFrequencyStatus();
            mBeforeDinnerFrequencyStatus = mScMonitorSchemeModel.getBeforeDinnerFrequencyStatus();
            mAfterDinnerFrequencyStatus = mScMonitorSchemeModel.getAfterDinnerFrequencyStatus();
            mBeforeSleepFrequencyStatus = mScMonitorSchemeModel.getBeforeSleepFrequencyStatus();
            // Disabled so the user cannot change the mandatory marks; this screen only displays
            // the scheme.
            mMorningCheckBox.setEnabled(false);
            mFpgCheckBox.setEnabled(false);
            mAfterBreakfastCheckBox.setEnabled(false);
            mBeforeLunchCheckBox.setEnabled(false);
            mAfterLunchCheckBox.setEnabled(false);
            mBeforeDinnerCheckBox.setEnabled(false);
            mAfterDinnerfastCheckBox.setEnabled(false);
            mBeforeSleepCheckBox.setEnabled(false);

            mMorningCheckBox.setChecked(getCheckStatusByFrequencyStatus(mMorningFrequencyStatus));
            mFpgCheckBox.setChecked(getCheckStatusByFrequencyStatus(mFpgFrequencyStatus));
            mAfterBreakfastCheckBox.setChecked(getCheckStatusByFrequencyStatus(mAfterBreakfastFrequencyStatus));
            mBeforeLunchCheckBox.setChecked(getCheckStatusByFrequencyStatus(mBeforeLunchFrequencyStatus));
            mAfterLunchCheckBox.setChecked(getCheckStatusByFrequencyStatus(mAfterLunchFrequencyStatus));
            mBeforeDinnerCheckBox.setChecked(getCheckStatusByFrequencyStatus(mBeforeDinnerFrequencyStatus));
            mAfterDinnerfastCheckBox.setChecked(getCheckStatusByFrequencyStatus(mAfterDinnerFrequencyStatus));
            mBeforeSleepCheckBox.setChecked(getCheckStatusByFrequencyStatus(mBeforeSleepFrequencyStatus));

            mMorningCheckBox.setVisibility(getCheckStatusByFrequencyStatus(mMorningFrequencyStatus) ? View.VISIBLE : View.GONE);
            mFpgCheckBox.setVisibility(getCheckStatusByFrequencyStatus(mFpgFrequencyStatus) ? View.VISIBLE : View.GONE);
            mAfterBreakfastCheckBox.setVisibility(getCheckStatusByFrequencyStatus(mAfterBreakfastFrequencyStatus) ? View.VISIBLE : View.GONE);
            mBeforeLunchCheckBox.setVisibility(getCheckStatusByFrequencyStatus(mBeforeLunchFrequencyStatus) ? View.VISIBLE : View.GONE);
            mAfterLunchCheckBox.setVisibility(getCheckStatusByFrequencyStatus(mAfterLunchFrequencyStatus) ? View.VISIBLE : View.GONE);
            mBeforeDinnerCheckBox.setVisibility(getCheckStatusByFrequencyStatus(mBeforeDinnerFrequencyStatus) ? View.VISIBLE : View.GONE);
            mAfterDinnerfastCheckBox.setVisibility(getCheckStatusByFrequencyStatus(mAfterDinnerFrequencyStatus) ? View.VISIBLE : View.GONE);
            mBeforeSleepCheckBox.setVisibility(getCheckStatusByFrequencyStatus(mBeforeSleepFrequencyStatus) ? View.VISIBLE : View.GONE);

            // The adapter is created once over mMonitorMapList and reused on later refreshes, but
            // it is set on the grid each time so the grid redraws from the current list.
            if (mAdapter == null) {
                mAdapter = new MonitorSchemeTableAdapter(this, mMonitorMapList);
            }
            mHistoryTable.setAdapter(mAdapter);

            // Posted so the scroll runs after the grid and fields are laid out; it returns the
            // view to the top, which filling the content may have moved.
            mRootScrollView.post(new Runnable() {
                @Override
                public void run() {
                    mRootScrollView.fullScroll(ScrollView.FOCUS_UP);
                }
            });
        }
    }

    /**
     * True only for a non-empty status equal to "critical" or "mandatory" in any letter case; for
     * example "CRITICAL" gives true, while null, "" and "optional" give false.
     */
    private boolean getCheckStatusByFrequencyStatus(String frequencyStatus) {
        return !Utils.isEmpty(frequencyStatus) && (frequencyStatus.equalsIgnoreCase("critical") || frequencyStatus.equalsIgnoreCase("mandatory"));
    }

    /**
     * Builds one MonitorMapEntry per weekday label, pairing it with eight MonitorState values
     * taken from that day's state string. Array index i is mapped by getStateStringByDay with 0 as
     * Monday through 6 as Sunday, so the weekdays array must be in that order.
     */
    private void populateMonitorSchemeData() {
        String[] weekdays = getResources().getStringArray(R.array.weekdays);
        int len = weekdays.length;
        for (int i = 0; i < len; i++) {
            List<MonitorState> stateList = new ArrayList<MonitorState>();
            // The day string must be non-null and at least eight characters long, since charAt(j)
            // is read for j from 0 to 7.
            String stateString = getStateStringByDay(i);
            // one state digit per monitor time slot of the day
            for (int j = 0; j < 8; j++) {
                // Each character becomes a one-character string and goes to Utils.SafeParseInt
                // with 0 as the second argument; for example the day string "10200000" gives the
                // states 1, 0, 2, 0, 0, 0, 0, 0.
                MonitorState monitorState = new MonitorState(Utils.SafeParseInt("" + stateString.charAt(j), 0));
                stateList.add(monitorState);
            }
            MonitorMapEntry entry = new MonitorMapEntry(weekdays[i], stateList);
            mMonitorMapList.add(entry);
        }
    }

    /**
     * Must run before repopulating, or the new scheme's rows are appended after the old ones and
     * the grid shows two weeks.
     */
    private void clearMonitorSchemeData() {
        mMonitorMapList.clear();
    }

    /**
     * Requires mScMonitorSchemeModel to be set. Indices 0 to 6 give Monday to Sunday, and any
     * other index gives null.
     */
    private String getStateStringByDay(int day) {
        String dayState = null;
        switch (day) {
            case 0:
                dayState = mScMonitorSchemeModel.getMonday();
                break;
            case 1:
                dayState = mScMonitorSchemeModel.getTuesday();
                break;
            case 2:
                dayState = mScMonitorSchemeModel.getWednesday();
                break;
            case 3:
                dayState = mScMonitorSchemeModel.getThursday();
                break;
            case 4:
                dayState = mScMonitorSchemeModel.getFriday();
                break;
            case 5:
                dayState = mScMonitorSchemeModel.getSaturday();
                break;
            case 6:
                dayState = mScMonitorSchemeModel.getSunday();
                break;
        }
        return dayState;
    }

    /**
     * A scheme passed in the intent is rendered at once, without a network call; otherwise the
     * current scheme is requested and rendered when the callback runs.
     */
    protected void startInvoke() {
        if (mScMonitorSchemeModel != null) {
            populateMonitorSchemeData();
            showMonitorScheme();
        } else {
            getCurrentMonitorScheme();
        }
    }

    /**
     * Builds the fetch callback. Only onSuccess and onFailure act; both switch between the empty
     * and normal views, and only a non-empty list leads to rendering.
     */
    private SCResultInterface getMonitorSchemeData() {
        return new SCResultInterface() {

            @SuppressWarnings("unchecked")
            @Override
            public <T> void onSuccess(T scResultData, SCSuccess scSuccess, SCError scError) {
                // The result must be exactly an ArrayList at runtime; null or any other type is
                // shown as the empty state, the same as an empty list.
                if (scResultData != null && scResultData.getClass().equals(new ArrayList<SCMonitorSchemeModel>().getClass())) {
                    List<SCMonitorSchemeModel> MonitorData = (List<SCMonitorSchemeModel>) scResultData;
                    if (MonitorData == null || MonitorData.isEmpty()) {
                        mMonitorSchemeEmptyView.setVisibility(View.VISIBLE);
                        mMonitorSchemeNormalView.setVisibility(View.GONE);
                    } else {
                        mMonitorSchemeEmptyView.setVisibility(View.GONE);
                        mMonitorSchemeNormalView.setVisibility(View.VISIBLE);
                        // Only the first scheme of the list is used, matching the count of 1 sent
                        // in the request.
                        mScMonitorSchemeModel = MonitorData.get(0);
                        populateMonitorSchemeData();
                        showMonitorScheme();
                    }
                } else {
                    mMonitorSchemeEmptyView.setVisibility(View.VISIBLE);
                    mMonitorSchemeNormalView.setVisibility(View.GONE);
                }
            }

            // Completion needs no handling here, because onSuccess and onFailure already set the
            // final view state.
            @Override
            public void onFinish(SCSuccess scSuccess, SCError scError) {
            }

            @Override
            public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) {
                // A failed request shows the empty state plus a toast with the message
                // ErrorOperation derives from the SCError.
                mMonitorSchemeEmptyView.setVisibility(View.VISIBLE);
                mMonitorSchemeNormalView.setVisibility(View.GONE);
                String errorString = null;
                errorString = ErrorOperation.getErrorMessage(scError, MonitorSchemeCurrentDetailAcvitity.this);
                Toast.makeText(getApplicationContext(), errorString, Toast.LENGTH_SHORT).show();
            }

            // Cancellation leaves the views as they were.
            @Override
            public void onCancle(SCSuccess scSuccess, SCError scError) {
            }
        };
    }

    /**
     * Sends the user, the callback and the page and count fields with STYLE_GETDATA.SERVERONLY;
     * the result arrives later through the callback, not as a return value.
     */
    private void getCurrentMonitorScheme() {
        SCSDKOpenAPI.getInstance(getApplicationContext()).getMonitorScheme(mScUserModel,
                getMonitorSchemeData(), mPage, mCount, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    @Override
    public void onClick(View view) {
        // Calls TitleActivity's handler first, then acts only on the reference header.
        super.onClick(view);
        if (view == mMonitorCheckView) {
            toggleCheckMonitorReferenceView();
        }
    }

    /**
     * Sets the title from the scheme, then clears and rebuilds the grid rows before binding, so it
     * needs mScMonitorSchemeModel to be set.
     */
    private void refreshCurrentMonitorScheme() {
        Log.i(TAG, "refreshCurrentMonitorScheme");
        mTopTitleTextView.setText(mScMonitorSchemeModel.getMonitorSchemeName());
        clearMonitorSchemeData();
        populateMonitorSchemeData();
        showMonitorScheme();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10 is handled; other codes are ignored after the superclass call.
        switch (requestCode) {
            case 10:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    // A result without a scheme extra keeps the current scheme, but the screen is
                    // still rebuilt from it.
                    if ((bundle == null) || (bundle.get("monitorschememodel") == null)) {
                    } else {
                        mScMonitorSchemeModel = (SCMonitorSchemeModel) bundle.get("monitorschememodel");
                    }
                    refreshCurrentMonitorScheme();
                }
                break;
            default:
                break;
        }
    }

    private void toggleCheckMonitorReferenceView() {
        // isShown is true only when the view and all its ancestors are visible, so a visible
        // section collapses with a down arrow and a hidden one expands with an up arrow.
        if (mMonitorReferenceView.isShown()) {
            mMonitorIndicatorImageView.setImageResource(R.drawable.arrow_down);
            mMonitorReferenceView.setVisibility(View.GONE);
        } else {
            mMonitorIndicatorImageView.setImageResource(R.drawable.arrow_up);
            mMonitorReferenceView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Holds no cleanup of its own and only delegates to the superclass.
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts manual page tracking under the same label that onPause ends, so the two calls
        // must stay paired and keep the same string.
        MobclickAgent.onPageStart("监测方案");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page started in onResume, before the session pause is reported.
        MobclickAgent.onPageEnd("监测方案");
        MobclickAgent.onPause(this);
    }

}
