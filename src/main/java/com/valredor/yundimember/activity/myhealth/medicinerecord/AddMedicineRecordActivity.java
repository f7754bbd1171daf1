/*
 * Lets the user build a medication record for the signed-in user and send it to the server through
 * the SDK. Drugs returned from a search screen become dose-detail rows. These rows live in one
 * list that the activity and its inner adapter share, and each row's controls edit its model in
 * place. Start and end dates come from two date dialogs whose ranges bound each other, and saving
 * reads the dates back from their text views. The confirm button checks the dates, remark and
 * doses, builds the dose model and submits it. On success it sends a broadcast, sets result 1000
 * and finishes.
 */
package com.valredor.yundimember.activity.myhealth.medicinerecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCDrugModel;
import com.valredor.sdk.model.SCUserDoseDetailModel;
import com.valredor.sdk.model.SCUserDoseModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.model.AddMyUserInformationModel;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Holds the editing state for one new record: the shared row list, the two chosen dates, and the
 * views that show them.
 */
public class AddMedicineRecordActivity extends TitleActivity implements View.OnClickListener {
    private static final String TAG = AddMedicineRecordActivity.class.getSimpleName();

    /**
     * This is taken again when a screen sets its default dates and then cloned, so the default
     * dates are the current day.
     */
    private static Calendar rightNowCalendar = null;

    static {
        rightNowCalendar = Calendar.getInstance(Locale.CHINA);
    }

    // About 70 years in milliseconds, used as the date picker range
    private static final long DATE_PICKER_RANGE_MILLIS = 2207520000000L;

    /**
     * Signed-in user from Utils.getUserInfo. It is passed to the drug search screen and its id
     * goes into the saved record; saveScheme stops with a toast when it is null.
     */
    private SCUserModel mScUserModel;

    /**
     * Created in saveScheme on the first confirm and reused on later confirms, so a retry after a
     * failure refills the same object.
     */
    private SCUserDoseModel mUserDoseModel;
    /**
     * The one list shared with the adapter. Adding, editing a dose and deleting all mutate it and
     * then call refresh with this same reference. It may be the list taken from an incoming
     * record.
     */
    private List<SCUserDoseDetailModel> mUserDoseDetailModels;

    private TextView mStartTimeTv;
    private TextView mEndTimeTv;
    private Button mAddDetailsButton;
    private ListView mDetaiListView;
    private EditText mRemarkEditText;

    /**
     * Set once in initDefaultDate. The pickers update the text views and the Calendars but not
     * these strings, so the isEmpty checks in the picker methods only ever see these first values.
     */
    private String mStartTime;
    private String mEndTime;

    private MyBaseAdapter mAdapter;
    /**
     * Extra key used both to send the dose editor its model and to read the edited model back in
     * onActivityResult, so the two uses must match.
     */
    private final String BUNDLE_NAME = "info";


    private TimePickerDialog mStartTimePickerDialog;
    private TimePickerDialog mEndTimePickerDialog;

    /**
     * Backing values for the two pickers; each one bounds the other dialog's range.
     */
    private Calendar mStartDate = null;
    private Calendar mEndDate = null;

    /**
     * Finds the form views and shows today's date in both date fields. Must run before
     * startInvoke, which attaches the listeners and the adapter to these views.
     */
    protected void initViews() {
        mStartTimeTv = (TextView) findViewById(R.id.medicine_record_start_time_tv);
        mEndTimeTv = (TextView) findViewById(R.id.medicine_record_end_time_tv);
        mAddDetailsButton = (Button) findViewById(R.id.medicine_record_add_choose_medicines);
        mDetaiListView = (ListView) findViewById(R.id.medicine_record_add_listview);
        mRemarkEditText = (EditText) findViewById(R.id.medicine_record_add_remark);

        TextView emptyView = new TextView(this);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setText(getResources().getString(R.string.medicine_record_cannot_editor_delete));
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(View.GONE);

        // Dates are computed before the text views are filled, so mStartTime and mEndTime are not
        // null here.
        initDefaultDate();

        mStartTimeTv.setText(mStartTime);
        mEndTimeTv.setText(mEndTime);
    }

    @Override
    protected void setContentView() throws Exception {
        // Turns off the analytics library's automatic activity tracking; the page is reported by
        // name from onResume and onPause instead.
        MobclickAgent.openActivityDurationTrack(false);

        // Loaded before initViews and startInvoke because the add-drug button and saveScheme both
        // read it.
        mScUserModel = Utils.getUserInfo(this);
        setContentView(R.layout.activity_myuser_manage_medicine_record_add_medicine_record);
        initViews();
        startInvoke();
    }

    /**
     * Seeds the form from an optional record under the extra medicine_record, taking its drug list
     * and remark. Then creates the adapter over the row list and wires the date fields and the
     * add-drug button.
     */
    protected void startInvoke() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            SCUserDoseModel userDoseModel = (SCUserDoseModel) bundle.get("medicine_record");
            if (userDoseModel != null) {
                mUserDoseDetailModels = userDoseModel.getDrugList();
                mRemarkEditText.setText(userDoseModel.getDoseRemark());
            }
        }

        // Falls back to an empty list when there is no extra, no record, or a record without
        // drugs, so later add, get and remove calls always have a list.
        if (mUserDoseDetailModels == null) {
            mUserDoseDetailModels = new ArrayList<SCUserDoseDetailModel>();
        }

        mAdapter = new MyBaseAdapter(this, mUserDoseDetailModels);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String currentTime = format.format(new Date());

        mStartTimeTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showStartTimeDialog();

            }
        });

        mEndTimeTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showEndTimeDialog();
            }
        });

        // Opens the drug search with request code 12; onActivityResult only accepts the reply when
        // the result code is 1000.
        mAddDetailsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("user_info_name", mScUserModel);
                openActivityForResult(SearchDrugActivity.class, bundle, 12);

            }
        });

        mDetaiListView.setAdapter(mAdapter);
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        // Shows the add title and makes the top menu button the confirm action that runs
        // saveScheme.
        displayTitleLayout(4);
        mTopTitleTextView.setText(R.string.medicine_record_add);

        mTopMenuBtn.setText(R.string.confirm);
        mTopMenuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveScheme();
            }
        });
    }

    /**
     * Resets the shared static calendar to now and clones it into both dates, so the two are
     * separate objects and a picker changing one leaves the other alone. Both are formatted as
     * yyyy-MM-dd, the same pattern saveScheme reads back.
     */
    private void initDefaultDate() {
        rightNowCalendar = Calendar.getInstance(Locale.CHINA);
        mStartDate = (Calendar) rightNowCalendar.clone();
        mEndDate = (Calendar) rightNowCalendar.clone();


        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        mStartTime = simpleDateFormat.format(mStartDate.getTime());
        mEndTime = simpleDateFormat.format(mEndDate.getTime());

        Log.e(TAG, "start time: " + mStartTime + " end time: " + mEndTime);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 12 with result 1000 delivers a list of drugs under the key third_class_id, appended
        // as new rows. Code 11 with result 101 delivers an edited dose whose getLintType holds the
        // row index sent when the editor opened. For example, tapping the third row's dose sends
        // 2, and the reply rewrites row 2.
        if (requestCode == 12 && resultCode == 1000) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                List<SCDrugModel> list = (List<SCDrugModel>) bundle.get("third_class_id");
                setUserDoseDetailModels(list);
            }
        } else if (requestCode == 11 && resultCode == 101) {
            AddMyUserInformationModel addMyUserInformationModel = (AddMyUserInformationModel) data
                    .getExtras().getSerializable(BUNDLE_NAME);
            // Precondition: the row at that index must still be in the list when the editor
            // returns.
            SCUserDoseDetailModel doseDetailModel = mUserDoseDetailModels
                    .get(addMyUserInformationModel.getLintType());
            doseDetailModel.setDoseVolume(addMyUserInformationModel.getValue());
            mAdapter.refresh(mUserDoseDetailModels);
        }
    }

    /**
     * The start may not pass the end. The upper bound is mEndDate, or now when mEndTime is empty,
     * and the lower bound is that moment minus DATE_PICKER_RANGE_MILLIS. The dialog opens on the
     * current start date.
     */
    private void showStartTimeDialog() {
        long oldestTime = 0;
        if (!Utils.isEmpty(mEndTime)) {
            oldestTime = mEndDate.getTimeInMillis();
        } else {
            oldestTime = System.currentTimeMillis();
        }

        mStartTimePickerDialog = new TimePickerDialog.Builder()
                .setMinMillseconds(oldestTime - DATE_PICKER_RANGE_MILLIS)
                .setMaxMillseconds(oldestTime)
                .setCurrentMillseconds(mStartDate.getTimeInMillis())
                .setType(Type.YEAR_MONTH_DAY)
                .setCyclic(false)
                .setThemeColor(getResources().getColor(R.color.app_base_color))
                .setTitleStringId("")
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        // Only the picked calendar date is copied into mStartDate, so its time of
                        // day stays as set in initDefaultDate. The shown text is then redrawn from
                        // mStartDate.
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(millseconds);
                        mStartDate.set(Calendar.YEAR, cal.get(Calendar.YEAR));
                        mStartDate.set(Calendar.MONTH, cal.get(Calendar.MONTH));
                        mStartDate.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH));
                        mStartTimeTv.setText(android.text.format.DateFormat.format("yyy-MM-dd", mStartDate));
                    }
                }).build();

        mStartTimePickerDialog.show(getSupportFragmentManager(), "year_month_day");
    }

    /**
     * Mirrors the start picker. The lower bound is the current start date (or now), so the end
     * cannot come before the start, and the upper bound is now plus DATE_PICKER_RANGE_MILLIS.
     */
    private void showEndTimeDialog() {
        long oldestTime = 0;
        if (!Utils.isEmpty(mStartTime)) {
            oldestTime = mStartDate.getTimeInMillis();
        } else {
            oldestTime = System.currentTimeMillis();
        }

        mEndTimePickerDialog = new TimePickerDialog.Builder()
                .setMinMillseconds(oldestTime)
                .setMaxMillseconds(System.currentTimeMillis() + DATE_PICKER_RANGE_MILLIS)
                .setCurrentMillseconds(mEndDate.getTimeInMillis())
                .setType(Type.YEAR_MONTH_DAY)
                .setCyclic(false)
                .setThemeColor(getResources().getColor(R.color.app_base_color))
                .setTitleStringId("")
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(millseconds);
                        mEndDate.set(Calendar.YEAR, cal.get(Calendar.YEAR));
                        mEndDate.set(Calendar.MONTH, cal.get(Calendar.MONTH));
                        mEndDate.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH));
                        mEndTimeTv.setText(android.text.format.DateFormat.format("yyy-MM-dd", mEndDate));
                    }
                }).build();

        mEndTimePickerDialog.show(getSupportFragmentManager(), "year_month_day");
    }

    /**
     * Reports whether a drug's id matches an existing row. A null drug, or a null or empty id,
     * also returns true. Each row's getDrugId must be non-null or the equals call throws.
     */
    private boolean isRepeatDrug(SCDrugModel drugModel) {
        if (drugModel != null) {
            String drugid = drugModel.getDrugId();
            if (drugid != null && drugid.length() != 0) {
                for (SCUserDoseDetailModel doseDetailModel : mUserDoseDetailModels) {
                    if (doseDetailModel.getDrugId().equals(drugid)) {
                        return true;
                    }
                }
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * Turns each searched drug into a row carrying the drug model, id, getDrugCName, dose unit and
     * a starting dose parsed from the usage text. It appends each row and redraws once at the end.
     * Null or empty input returns early. Ids are not compared here, so the same drug can be added
     * twice.
     */
    private void setUserDoseDetailModels(List<SCDrugModel> drugModels) {
        if (drugModels == null || drugModels.size() == 0) {
            return;
        }

        for (SCDrugModel drugModel : drugModels) {
            SCUserDoseDetailModel doseDetailModel = new SCUserDoseDetailModel();
            doseDetailModel.setDrugModel(drugModel);
            doseDetailModel.setDrugId(drugModel.getDrugId());
            doseDetailModel.setDrugName(drugModel.getDrugCName());
            doseDetailModel.setDrugDoseUnit(drugModel.getDrugDoseUnit());
            doseDetailModel.setDoseVolume(getInitAmmount(drugModel.getDrugUsage()));

            mUserDoseDetailModels.add(doseDetailModel);
        }

        mAdapter.refresh(mUserDoseDetailModels);
    }

    /**
     * Keeps the leading number of a usage text by splitting on any character other than a digit, a
     * dot or a caret. "2.5mg" gives "2.5". "x3" gives an empty first piece, so the dose starts
     * empty. "mg" splits into nothing, and null or empty usage is also handled, giving "0".
     * checkValueValid later rejects both empty and "0".
     */
    private String getInitAmmount(String amman) {
        String ammount = "0";
        if (amman != null && amman.length() != 0) {
            String[] strs = amman.split("[^0-9^\\.]");
            if (strs.length > 0) {
                ammount = strs[0];
            }
        }
        return ammount;
    }

    /**
     * Joins the five class levels with slashes, treating null as empty and stopping at the first
     * empty level, then drops the trailing slash. With levels A, B and null, the loop builds
     * "A/B/" and returns "A/B"; an empty first level gives "". The row's drug model must not be
     * null.
     */
    private String getDrugClass(SCUserDoseDetailModel userDoseDetailModel) {
        String drugClass = "";
        if (userDoseDetailModel != null) {
            SCDrugModel drugModel = userDoseDetailModel.getDrugModel();
            String[] strs = new String[5];
            strs[0] = drugModel.getFirstClass() != null ? drugModel.getFirstClass() : "";
            strs[1] = drugModel.getSecondClass() != null ? drugModel.getSecondClass() : "";
            strs[2] = drugModel.getThirdClass() != null ? drugModel.getThirdClass() : "";
            strs[3] = drugModel.getFourthClass() != null ? drugModel.getFourthClass() : "";
            strs[4] = drugModel.getFifthClass() != null ? drugModel.getFifthClass() : "";

            for (String str : strs) {
                if (str.length() == 0) {
                    break;
                } else {
                    drugClass += (str + "/");
                }
            }
            if (drugClass.length() == 0) {
                return drugClass;
            }
            return drugClass.substring(0, drugClass.length() - 1);
        }

        return drugClass;
    }

    /**
     * Checks the form in order, showing a toast and stopping at the first failure: start date,
     * user and list, remark or at least one row, remark length, then every dose. Only after all
     * checks pass does it show the progress dialog and send the record to the server only.
     */
    private void saveScheme() {
        String schemesStarttime = mStartTimeTv.getText().toString();
        // Dates are read from the text views, which the pickers update, not from mStartTime.
        schemesStarttime = Utils.StringPattern(schemesStarttime, "yyyy-MM-dd", "yyyy-MM-dd");

        if (schemesStarttime == null || schemesStarttime.length() == 0) {
            Toast.makeText(getApplicationContext(), R.string.medicine_record_time_start, Toast.LENGTH_SHORT).show();
            return;
        }

        String schemesEndtime = mEndTimeTv.getText().toString();
        schemesEndtime = Utils.StringPattern(schemesEndtime, "yyyy-MM-dd", "yyyy-MM-dd");

        if (schemesEndtime == null || schemesEndtime.length() == 0) {
            Toast.makeText(getApplicationContext(), R.string.medicine_record_time_end, Toast.LENGTH_SHORT).show();
        }

        if (mScUserModel == null || mUserDoseDetailModels == null) {
            Toast.makeText(getApplicationContext(), R.string.dosage_scheme_name_null, Toast.LENGTH_SHORT).show();
            return;
        }

        // Emoji are removed before the empty and 200-character checks, so the limit applies to the
        // text that is stored.
        String schemeContent = Utils.deleteEmoji(mRemarkEditText.getText().toString());
        if ((schemeContent == null || schemeContent.length() == 0) &&
                (mUserDoseDetailModels == null || mUserDoseDetailModels.size() == 0)) {
            Toast.makeText(getApplicationContext(), R.string.dosage_scheme_detail_null, Toast.LENGTH_SHORT).show();
            return;
        }

        if (schemeContent.length() > 200) {
            Toast.makeText(getApplicationContext(), R.string.error_maxlength_medicalrecord, Toast.LENGTH_SHORT).show();
            return;
        }

        if (mUserDoseModel == null) {
            mUserDoseModel = new SCUserDoseModel();
        }

        mUserDoseModel.setUserId(mScUserModel.getUserId());
        mUserDoseModel.setBeginTime(schemesStarttime);
        mUserDoseModel.setEndTime(schemesEndtime);
        mUserDoseModel.setDoseRemark(schemeContent);
        // Fixed classification and data-source codes sent with every record from this screen.
        mUserDoseModel.setDoseClassifyId("2");
        mUserDoseModel.setDrugList(mUserDoseDetailModels);
        mUserDoseModel.setDatasource("1");

        // On success, closes the progress dialog, sends a broadcast with the refresheffectchart
        // action, returns result 1000 and finishes. On failure, closes the dialog and shows a
        // toast, leaving the form open for another try.
        SCResultInterface mResultInterface = new SCResultInterface() {

            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                dismissProgressDialog();
                Intent broadCastIntent = new Intent("com.valredor.broadcast.refresheffectchart");
                sendBroadcast(broadCastIntent);
                setResult(1000);
                finish();
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {

            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                dismissProgressDialog();
                Toast.makeText(getApplicationContext(), getString(R.string.add_fail), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {

            }
        };

        // In effect, doses are checked whenever there is at least one row, whatever the remark. A
        // remark with rows takes the first branch, and rows without a remark reach checkValueValid
        // through the inner branch. No rows gives true, so a remark alone saves with an empty drug
        // list.
        boolean needCheckModel = !Utils.isEmpty(schemeContent)
                && (mUserDoseDetailModels != null && mUserDoseDetailModels.size() > 0);

        boolean canSaveRecord = needCheckModel ? checkValueValid(mUserDoseDetailModels) :
                (mUserDoseDetailModels == null || mUserDoseDetailModels.size() <= 0)
                        ? true : checkValueValid(mUserDoseDetailModels);

        if (canSaveRecord) {
            showProgressDialog();
            SCSDKOpenAPI.getInstance(this).addUserDoseData(mUserDoseModel, mResultInterface,
                    SCEnum.STYLE_GETDATA.SERVERONLY);
        }
    }


    /**
     * Walks the rows in order and stops at the first bad dose with a matching toast. Bad means
     * empty, the literal "0", a value that parses to zero such as "0.00", or text parseFloat
     * rejects such as "1/2". An empty list returns true.
     */
    private boolean checkValueValid(List<SCUserDoseDetailModel> doseDetailModels) {
        for (SCUserDoseDetailModel dose : doseDetailModels) {
            if (Utils.isEmpty(dose.getDoseVolume())) {
                Toast.makeText(getApplicationContext(), R.string.dose_volume_not_null, Toast.LENGTH_SHORT).show();
                return false;
            }

            if ("0".equalsIgnoreCase(dose.getDoseVolume())) {
                Toast.makeText(getApplicationContext(), R.string.dose_volume_not_0, Toast.LENGTH_SHORT).show();
                return false;
            }

            try {
                float doseValue = Float.parseFloat(dose.getDoseVolume());

                if (doseValue == 0) {
                    Toast.makeText(getApplicationContext(), R.string.dose_volume_not_0, Toast.LENGTH_SHORT).show();
                    return false;
                }
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.dose_volume_not_valid, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        return true;
    }

    /**
     * Draws the shared row list. Each row's controls write straight back into the row model, so
     * saveScheme sees the edits without any copy step.
     */
    public class MyBaseAdapter extends BaseAdapter {
        private Context context;
        private List<SCUserDoseDetailModel> userDoseDetailModels;

        public MyBaseAdapter(Context _context, List<SCUserDoseDetailModel> _userDoseDetailModels) {
            context = _context;
            this.userDoseDetailModels = _userDoseDetailModels;
        }


        @Override
        public int getCount() {
            return userDoseDetailModels == null ? 0 : userDoseDetailModels.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the model; code that needs the row reads the list.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View currentView = convertView;

            if (currentView == null) {
                currentView = createDrugDetailView();
            }

            currentView = createDrugDetailView();
            SCUserDoseDetailModel userDoseDetailModel = userDoseDetailModels.get(position);
            configDrugDetailView(position, currentView, userDoseDetailModel);

            return currentView;
        }

        /**
         * Swaps in the given list reference and redraws. Callers pass mUserDoseDetailModels, so
         * the adapter keeps sharing the activity's list.
         */
        public void refresh(List<SCUserDoseDetailModel> userDoseDetailModels) {
            this.userDoseDetailModels = userDoseDetailModels;
            notifyDataSetChanged();
        }

        /**
         * Stores the holder as the view's tag so configDrugDetailView can get the child views
         * without looking them up again.
         */
        private View createDrugDetailView() {
            View v = LayoutInflater.from(context).inflate(R.layout.medicine_record_list_view_item_drug, null);
            v.setTag(new ViewHolder(v));
            return v;
        }

        /**
         * Fills one row and wires its controls. The product name is shown in parentheses, and the
         * dose is shown as volume then unit with no space, so "2.5" and "mg" show "2.5mg".
         */
        private void configDrugDetailView(final int index, View currentView, final SCUserDoseDetailModel model) {
            final ViewHolder viewHolder = (ViewHolder) currentView.getTag();

            viewHolder.mDrugnameTextView.setText(model.getDrugName());
            viewHolder.mProductNameTextView.setText("(" + model.getDrugModel().getProductName() + ")");
            viewHolder.mDrugAmmountTextView.setText(model.getDoseVolume() + model.getDrugDoseUnit());
            viewHolder.mDrugclassTextView.setText(getDrugClass(model));

            // Each checkbox carries its row model as its tag; the listeners take the model from
            // the tag.
            viewHolder.mMorningCbox.setTag(model);
            viewHolder.mNoonCbox.setTag(model);
            viewHolder.mNightCbox.setTag(model);


            // Precondition: getDoseSchedule must be non-null and at least three characters long,
            // with morning at 0, noon at 1 and night at 2, where '1' means taken. The checked
            // states are set before the listeners are attached, so filling the row writes nothing
            // back.
            viewHolder.mMorningCbox.setChecked(model.getDoseSchedule().charAt(0) == '1');
            viewHolder.mNoonCbox.setChecked(model.getDoseSchedule().charAt(1) == '1');
            viewHolder.mNightCbox.setChecked(model.getDoseSchedule().charAt(2) == '1');

            // Changes only the morning character, so "010" becomes "110" when checked. The noon
            // and night listeners below do the same at indices 1 and 2.
            viewHolder.mMorningCbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (buttonView.getTag() != null && buttonView.getTag() instanceof SCUserDoseDetailModel) {
                        SCUserDoseDetailModel checkedModel = (SCUserDoseDetailModel) buttonView.getTag();
                        String originalSchedule = checkedModel.getDoseSchedule();
                        char[] subStrings = originalSchedule.toCharArray();
                        subStrings[0] = isChecked ? '1' : '0';
                        String afterSchedule = new String(subStrings);
                        checkedModel.setDoseSchedule(afterSchedule);
                    }
                }
            });

            viewHolder.mNoonCbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (buttonView.getTag() != null && buttonView.getTag() instanceof SCUserDoseDetailModel) {
                        SCUserDoseDetailModel checkedModel = (SCUserDoseDetailModel) buttonView.getTag();
                        String originalSchedule = checkedModel.getDoseSchedule();
                        char[] subStrings = originalSchedule.toCharArray();
                        subStrings[1] = isChecked ? '1' : '0';
                        String afterSchedule = new String(subStrings);
                        checkedModel.setDoseSchedule(afterSchedule);
                    }
                }
            });

            viewHolder.mNightCbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (buttonView.getTag() != null && buttonView.getTag() instanceof SCUserDoseDetailModel) {
                        SCUserDoseDetailModel checkedModel = (SCUserDoseDetailModel) buttonView.getTag();
                        String originalSchedule = checkedModel.getDoseSchedule();
                        char[] subStrings = originalSchedule.toCharArray();
                        subStrings[2] = isChecked ? '1' : '0';
                        String afterSchedule = new String(subStrings);
                        checkedModel.setDoseSchedule(afterSchedule);
                    }
                }
            });

            // Opens the dose editor with request 11, passing the title, the current volume and
            // this row's index through setLintType, so onActivityResult can find the row again.
            viewHolder.mDrugAmountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddMyUserInformationModel addMyUserInformationModel = new AddMyUserInformationModel();
                    addMyUserInformationModel.setTitle(getResources().getString(R.string.modify_dose));
                    addMyUserInformationModel.setValue(model.getDoseVolume());
                    addMyUserInformationModel.setLintType(index);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable(BUNDLE_NAME, addMyUserInformationModel);

                    Intent intent = new Intent(AddMedicineRecordActivity.this,
                            AddMyUserInfoModifyActivity.class);
                    intent.putExtras(bundle);

                    startActivityForResult(intent, 11);
                }
            });

            // Passes taps on the amount text to the amount area, so both open the same editor.
            viewHolder.mDrugAmmountTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.mDrugAmountView.callOnClick();
                }
            });

            viewHolder.mDeleteImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the row by model from the shared list and redraws; List.remove drops
                    // the first element equal to the model.
                    mUserDoseDetailModels.remove(model);
                    refresh(mUserDoseDetailModels);
                }
            });
        }


        /**
         * Caches one row's child views, looked up once in the constructor.
         */
        private class ViewHolder {
            public ImageView mDeleteImageView;
            public TextView mProductNameTextView;
            public TextView mDrugnameTextView;

            public View mDrugAmountView;
            public TextView mDrugAmmountTextView;
            public TextView mDrugUnitTextView;

            public TextView mDrugclassTextView;

            public CheckBox mMorningCbox;
            public CheckBox mNoonCbox;
            public CheckBox mNightCbox;


            public ViewHolder(View view) {
                mDeleteImageView = (ImageView) view.findViewById(R.id.medicine_record_add_listview_delete);
                mProductNameTextView = (TextView) view.findViewById(R.id.medicine_record_add_listview_drugproduct);
                mDrugnameTextView = (TextView) view.findViewById(R.id.medicine_record_add_listview_drugname);

                mDrugAmountView = view.findViewById(R.id.medicine_record_amount_view);
                mDrugAmmountTextView = (TextView) view.findViewById(R.id.medicine_record_add_listview_ammount);
                mDrugUnitTextView = (TextView) view.findViewById(R.id.medicine_record_add_listview_unit);

                mDrugclassTextView = (TextView) view.findViewById(R.id.medicine_record_add_listview_drugclass);

                mMorningCbox = (CheckBox) view.findViewById(R.id.medicine_record_checkbox_1);
                mNoonCbox = (CheckBox) view.findViewById(R.id.medicine_record_checkbox_2);
                mNightCbox = (CheckBox) view.findViewById(R.id.medicine_record_checkbox_3);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Manual page tracking pairs with openActivityDurationTrack(false) in setContentView, and
        // onPageStart and onPageEnd must use the same page name.
        MobclickAgent.onPageStart("添加服药记录");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("添加服药记录");
        MobclickAgent.onPause(this);
    }
}
