/*
 * Shows and edits the signed-in user's profile as three lists (basic details, health details and
 * living habits), with a name label and a round avatar. getBaseData, getHealthData and getLifeData
 * rebuild each list from mScUserModel, and from mBMIModel for height, weight and BMI. The click
 * listeners map a row position either to a picker dialog or to a separate edit screen. A picker
 * changes the model in place and sends it with userInfoModify or addBMIData. Avatar changes go
 * through camera or gallery, then the system crop step, then shrinking to a file and uploading.
 */
package com.valredor.yundimember.activity.usercenter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCBMIModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.AgeNumberPickerDialog;
import com.valredor.util.DatePickerDialog;
import com.valredor.util.HeightNumberPickerDialog;
import com.valredor.util.SCLog;
import com.valredor.util.Utils;
import com.valredor.util.WaistNumberPickerDialog;
import com.valredor.util.WeightNumberPickerDialog;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.adapter.UserInformationAdapter;
import com.valredor.yundimember.activity.widget.CircleImageView;
import com.valredor.yundimember.activity.widget.ListViewForScrollView;
import com.valredor.yundimember.common.ErrorOperation;
import com.valredor.yundimember.model.UserInfoModel;
import com.valredor.yundimember.model.UserInformationModel;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 用于展示用户个人信息
 */
public class UserCenterInformationActivity extends TitleActivity implements View.OnClickListener {
    /**
     * Request codes for the gallery pick, the camera capture and the crop step; onActivityResult
     * tells the three results apart only by these values, so they must stay distinct.
     */
    private static final int IMAGE_REQUEST_CODE = 110; // 打开系统相册
    private static final int CAMERA_REQUEST_CODE = 111; // 调用相机拍照
    private static final int RESULT_REQUEST_CODE = 112; // 裁剪大小
    /**
     * Name of the single file at the external storage root that holds the camera output and later
     * the shrunk crop that is uploaded; every avatar attempt reuses and overwrites it.
     */
    private static final String IMAGE_FILE_NAME = "faceImage.jpg"; // 存储的图片名字
    /**
     * Same value, 101, as the result code that onActivityResult treats as a return from an edit
     * screen.
     */
    private final int CODE_MODIFY = 101; // 跳转到编辑界面
    private TimePickerDialog mTimeDialog;
    private ScrollView mSclvUserInfo;
    private UserInformationAdapter mAdapterBase;
    private UserInformationAdapter mAdapterHealth;
    private UserInformationAdapter mAdapterLife;
    private UserInformationAdapter mAdapterService;
    private List<UserInfoModel> mList;
    private ListViewForScrollView mLvfsclvUserBasicInfo;
    private ListViewForScrollView mLvfsclvUserHealthInfo;
    private ListViewForScrollView mLvfsclvUserLifeInfo;
    /**
     * In-memory profile, loaded from Utils.getUserInfo in setContentView and again in every
     * onResume. The pickers change it in place before sending it, and the three list builders read
     * it. The list builders replace null with an empty model.
     */
    private SCUserModel mScUserModel;
    private TextView mUserName;
    private CircleImageView mHeadImageView; // 头像
    /**
     * Latest height, weight and BMI record, set from the first item getBMI receives. getBaseData
     * puts an empty model here when none exists yet, so the height and weight pickers always have
     * an object to write to.
     */
    private SCBMIModel mBMIModel;
    private String mValue;
    private String mSex;
    /**
     * Labels for the sex picker; the chosen index selects a label, and Utils.decodeSex turns that
     * label into the stored gender.
     */
    private String[] mItems = {"女", "男"};
    /**
     * Option arrays filled from resources in setContentView. For diabetes type, pregnancy, degree
     * and insurance, the stored value is the chosen index as a string, so item 2 stores "2".
     * Reordering one of these arrays therefore changes the codes written to the server.
     */
    private String[] msItems;
    private String[] mPregnancyStatusItem;
    private String[] mBooldTypeItem;
    private String[] mDegreeItem;
    private String[] mIsMedicalInsuranceItem;
    /**
     * Scratch fields shared by the picker callbacks: mNumber holds the last number picked and
     * mString the last date string from a date picker. Each callback overwrites the field before
     * reading it.
     */
    private int mNumber;
    private String mString;
    /**
     * dialog选择头像方法
     */
    private Dialog mDialogSelectHead;
    private Button mBtnChangeCancel;
    private Button mBtnChangeByTakePhoto;
    private Button mBtnChangeBySelectImage;
    /**
     * 拍照获取头像
     */
    private File mHeadFile;

    /**
     * 格式化时间
     */
    private static String getStringDate(Long date) {
        // SimpleDateFormat.format accepts a Number as epoch milliseconds, so the boxed Long is
        // formatted directly in the device time zone. The yyyy-MM-dd result is the form stored in
        // the model and later turned into display text by getDateFormat.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(date);
        return dateString;
    }

    @Override
    protected void setContentView() throws Exception {
        // The user model must be loaded before getBMI, which needs its user id, and before the
        // lists are built. getBMI only starts an asynchronous request, and its callback refreshes
        // through the adapter that is attached further down in this method.
        setContentView(R.layout.activity_usercenter_information);
        mScUserModel = Utils.getUserInfo(this);
        getBMI();
        mSclvUserInfo = (ScrollView) findViewById(R.id.sclv_user_info);
        mUserName = (TextView) findViewById(R.id.et_user_name);
        mLvfsclvUserBasicInfo = (ListViewForScrollView) findViewById(R.id.lvfsclv_user_basic_info);
        mLvfsclvUserHealthInfo = (ListViewForScrollView) findViewById(R.id.lvfsclv_health_info);
        mLvfsclvUserLifeInfo = (ListViewForScrollView) findViewById(R.id.lvfsclv_life_info);
        mHeadImageView = (CircleImageView) findViewById(R.id.criv_user_avatar);
        // These arrays are loaded before any click listener is set, because the selection dialogs
        // pass them straight to AlertDialog.Builder.setItems.
        msItems = getResources().getStringArray(R.array.msitems);
        mPregnancyStatusItem = getResources().getStringArray(R.array.pregnancystatusitem);
        mBooldTypeItem = getResources().getStringArray(R.array.booldtypeitem);
        mDegreeItem = getResources().getStringArray(R.array.degreeitem);
        mIsMedicalInsuranceItem = getResources().getStringArray(R.array.ismedicalinsuranceitem);

        // The avatar URL is read before the null-checked block below. This line also checks
        // that Utils.getUserInfo returned a model.
        if (mScUserModel != null && mScUserModel.getAvatar() != null && !TextUtils.isEmpty(mScUserModel.getAvatar())) {
            // The stored avatar URL goes to the SDK image loader; with no URL the image view is
            // left as it is.
            SCSDKOpenAPI.getInstance(this).imageLoader(mScUserModel.getAvatar(), mHeadImageView, null);
        }

        try {
            // The name label shows the name when there is one, otherwise a tap-to-set prompt.
            // onResume repeats the same check after the name edit screen closes.
            if (mScUserModel != null && mScUserModel.getName() != null && !TextUtils.isEmpty(mScUserModel.getName())) {
                mUserName.setText(mScUserModel.getName().toString());
            } else {
                mUserName.setText("点击设置姓名");
            }
            // Overwrites the country code with a fixed value before the lists are built. The
            // nationality row (position 6) shows whatever Utils.praserCountryCode makes of it, and
            // every later userInfoModify sends it.
            mScUserModel.setCountryCode("86");
            // Each adapter receives its own freshly built list. Later updates never edit these
            // lists; they pass a rebuilt list to refreshListView instead.
            mAdapterBase = new UserInformationAdapter(getBaseData(), getApplicationContext());
            mAdapterHealth = new UserInformationAdapter(getHealthData(), getApplicationContext());
            mAdapterLife = new UserInformationAdapter(getLifeData(), getApplicationContext());
            mLvfsclvUserBasicInfo.setAdapter(mAdapterBase);

            mLvfsclvUserHealthInfo.setAdapter(mAdapterHealth);

            mLvfsclvUserLifeInfo.setAdapter(mAdapterLife);
            // Listeners are attached only after the adapters exist, inside the same try block. If
            // anything above throws, the screen stays up with whatever was set so far, and
            // onResume skips any adapter that stayed null.
            mLvfsclvUserBasicInfo.setOnItemClickListener(userBaseInfoListOnClick());
            mLvfsclvUserHealthInfo.setOnItemClickListener(userHealthInfoOnClick());
            mLvfsclvUserLifeInfo.setOnItemClickListener(userLifeInfoOnClick());
            mHeadImageView.setOnClickListener(changeAvatarOnClick());
            mUserName.setOnClickListener(userChangeNameOnClick());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        mTopTitleTextView.setText(R.string.user_info);
    }

    /**
     * 个人基本资料ListView点击事件
     */
    private AdapterView.OnItemClickListener userBaseInfoListOnClick() {
        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list is rebuilt on every tap, so the value handed to a picker or edit screen
                // reflects the current model rather than a list captured when the screen opened.
                List<UserInformationModel> list = getBaseData();
                // Positions follow the row order in getBaseData: 0 nickname, 7 nation, 8 address,
                // 11 contact person, 19 ID number and 20 occupation. These rows open the text edit
                // screen with the row model, whose list type drives onActivityResult. Unlisted
                // positions ignore taps, such as phone, card number, BMI and service store.
                // Inserting a row in getBaseData shifts every number here.
                if (position == 0 || position == 7 || position == 8 || position == 11 || position == 19 || position == 20) {
                    mBundle.putSerializable("user_info", list.get(position));
                    openActivity(UserCenterInformationModifyActivity.class, mBundle);
                } else if (position == 5) {
                    selectStatus();
                } else if (position == 9) {
                    // The age, birth, height, weight and waist pickers are seeded with the row's
                    // display text, not the raw value; for example height arrives as "170"
                    // followed by the cm string. The birth picker receives the yyyy年MM月dd日 form,
                    // which getLongBirthday parses.
                    showAgeDialog(list.get(position).getValue());
                } else if (position == 10) {
                    showBirthDialog(list.get(position).getValue());
                } else if (position == 12) {
                    // The contact phone row opens a number edit screen instead of the text edit
                    // screen.
                    mBundle.putSerializable("user_info", list.get(position));
                    openActivity(UserCenterNumberInfoModifyActivity.class, mBundle);
                } else if (position == 13) {
                    selectBooldType();
                } else if (position == 14) {
                    showHeightDialog(list.get(position).getValue());
                } else if (position == 15) {
                    showWeightDialog(list.get(position).getValue());
                } else if (position == 16) {
                    showWaistDialog(list.get(position).getValue());
                } else if (position == 21) {
                    selectDegree();
                } else if (position == 22) {
                    selectIsMedicalInsurance();
                }
            }
        };
    }

    /**
     * 个人健康资料ListView点击事件
     */
    private AdapterView.OnItemClickListener userHealthInfoOnClick() {
        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow getHealthData: 0 diabetes type, 1 first diagnosis date, 3 to 6
                // illness, disease type, allergy and family history, 7 pregnancy, 8 delivery time,
                // 9 HbA1c and 10 hypoglycemia count. Row 2, the course of disease, ignores taps
                // because showFirstVisitDialog derives it.
                List<UserInformationModel> list = getHealthData();
                if (position == 0) {
                    selectDBStatus();
                } else if (position == 1) {
                    showFirstVisitDialog(list.get(position).getValue());
                } else if (position == 3) {
                    // These list screens get the whole user model rather than one row. Nothing
                    // here reads their result directly; onResume rebuilds every list from
                    // Utils.getUserInfo once they close.
                    mBundle.putSerializable("user_info", mScUserModel);
                    openActivity(UserSelectPersonalIllnessActivity.class, mBundle);
                } else if (position == 4) {
                    mBundle.putSerializable("user_info", mScUserModel);
                    openActivity(UserCenterDiagnoseActivity.class, mBundle);
                } else if (position == 5) {
                    mBundle.putSerializable("user_info", mScUserModel);
                    openActivity(UserSelectAllergicHistoryActivity.class, mBundle);
                } else if (position == 6) {
                    mBundle.putSerializable("user_info", mScUserModel);
                    openActivity(UserSelectFamilyHistoryActivity.class, mBundle);
                } else if (position == 7) {
                    selectPregnancyStatus();
                } else if (position == 8) {
                    showDeliveryTimeDialog(list.get(position).getValue());
                } else if (position == 9 || position == 10) {
                    // The HbA1c and hypoglycemia rows share one edit screen and pass their row
                    // model, whose lintType is 9 or 10 respectively.
                    mBundle.putSerializable("user_info", list.get(position));
                    openActivity(UserSelectHbalcActivity.class, mBundle);
                }
            }
        };
    }

    /**
     * 个人生活习惯ListView点击事件
     */
    private AdapterView.OnItemClickListener userLifeInfoOnClick() {
        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getLifeData();
                // Positions follow getLifeData. Positions 0 to 4 open edit screens for drinking,
                // drinking time, smoking, smoking time and sleep with the whole model. Positions 5
                // to 9 open the clock picker for breakfast, lunch, supper, wake-up and bed time.
                // Each position matches at most one branch, even though the first five are
                // separate ifs.
                if (position == 0) {
                    mBundle.putSerializable("user_info", mScUserModel);
                    openActivity(UserSelectLifeDrinkActivity.class, mBundle);
                }
                if (position == 1) {
                    mBundle.putSerializable("user_info", mScUserModel);
                    openActivity(UserSelectLifeDrinkTimeActivity.class, mBundle);
                }
                if (position == 2) {
                    mBundle.putSerializable("user_info", mScUserModel);
                    openActivity(UserSelectLifeSomkeActivity.class, mBundle);
                }
                if (position == 3) {
                    mBundle.putSerializable("user_info", mScUserModel);
                    openActivity(UserSelectLifeSomkeTimeActivity.class, mBundle);
                }
                if (position == 4) {
                    mBundle.putSerializable("user_info", mScUserModel);
                    openActivity(UserSelectLifeSleepActivity.class, mBundle);
                }
                if (position == 5) {
                    showLifeTimeDialog(1);
                } else if (position == 6) {
                    showLifeTimeDialog(2);
                } else if (position == 7) {
                    showLifeTimeDialog(3);
                } else if (position == 8) {
                    showLifeTimeDialog(4);
                } else if (position == 9) {
                    showLifeTimeDialog(5);
                }
            }
        };
    }

    /**
     * 确诊时间dialog
     */
    private void showFirstVisitDialog(String diagnoseTime) {
        // The picker is seeded with the displayed diagnosis date converted back to milliseconds;
        // an empty row gives null. The picked day is stored as yyyy-MM-dd, and the course of
        // disease is recomputed with Utils.birthToAge, the same helper the birth picker uses for
        // age. The health list refreshes only when the server call succeeds.
        DatePickerDialog dialog = new DatePickerDialog(this, getLongBirthday(diagnoseTime), 2003);
        dialog.setOnDateTimeSetListener(new DatePickerDialog.OnDateTimeSetListener() {
            @Override
            public void OnDateTimeSet(AlertDialog dialog, long date) {
                mString = getStringDate(date);
                if (mScUserModel != null) {
                    mScUserModel.setFirstVisitDate(mString);
                    mScUserModel.setCourseofdisease(Utils.birthToAge(mString));

                    SCSDKOpenAPI.getInstance(getApplicationContext()).userInfoModify(mScUserModel,
                            userModifyHealthInfo(), SCEnum.STYLE_GETDATA.SERVERONLY);
                }
            }
        });
        dialog.show();
    }

    /**
     * 编目时间dialog
     */
    private void showCataLogingDate(String cataLogingDate) {
        DatePickerDialog dialog = new DatePickerDialog(this, getLongBirthday(cataLogingDate), 2001);
        dialog.setOnDateTimeSetListener(new DatePickerDialog.OnDateTimeSetListener() {

            @Override
            public void OnDateTimeSet(AlertDialog dialog, long date) {
                mString = getStringDate(date);
                if (mScUserModel != null) {
                    if (!Utils.isEmpty(mScUserModel.getIsChronicDisease()) && mScUserModel.getIsChronicDisease().equals("0")) {
                        mString = "";
                        mScUserModel.setCatalogingDate(mString);
                        toastPrintShort(UserCenterInformationActivity.this, getResources().getString(R.string.no_chronic_disease));
                    } else {
                        mScUserModel.setCatalogingDate(mString);
                        SCSDKOpenAPI.getInstance(getApplicationContext()).userInfoModify(mScUserModel,
                                userModifyBaseInfo(), SCEnum.STYLE_GETDATA.SERVERONLY);
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * 分娩时间dialog
     */
    private void showDeliveryTimeDialog(String myUserDeliveryTime) {
        // Follows the diagnosis-date flow but derives no other field: the displayed date seeds the
        // picker, and the picked day is stored as yyyy-MM-dd before the model is sent.
        DatePickerDialog dialog = new DatePickerDialog(this, getLongBirthday(myUserDeliveryTime), 2001);
        dialog.setOnDateTimeSetListener(new DatePickerDialog.OnDateTimeSetListener() {

            @Override
            public void OnDateTimeSet(AlertDialog dialog, long date) {
                mString = getStringDate(date);
                if (mScUserModel != null) {
                    mScUserModel.setDeliveryTime(mString);

                    SCSDKOpenAPI.getInstance(getApplicationContext()).userInfoModify(mScUserModel,
                            userModifyHealthInfo(), SCEnum.STYLE_GETDATA.SERVERONLY);
                }
            }
        });
        dialog.show();
    }

    /**
     * 生活习惯时间dialog
     */
    private void showLifeTimeDialog(final int index) {
        TimePickerDialog.OnTimeSetListener mTimePickerDialog = new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Zero-pads both parts into a 24-hour "HH:mm" string; for example hour 7 and
                // minute 5 give "07:05". getLifeData shows the stored string unchanged.
                String mTime = String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute);
                // Index 1 to 5 selects breakfast, lunch, supper, wake-up or bed time, matching
                // positions 5 to 9 in userLifeInfoOnClick. Any other index sends the model
                // unchanged.
                if (index == 1) {
                    mScUserModel.setBreakfastTime(mTime);
                } else if (index == 2) {
                    mScUserModel.setLunchTime(mTime);
                } else if (index == 3) {
                    mScUserModel.setSupperTime(mTime);
                } else if (index == 4) {
                    mScUserModel.setWakeupTime(mTime);
                } else if (index == 5) {
                    mScUserModel.setBedTime(mTime);
                }

                SCSDKOpenAPI.getInstance(getApplicationContext()).userInfoModify(mScUserModel,
                        userModifyLifeInfo(), SCEnum.STYLE_GETDATA.SERVERONLY);
            }
        };
        // The picker opens at a fixed time per index (08:00, 12:00, 18:00, 06:00, 21:00), not at
        // the stored value. The current clock time is used only for an index outside 1 to 5.
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        if (index == 1) {
            hourOfDay = 8;
            minute = 00;
        } else if (index == 2) {
            hourOfDay = 12;
            minute = 00;
        } else if (index == 3) {
            hourOfDay = 18;
            minute = 00;
        } else if (index == 4) {
            hourOfDay = 06;
            minute = 00;
        } else if (index == 5) {
            hourOfDay = 21;
            minute = 00;
        }
        // The true argument selects 24-hour mode, which matches the HH:mm strings built above.
        // Each call replaces the dialog kept in mTimeDialog.
        mTimeDialog = new TimePickerDialog(this, mTimePickerDialog, hourOfDay, minute, true);
        mTimeDialog.show();
    }

    /**
     * 获取妊娠状态
     */
    private void selectPregnancyStatus() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(mPregnancyStatusItem, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Stores the chosen index as a string code; getHealthData turns it back into text
                // with Utils.praserPregnancyStatus.
                mScUserModel.setPregnancyStatus(which + "");
                SCSDKOpenAPI.getInstance(getApplicationContext()).userInfoModify(mScUserModel,
                        userModifyHealthInfo(), SCEnum.STYLE_GETDATA.SERVERONLY);
            }
        });
        builder.create().show();
    }

    /**
     * 获取血型类型
     */
    private void selectBooldType() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(mBooldTypeItem, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Unlike the other pickers, this one stores the text of a string resource rather
                // than the index. Items 0 to 4 of the blood type array must line up with the
                // boold_type_o, _a, _b, _ab and _ot resources. getBaseData passes the stored text
                // through Utils.praserBooldType, and an index above 4 still sends the model,
                // unchanged.
                if (which == 0) {
                    mScUserModel.setBloodType(getResources().getString(R.string.boold_type_o));
                } else if (which == 1) {
                    mScUserModel.setBloodType(getResources().getString(R.string.boold_type_a));
                } else if (which == 2) {
                    mScUserModel.setBloodType(getResources().getString(R.string.boold_type_b));
                } else if (which == 3) {
                    mScUserModel.setBloodType(getResources().getString(R.string.boold_type_ab));
                } else if (which == 4) {
                    mScUserModel.setBloodType(getResources().getString(R.string.boold_type_ot));
                }
                SCSDKOpenAPI.getInstance(getApplicationContext()).userInfoModify(mScUserModel,
                        userModifyBaseInfo(), SCEnum.STYLE_GETDATA.SERVERONLY);
            }
        });
        builder.create().show();
    }

    /**
     * 获取学历类型
     */
    private void selectDegree() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(mDegreeItem, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The index becomes the degree code; getBaseData shows it through
                // Utils.praserDegree.
                mScUserModel.setDegree(which + "");
                SCSDKOpenAPI.getInstance(getApplicationContext()).userInfoModify(mScUserModel,
                        userModifyBaseInfo(), SCEnum.STYLE_GETDATA.SERVERONLY);
            }
        });
        builder.create().show();
    }

    /**
     * 构建是否有医疗保险列表
     */
    private void selectIsMedicalInsurance() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(mIsMedicalInsuranceItem, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The index becomes the insurance code; getBaseData shows it through
                // Utils.praserIsMedicalInsurance.
                mScUserModel.setIsMedicalInsurance(which + "");
                SCSDKOpenAPI.getInstance(getApplicationContext()).userInfoModify(mScUserModel,
                        userModifyBaseInfo(), SCEnum.STYLE_GETDATA.SERVERONLY);
            }
        });
        builder.create().show();
    }

    /**
     * 确诊时间转换
     */
    private Long getLongDiagnoseTime(String diagnoseTime) {
        Long time = null;
        if (diagnoseTime != null && !diagnoseTime.equals("")) {
            DateFormat format = new SimpleDateFormat("yyyy" + "年" + "MM" + "月"
                    + "dd" + "日");
            Date date = null;
            try {
                date = format.parse(diagnoseTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            time = calendar
                    .getTimeInMillis();
        }
        return time;
    }

    /**
     * 添加身高体重信息结果监听
     */
    private SCResultInterface addBMIResult() {
        // On success this listener only shows a toast, because the height and weight pickers
        // refresh the list themselves before this request finishes. The cancel, finish and failure
        // callbacks do nothing.
        return new SCResultInterface() {

            @Override
            public void onCancle(SCSuccess scSuccess, SCError scError) {

            }

            @Override
            public <T> void onSuccess(T t, SCSuccess success,
                                      SCError error) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.modify_success), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(SCSuccess scSuccess, SCError scError) {

            }

            @Override
            public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) {

            }
        };
    }

    /**
     * 配置BMI
     */
    private void configBMI() {
        // Prepares mBMIModel for addBMIData. A null height or weight becomes "0", and the measure
        // time is stamped with the current local time as "yyyy-MM-dd HH:mm:ss". With no model the
        // method does nothing.
        if (mBMIModel != null) {
            String weightStr = "";
            if (mBMIModel.getWeight() == null) {
                weightStr = "0";
            } else {
                weightStr = mBMIModel.getWeight();
            }
            String heightStr = "";
            if (mBMIModel.getHeight() == null) {
                heightStr = "0";
            } else {
                heightStr = mBMIModel.getHeight();
            }
            mBMIModel.setWeight(weightStr);
            mBMIModel.setHeight(heightStr);
            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            String timeString = format
                    .format(new Date(System.currentTimeMillis()));
            mBMIModel.setMeasureTime(timeString);

            // A zero or empty value on either side gives BMI "0", which getBaseData shows as an
            // empty row. For example, picking weight 65 with no height on record stores height "0"
            // and BMI "0". Otherwise both strings are parsed as floats, and Utils.calBmi receives
            // height first, then weight.
            if (mBMIModel.getWeight() == null || mBMIModel.getWeight().length() == 0 || mBMIModel.getWeight().equals("0") || mBMIModel.getWeight().equals("0.0")) {
                mBMIModel.setBmi("0");
            } else {
                if (mBMIModel.getHeight() == null || mBMIModel.getHeight().length() == 0 || mBMIModel.getHeight().equals("0") || mBMIModel.getHeight().equals("0.0")) {
                    mBMIModel.setBmi("0");
                } else {
                    float weight = Float.parseFloat(weightStr);
                    float height = Float.parseFloat(heightStr);
                    mBMIModel.setBmi(Utils.calBmi(height, weight));
                }
            }
        }
    }

    /**
     * 身高dialog
     */
    private void showHeightDialog(String height) {
        // The picked height goes into mBMIModel, which getBaseData has already made non-null. The
        // BMI is recomputed, the record is tagged with the user id and sent as a new BMI record.
        // The list refreshes at once from the local model, without waiting for the server reply.
        HeightNumberPickerDialog dialog = new HeightNumberPickerDialog(this, height);
        dialog.setOnNumberSetListener(new HeightNumberPickerDialog.OnNumberSetListener() {
            @Override
            public void OnNumberSet(AlertDialog dialog, int number) {
                mNumber = number;
                mBMIModel.setHeight(String.valueOf(mNumber));
                configBMI();
                mBMIModel.setUserId(mScUserModel.getUserId());
                SCSDKOpenAPI.getInstance(getApplicationContext()).addBMIData(mBMIModel, addBMIResult(),
                        SCEnum.STYLE_GETDATA.SERVERONLY);// 添加身高数值
                mAdapterBase.refreshListView(getBaseData());
            }
        });
        dialog.show();
    }

    /**
     * 体重dialog
     */
    private void showWeightDialog(String weight) {
        // Follows the height flow, writing the weight field instead.
        WeightNumberPickerDialog dialog = new WeightNumberPickerDialog(this, weight);
        dialog.setOnNumberSetListener(new WeightNumberPickerDialog.OnWNumberSetListener() {

            @Override
            public void OnNumberSet(AlertDialog dialog, int number) {
                mNumber = number;
                mBMIModel.setWeight(String.valueOf(mNumber));
                configBMI();
                mBMIModel.setUserId(mScUserModel.getUserId());
                SCSDKOpenAPI.getInstance(getApplicationContext()).addBMIData(mBMIModel, addBMIResult(),
                        SCEnum.STYLE_GETDATA.SERVERONLY);// 添加体重数值
                mAdapterBase.refreshListView(getBaseData());
            }
        });
        dialog.show();
    }

    /**
     * 腰围dialog
     */
    private void showWaistDialog(String waist) {
        // Waist belongs to the user model, not the BMI record, so it is sent through
        // userInfoModify and the base list refreshes only on success.
        WaistNumberPickerDialog dialog = new WaistNumberPickerDialog(this, waist);
        dialog.setOnNumberSetListener(new WaistNumberPickerDialog.OnNumberSetListener() {
            @Override
            public void OnNumberSet(AlertDialog dialog, int number) {
                mNumber = number;
                mScUserModel.setWaist(String.valueOf(mNumber));
                SCSDKOpenAPI.getInstance(getApplicationContext()).userInfoModify(mScUserModel,
                        userModifyBaseInfo(), SCEnum.STYLE_GETDATA.SERVERONLY);
            }
        });
        dialog.show();
    }

    /**
     * 获取糖尿病类型
     */
    private void selectDBStatus() {
        // The index becomes the diabetes type code, which getHealthData shows through
        // Utils.praserDiabetes.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(msItems, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mScUserModel.setGlucoseDiseaseType(which + "");
                SCSDKOpenAPI.getInstance(getApplicationContext()).userInfoModify(mScUserModel,
                        userModifyHealthInfo(), SCEnum.STYLE_GETDATA.SERVERONLY);
            }
        });
        builder.create().show();
    }

    /**
     * 获取BMI信息
     */
    private void getBMI() {
        // Asks the server for BMI records only when a user id exists. With no records or a failed
        // request, mBMIModel stays null until getBaseData puts an empty model in its place.
        if (mScUserModel != null && mScUserModel.getUserId() != null) {
            SCSDKOpenAPI.getInstance(UserCenterInformationActivity.this).getBMIData(mScUserModel, new SCResultInterface() {

                @Override
                public void onCancle(SCSuccess scSuccess, SCError scError) {

                }

                @Override
                public <T> void onSuccess(T t, SCSuccess success,
                                          SCError error) {
                    // The generic result is cast to a list of BMI models, and only the first entry
                    // is kept.
                    List<SCBMIModel> list = (List<SCBMIModel>) t;
                    if (list != null && list.size() != 0) {
                        mBMIModel = list.get(0);
                        if (mBMIModel != null) {
                            // Reads the adapter back from the list view before refreshing, so the
                            // refresh works once setContentView has attached it, whatever the
                            // field held when the request started.
                            mAdapterBase = (UserInformationAdapter) mLvfsclvUserBasicInfo.getAdapter();
                            mAdapterBase.refreshListView(getBaseData());
                        }
                    }
                }

                @Override
                public void onFinish(SCSuccess scSuccess, SCError scError) {

                }

                @Override
                public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) {
                    System.out.println(scError.toString());
                }
            }, SCEnum.STYLE_GETDATA.SERVERONLY, 1, 1);
        }
    }

    /**
     * 个人基本信息
     */
    private List<UserInformationModel> getBaseData() {
        List<UserInformationModel> list = new ArrayList<UserInformationModel>();
        String value = "";
        // Null models are swapped for empty ones, so every row below can call getters without null
        // checks and later handlers can write into the same objects. Each row's lintType is its
        // position plus one, from nickname 1 to service staff 25. The click listener, however,
        // switches on the position itself.
        mScUserModel = mScUserModel == null ? new SCUserModel() : mScUserModel;
        mBMIModel = mBMIModel == null ? new SCBMIModel() : mBMIModel;
        /**
         * 昵称
         */
        UserInformationModel userInformationModel = new UserInformationModel();
        userInformationModel.setTitle(getResources().getString(R.string.user_nickname));
        userInformationModel.setValue(mScUserModel.getNickName() != null && !TextUtils.isEmpty(mScUserModel.getNickName()) ? mScUserModel.getNickName() : value);
        userInformationModel.setListType(UserInformationModel.MYUSERINFO.BASEINFO);
        userInformationModel.setLintType(1);
        list.add(userInformationModel);

        /**
         * 手机
         */
        UserInformationModel userInformationModel1 = new UserInformationModel();
        userInformationModel1.setTitle(getResources().getString(R.string.user_phonenumber));
        userInformationModel1.setValue(mScUserModel.getPhone() != null && !TextUtils.isEmpty(mScUserModel.getPhone()) ? mScUserModel.getPhone() : value);
        userInformationModel1.setListType(UserInformationModel.MYUSERINFO.BASEINFO);
        userInformationModel1.setLintType(2);
        list.add(userInformationModel1);

        /**
         * 电话
         */
        UserInformationModel userInformationModel2 = new UserInformationModel();
        userInformationModel2.setTitle(getResources().getString(R.string.user_telephone));
        userInformationModel2.setValue(mScUserModel.getTelephone() != null && !TextUtils.isEmpty(mScUserModel.getTelephone()) ? mScUserModel.getTelephone() : value);
        userInformationModel2.setListType(UserInformationModel.MYUSERINFO.BASEINFO);
        userInformationModel2.setLintType(3);
        list.add(userInformationModel2);

        /**
         * 卡号
         */
        UserInformationModel userInformationModel3 = new UserInformationModel();
        userInformationModel3.setTitle(getResources().getString(R.string.user_cardnumber));
        userInformationModel3.setValue(mScUserModel.getCardNumber() != null && !TextUtils.isEmpty(mScUserModel.getCardNumber()) ? mScUserModel.getCardNumber() : value);
        userInformationModel3.setListType(UserInformationModel.MYUSERINFO.BASEINFO);
        userInformationModel3.setLintType(4);
        list.add(userInformationModel3);

        /**
         * 是否为慢性病
         */
        UserInformationModel userInformationModel4 = new UserInformationModel();
        userInformationModel4.setTitle(getResources().getString(R.string.user_chronic_diseases));
        userInformationModel4.setValue(Utils.praserIsChronic(mScUserModel.getIsChronicDisease()));
        userInformationModel4.setListType(UserInformationModel.MYUSERINFO.BASEINFO);
        userInformationModel4.setLintType(5);
        list.add(userInformationModel4);

        /**
         * 性别
         */
        UserInformationModel userInformationModel5 = new UserInformationModel();
        userInformationModel5.setTitle(getResources().getString(R.string.user_sex));
        userInformationModel5.setValue(Utils.praserSex(mScUserModel.getGender()));
        userInformationModel5.setListType(UserInformationModel.MYUSERINFO.BASEINFO);
        userInformationModel5.setLintType(6);
        list.add(userInformationModel5);

        /**
         * 国籍
         */
        UserInformationModel userInformationModel6 = new UserInformationModel();
        userInformationModel6.setTitle(getResources().getString(R.string.usercenter_nationality));
        userInformationModel6.setValue(Utils.praserCountryCode(mScUserModel.getCountryCode()));
        userInformationModel6.setListType(UserInformationModel.MYUSERINFO.BASEINFO);
        userInformationModel6.setLintType(7);
        list.add(userInformationModel6);

        /**
         * 民族
         */
        UserInformationModel userInformationModel7 = new UserInformationModel();
        userInformationModel7.setTitle(getResources().getString(R.string.usercenter_native));
        userInformationModel7.setValue(mScUserModel.getNation() == null ? value : mScUserModel.getNation());
        userInformationModel7.setListType(UserInformationModel.MYUSERINFO.BASEINFO);
        userInformationModel7.setLintType(8);
        list.add(userInformationModel7);

        /**
         * 地址
         */
        UserInformationModel userInformationModel8 = new UserInformationModel();
        userInformationModel8.setTitle(getResources().getString(R.string.user_address));
        userInformationModel8.setValue(mScUserModel.getAddress() == null ? value : mScUserModel.getAddress());
        userInformationModel8.setListType(UserInformationModel.MYUSERINFO.BASEINFO);
        userInformationModel8.setLintType(9);
        list.add(userInformationModel8);

        /**
         * 年龄
         */
        UserInformationModel userInformationModel9 = new UserInformationModel();
        userInformationModel9.setTitle(getResources().getString(R.string.usercenter_age));
        // An empty age or "0" shows as an empty row; otherwise the unit string R.string.sui is
        // appended, so "30" plus that unit.
        userInformationModel9.setValue((Utils.isEmpty(mScUserModel.getAge()) || mScUserModel.getAge().equals("0")) ? value : mScUserModel.getAge() + getResources().getString(R.string.sui));
        userInformationModel9.setListType(UserInformationModel.MYUSERINFO.BASEINFO);
        userInformationModel9.setLintType(10);
        list.add(userInformationModel9);

        /**
         * 出生日期
         */
        UserInformationModel userInformationModel10 = new UserInformationModel();
        userInformationModel10.setTitle(getResources().getString(R.string.user_birthday));
        // Birth is stored as yyyy-MM-dd and shown as yyyy年MM月dd日 through getDateFormat;
        // showBirthDialog later parses this display form back.
        userInformationModel10.setValue(mScUserModel.getBirth() == null ? value : getDateFormat(mScUserModel.getBirth()));
        userInformationModel10.setListType(UserInformationModel.MYUSERINFO.BASEINFO);
        userInformationModel10.setLintType(11);
        list.add(userInformationModel10);

        /**
         * 联系人
         */
        UserInformationModel userInformationModel11 = new UserInformationModel();
        userInformationModel11.setTitle(getResources().getString(R.string.usercenter_contact_person));
        userInformationModel11.setValue(mScUserModel.getContactPerson() == null ? value : mScUserModel
                .getContactPerson());
        userInformationModel11.setListType(UserInformationModel.MYUSERINFO.BASEINFO);
        userInformationModel11.setLintType(12);
        list.add(userInformationModel11);

        /**
         * 联系人电话
         */
        UserInformationModel userInformationModel12 = new UserInformationModel();
        userInformationModel12.setTitle(getResources().getString(R.string.usercenter_contact_person_phone));
        userInformationModel12.setValue(mScUserModel.getContactPersonPhone() == null ? value : mScUserModel.getContactPersonPhone());
        userInformationModel12.setListType(UserInformationModel.MYUSERINFO.BASEINFO);
        userInformationModel12.setLintType(13);
        list.add(userInformationModel12);

        /**
         * 血型
         */
        UserInformationModel userInformationModel13 = new UserInformationModel();
        userInformationModel13.setTitle(getResources().getString(R.string.usercenter_blood_type));
        userInformationModel13.setValue(Utils.isEmpty(mScUserModel.getBloodType()) ? value : Utils.praserBooldType(mScUserModel.getBloodType()));
        userInformationModel13.setListType(UserInformationModel.MYUSERINFO.BASEINFO);
        userInformationModel13.setLintType(14);
        list.add(userInformationModel13);

        /**
         * 身高
         */
        UserInformationModel userInformationModel14 = new UserInformationModel();
        userInformationModel14.setTitle(getResources().getString(R.string.user_height));
        // Height and weight come from the BMI record, not the user model. A value of "0", which
        // configBMI writes for a missing side, hides the row.
        userInformationModel14.setValue((Utils.isEmpty(mBMIModel.getHeight()) || mBMIModel.getHeight().equals("0")) ? value : mBMIModel.getHeight() + getResources().getString(R.string.cm));
        userInformationModel14.setListType(UserInformationModel.MYUSERINFO.BASEINFO);
        userInformationModel14.setLintType(15);
        list.add(userInformationModel14);

        /**
         * 体重
         */
        UserInformationModel userInformationModel15 = new UserInformationModel();
        userInformationModel15.setTitle(getResources().getString(R.string.user_weight));
        userInformationModel15.setValue((Utils.isEmpty(mBMIModel.getWeight()) || mBMIModel.getWeight().equals("0")) ? value : mBMIModel.getWeight() + getResources().getString(R.string.kg));
        userInformationModel15.setListType(UserInformationModel.MYUSERINFO.BASEINFO);
        userInformationModel15.setLintType(16);
        list.add(userInformationModel15);

        /**
         * 腰围
         */
        UserInformationModel userInformationModel16 = new UserInformationModel();
        userInformationModel16.setTitle(getResources().getString(R.string.user_waist));
        userInformationModel16.setValue((Utils.isEmpty(mScUserModel.getWaist()) || mScUserModel.getWaist().equals("0")) ? value : mScUserModel.getWaist() + getResources().getString(R.string.cm));
        userInformationModel16.setListType(UserInformationModel.MYUSERINFO.BASEINFO);
        userInformationModel16.setLintType(17);
        list.add(userInformationModel16);

        /**
         * 体重指数
         */
        UserInformationModel userInformationModel17 = new UserInformationModel();
        userInformationModel17.setTitle(getResources().getString(R.string.user_bmi));
        // BMI is shown without a unit, and the "0" written by configBMI hides it.
        userInformationModel17.setValue((Utils.isEmpty(mBMIModel.getBmi()) || mBMIModel.getBmi().equals("0")) ? value : mBMIModel.getBmi());
        userInformationModel17.setListType(UserInformationModel.MYUSERINFO.BASEINFO);
        userInformationModel17.setLintType(18);
        list.add(userInformationModel17);

        /**
         * 基础代谢率
         */
        UserInformationModel userInformationModel18 = new UserInformationModel();
        userInformationModel18.setTitle(getResources().getString(R.string.user_bmr));
        userInformationModel18.setValue((Utils.isEmpty(mScUserModel.getBmr()) || mScUserModel.getBmr().equals("0")) ? value : mScUserModel.getBmr());
        userInformationModel18.setListType(UserInformationModel.MYUSERINFO.BASEINFO);
        userInformationModel18.setLintType(19);
        list.add(userInformationModel18);

        /**
         * 身份证号
         */
        UserInformationModel userInformationModel19 = new UserInformationModel();
        userInformationModel19.setTitle(getResources().getString(R.string.user_id_number));
        userInformationModel19.setValue(mScUserModel.getIdentifyCard() == null ? value : mScUserModel.getIdentifyCard());
        userInformationModel19.setListType(UserInformationModel.MYUSERINFO.BASEINFO);
        userInformationModel19.setLintType(20);
        list.add(userInformationModel19);

        /**
         * 职业
         */
        UserInformationModel userInformationModel20 = new UserInformationModel();
        userInformationModel20.setTitle(getResources().getString(R.string.user_occupation));
        userInformationModel20.setValue(mScUserModel.getProfession() == null ? value : mScUserModel.getProfession());
        userInformationModel20.setListType(UserInformationModel.MYUSERINFO.BASEINFO);
        userInformationModel20.setLintType(21);
        list.add(userInformationModel20);

        /**
         * 学历
         */
        UserInformationModel userInformationModel21 = new UserInformationModel();
        userInformationModel21.setTitle(getResources().getString(R.string.user_degree));
        // Only null counts as missing for degree and insurance; an empty code still goes through
        // the Utils parser.
        userInformationModel21.setValue(mScUserModel.getDegree() == null ? value : Utils.praserDegree(mScUserModel.getDegree()));
        userInformationModel21.setListType(UserInformationModel.MYUSERINFO.BASEINFO);
        userInformationModel21.setLintType(22);
        list.add(userInformationModel21);

        /**
         * 是否有医疗保险
         */
        UserInformationModel userInformationModel22 = new UserInformationModel();
        userInformationModel22.setTitle(getResources().getString(R.string.user_is_medical_insurance));
        userInformationModel22.setValue(mScUserModel.getIsMedicalInsurance() == null ? value : Utils.praserIsMedicalInsurance(mScUserModel.getIsMedicalInsurance()));
        userInformationModel22.setListType(UserInformationModel.MYUSERINFO.BASEINFO);
        userInformationModel22.setLintType(23);
        list.add(userInformationModel22);

        /**
         * 服务门店
         */
        UserInformationModel userInformationModel23 = new UserInformationModel();
        userInformationModel23.setTitle(getResources().getString(R.string.user_service_store));
        userInformationModel23.setValue(mScUserModel.getChainComCname() != null && !TextUtils.isEmpty(mScUserModel.getChainComCname()) ? mScUserModel.getChainComCname() : value);
        userInformationModel23.setListType(UserInformationModel.MYUSERINFO.BASEINFO);
        userInformationModel23.setLintType(24);
        list.add(userInformationModel23);

        /**
         * 服务人员
         */
        UserInformationModel userInformationModel24 = new UserInformationModel();
        userInformationModel24.setTitle(getResources().getString(R.string.user_service_people));
        userInformationModel24.setValue(mScUserModel.getServicePersonName() != null && !TextUtils.isEmpty(mScUserModel.getServicePersonName()) ? mScUserModel.getServicePersonName() : value);
        userInformationModel24.setListType(UserInformationModel.MYUSERINFO.BASEINFO);
        userInformationModel24.setLintType(25);
        list.add(userInformationModel24);
        return list;
    }

    /**
     * 个人健康资料
     */
    private List<UserInformationModel> getHealthData() {
        List<UserInformationModel> list = new ArrayList<UserInformationModel>();
        String value = "";
        // In the health and life lists, lintType equals the row position (0 to 10 and 0 to 9),
        // unlike the base list where it is the position plus one.
        mScUserModel = mScUserModel == null ? new SCUserModel() : mScUserModel;
        /**
         * 糖尿病类型
         */
        UserInformationModel addMyUserInformationModel = new UserInformationModel();
        addMyUserInformationModel.setTitle(getResources().getString(R.string.diabetes_mellitus_type));
        addMyUserInformationModel.setValue(mScUserModel.getGlucoseDiseaseType() != null && !TextUtils.isEmpty(mScUserModel.getGlucoseDiseaseType()) ? Utils.praserDiabetes(mScUserModel.getGlucoseDiseaseType()) : "");
        addMyUserInformationModel.setListType(UserInformationModel.MYUSERINFO.HEALTHINFO);
        addMyUserInformationModel.setLintType(0);
        list.add(addMyUserInformationModel);

        /**
         * 首次诊断时间
         */
        UserInformationModel addMyUserInformationModel1 = new UserInformationModel();
        addMyUserInformationModel1.setTitle(getResources().getString(R.string.first_diagnose_time));
        addMyUserInformationModel1.setValue(mScUserModel.getFirstVisitDate() != null && !TextUtils.isEmpty(mScUserModel.getFirstVisitDate()) ? getDateFormat(mScUserModel.getFirstVisitDate()) : "");
        addMyUserInformationModel1.setListType(UserInformationModel.MYUSERINFO.HEALTHINFO);
        addMyUserInformationModel1.setLintType(1);
        list.add(addMyUserInformationModel1);

        /**
         * 病程
         */
        UserInformationModel addMyUserInformationModel2 = new UserInformationModel();
        addMyUserInformationModel2.setTitle(getResources().getString(R.string.courseo_fdisease));
        addMyUserInformationModel2.setValue((Utils.isEmpty(mScUserModel.getCourseofdisease()) || mScUserModel.getCourseofdisease().equals("0")) ? value : mScUserModel.getCourseofdisease() + getResources().getString(R.string.year));
        addMyUserInformationModel2.setListType(UserInformationModel.MYUSERINFO.HEALTHINFO);
        addMyUserInformationModel2.setLintType(2);
        list.add(addMyUserInformationModel2);

        /**
         * 个人疾病
         */
        UserInformationModel addMyUserInformationModel3 = new UserInformationModel();
        addMyUserInformationModel3.setTitle(getResources().getString(R.string.personal_illness));
        // The chronic disease text and its free-text part are joined without a separator, and
        // either one may be empty.
        addMyUserInformationModel3.setValue((Utils.isEmpty(mScUserModel.getChronicDisease()) ? "" : mScUserModel.getChronicDisease()) + (mScUserModel.getChronicDiseaseOther() == null ? value : mScUserModel.getChronicDiseaseOther()));
        addMyUserInformationModel3.setListType(UserInformationModel.MYUSERINFO.HEALTHINFO);
        addMyUserInformationModel3.setLintType(3);
        list.add(addMyUserInformationModel3);

        /**
         * 病种
         */
        UserInformationModel addMyUserInformationModel4 = new UserInformationModel();
        addMyUserInformationModel4.setTitle(getResources().getString(R.string.pressure_disease_type));
        addMyUserInformationModel4.setValue(mScUserModel.getDiagnose() == null ? value : mScUserModel.getDiagnose());
        addMyUserInformationModel4.setListType(UserInformationModel.MYUSERINFO.HEALTHINFO);
        addMyUserInformationModel4.setLintType(4);
        list.add(addMyUserInformationModel4);

        /**
         * 药物过敏史
         */
        UserInformationModel addMyUserInformationModel5 = new UserInformationModel();
        addMyUserInformationModel5.setTitle(getResources().getString(R.string.myuser_allergic_text));
        // The allergy row stays empty when the rule-based part is null, even if the free-text part
        // is set; otherwise the two parts are joined. The family history row below follows the
        // same rule.
        addMyUserInformationModel5.setValue(mScUserModel.getRuleDrugContraindication() == null ? value :
                mScUserModel.getRuleDrugContraindication() + (mScUserModel.getOtherDrugContraindication() == null ? value : mScUserModel.getOtherDrugContraindication()));
        addMyUserInformationModel5.setListType(UserInformationModel.MYUSERINFO.HEALTHINFO);
        addMyUserInformationModel5.setLintType(5);
        list.add(addMyUserInformationModel5);

        /**
         * 遗传史
         */
        UserInformationModel addMyUserInformationModel6 = new UserInformationModel();
        addMyUserInformationModel6.setTitle(getResources().getString(R.string.genetic_history));
        addMyUserInformationModel6.setValue(mScUserModel.getRuleFamilyHistory() == null ? value :
                mScUserModel.getRuleFamilyHistory() + (mScUserModel.getFamilyHistory() == null ? value : mScUserModel.getFamilyHistory()));
        addMyUserInformationModel6.setListType(UserInformationModel.MYUSERINFO.HEALTHINFO);
        addMyUserInformationModel6.setLintType(6);
        list.add(addMyUserInformationModel6);

        /**
         * 妊娠状态
         */
        UserInformationModel addMyUserInformationModel7 = new UserInformationModel();
        addMyUserInformationModel7.setTitle(getResources().getString(R.string.pregnancy_status));
        addMyUserInformationModel7.setValue(Utils.praserPregnancyStatus(mScUserModel.getPregnancyStatus()));
        addMyUserInformationModel7.setListType(UserInformationModel.MYUSERINFO.HEALTHINFO);
        addMyUserInformationModel7.setLintType(7);
        list.add(addMyUserInformationModel7);

        /**
         * 分娩时间
         */
        UserInformationModel addMyUserInformationModel8 = new UserInformationModel();
        addMyUserInformationModel8.setTitle(getResources().getString(R.string.delivery_time));
        addMyUserInformationModel8.setValue(mScUserModel.getDeliveryTime() == null ? value : getDateFormat(mScUserModel.getDeliveryTime()));
        addMyUserInformationModel8.setListType(UserInformationModel.MYUSERINFO.HEALTHINFO);
        addMyUserInformationModel8.setLintType(8);
        list.add(addMyUserInformationModel8);

        /**
         * 糖化血红蛋白
         */
        UserInformationModel addMyUserInformationModel9 = new UserInformationModel();
        addMyUserInformationModel9.setTitle(getResources().getString(R.string.glycosylated_hemoglobin));
        // HbA1c gets a percent sign and the hypoglycemia count a times suffix; a value of "0"
        // hides either one.
        addMyUserInformationModel9.setValue((Utils.isEmpty(mScUserModel.getHbAlc()) || mScUserModel.getHbAlc().equals("0")) ? value : mScUserModel.getHbAlc() + "%");
        addMyUserInformationModel9.setListType(UserInformationModel.MYUSERINFO.HEALTHINFO);
        addMyUserInformationModel9.setLintType(9);
        list.add(addMyUserInformationModel9);

        /**
         * 低血糖次数
         */
        UserInformationModel addMyUserInformationModel10 = new UserInformationModel();
        addMyUserInformationModel10.setTitle(getResources().getString(R.string.hypoglycemia_times));
        addMyUserInformationModel10.setValue((Utils.isEmpty(mScUserModel.getHypoglycemiaTimes()) || mScUserModel.getHypoglycemiaTimes().equals("0")) ? value : mScUserModel.getHypoglycemiaTimes() + "次");
        addMyUserInformationModel10.setListType(UserInformationModel.MYUSERINFO.HEALTHINFO);
        addMyUserInformationModel10.setLintType(10);
        list.add(addMyUserInformationModel10);
        return list;
    }

    /**
     * 个人生活习惯
     */
    private List<UserInformationModel> getLifeData() {
        List<UserInformationModel> list = new ArrayList<UserInformationModel>();
        String value = "";
        mScUserModel = mScUserModel == null ? new SCUserModel() : mScUserModel;
        /**
         * 饮酒情况
         */
        UserInformationModel addMyUserInformationModel = new UserInformationModel();
        addMyUserInformationModel.setTitle(getResources().getString(R.string.myuser_life_style_drink));
        // Drinking, smoking, sleep and the two time values are converted by Utils helpers. The
        // five clock times below are shown exactly as the stored "HH:mm" strings.
        addMyUserInformationModel.setValue(Utils.praserDrink(mScUserModel.getDrink()));
        addMyUserInformationModel.setListType(UserInformationModel.MYUSERINFO.LIFEINFO);
        addMyUserInformationModel.setLintType(0);
        list.add(addMyUserInformationModel);

        /**
         * 饮酒时间
         */
        UserInformationModel addMyUserInformationModel1 = new UserInformationModel();
        addMyUserInformationModel1.setTitle(getResources().getString(R.string.myuser_life_style_drink_time));
        addMyUserInformationModel1.setValue(Utils.praserTime(mScUserModel.getDrinkTime()));
        addMyUserInformationModel1.setListType(UserInformationModel.MYUSERINFO.LIFEINFO);
        addMyUserInformationModel1.setLintType(1);
        list.add(addMyUserInformationModel1);

        /**
         * 吸烟情况
         */
        UserInformationModel addMyUserInformationModel2 = new UserInformationModel();
        addMyUserInformationModel2.setTitle(getResources().getString(R.string.myuser_life_style_smoke));
        addMyUserInformationModel2.setValue(Utils.praserSomke(mScUserModel.getSmoke()));
        addMyUserInformationModel2.setListType(UserInformationModel.MYUSERINFO.LIFEINFO);
        addMyUserInformationModel2.setLintType(2);
        list.add(addMyUserInformationModel2);

        /**
         * 吸烟时间
         */
        UserInformationModel addMyUserInformationModel3 = new UserInformationModel();
        addMyUserInformationModel3.setTitle(getResources().getString(R.string.myuser_life_style_smoke_time));
        addMyUserInformationModel3.setValue(Utils.praserTime(mScUserModel.getSmokeTime()));
        addMyUserInformationModel3.setListType(UserInformationModel.MYUSERINFO.LIFEINFO);
        addMyUserInformationModel3.setLintType(3);
        list.add(addMyUserInformationModel3);

        /**
         * 睡眠状况
         */
        UserInformationModel addMyUserInformationModel4 = new UserInformationModel();
        addMyUserInformationModel4.setTitle(getResources().getString(R.string.myuser_life_style_sleep));
        addMyUserInformationModel4.setValue(Utils.praserSleep(mScUserModel.getSleep()));
        addMyUserInformationModel4.setListType(UserInformationModel.MYUSERINFO.LIFEINFO);
        addMyUserInformationModel4.setLintType(4);
        list.add(addMyUserInformationModel4);

        /**
         * 早餐时间
         */
        UserInformationModel addMyUserInformationModel5 = new UserInformationModel();
        addMyUserInformationModel5.setTitle(getResources().getString(R.string.life_breakfast_time));
        addMyUserInformationModel5.setValue(mScUserModel.getBreakfastTime() == null ? value : mScUserModel.getBreakfastTime());
        addMyUserInformationModel5.setListType(UserInformationModel.MYUSERINFO.LIFEINFO);
        addMyUserInformationModel5.setLintType(5);
        list.add(addMyUserInformationModel5);

        /**
         * 中餐时间
         */
        UserInformationModel addMyUserInformationModel6 = new UserInformationModel();
        addMyUserInformationModel6.setTitle(getResources().getString(R.string.life_lunch_time));
        addMyUserInformationModel6.setValue(mScUserModel.getLunchTime() == null ? value : mScUserModel.getLunchTime());
        addMyUserInformationModel6.setListType(UserInformationModel.MYUSERINFO.LIFEINFO);
        addMyUserInformationModel6.setLintType(6);
        list.add(addMyUserInformationModel6);

        /**
         * 晚餐时间
         */
        UserInformationModel addMyUserInformationModel7 = new UserInformationModel();
        addMyUserInformationModel7.setTitle(getResources().getString(R.string.life_supper_time));
        addMyUserInformationModel7.setValue(mScUserModel.getSupperTime() == null ? value : mScUserModel.getSupperTime());
        addMyUserInformationModel7.setListType(UserInformationModel.MYUSERINFO.LIFEINFO);
        addMyUserInformationModel7.setLintType(7);
        list.add(addMyUserInformationModel7);

        /**
         * 起床时间
         */
        UserInformationModel addMyUserInformationModel8 = new UserInformationModel();
        addMyUserInformationModel8.setTitle(getResources().getString(R.string.life_wakeup_time));
        addMyUserInformationModel8.setValue(mScUserModel.getWakeupTime() == null ? value : mScUserModel.getWakeupTime());
        addMyUserInformationModel8.setListType(UserInformationModel.MYUSERINFO.LIFEINFO);
        addMyUserInformationModel8.setLintType(8);
        list.add(addMyUserInformationModel8);

        /**
         * 就寝时间
         */
        UserInformationModel addMyUserInformationModel9 = new UserInformationModel();
        addMyUserInformationModel9.setTitle(getResources().getString(R.string.life_bed_time));
        addMyUserInformationModel9.setValue(mScUserModel.getBedTime() == null ? value : mScUserModel.getBedTime());
        addMyUserInformationModel9.setListType(UserInformationModel.MYUSERINFO.LIFEINFO);
        addMyUserInformationModel9.setLintType(9);
        list.add(addMyUserInformationModel9);

        return list;
    }

    /**
     * 更改个人健康信息成功之后刷新界面
     */
    private void changeMyUserHealthInfo(UserInformationModel addMyUserInformationModel) {
        mScUserModel = mScUserModel == null ? new SCUserModel() : mScUserModel;
        mBMIModel = mBMIModel == null ? new SCBMIModel() : mBMIModel;
        // Only row 3, personal illness, copies the returned value into the model before the health
        // list is rebuilt; any other row just rebuilds from the current model.
        switch (addMyUserInformationModel.getLintType()) {
            case 3:
                mScUserModel.setChronicDisease(addMyUserInformationModel.getValue());
                mScUserModel.setChronicDiseaseOther(addMyUserInformationModel.getValue());
                break;
        }
        mAdapterHealth.refreshListView(getHealthData());
    }

    /**
     * 从编辑界面返回之后，更新数据
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause to track the analytics session for this
        // screen.
        MobclickAgent.onResume(this);
        /**
         * 重新读取本地保存的用户信息
         */
        mScUserModel = Utils.getUserInfo(this);

        if (mScUserModel != null && mScUserModel.getName() != null && !TextUtils.isEmpty(mScUserModel.getName())) {
            mUserName.setText(mScUserModel.getName().toString());
        } else {
            mUserName.setText("点击设置姓名");
        }
        // The adapters are null only if setContentView threw before creating them; these checks
        // keep onResume from failing in that case.
        if (mAdapterBase != null) {
            mAdapterBase.refreshListView(getBaseData());
        }
        if (mAdapterHealth != null) {
            mAdapterHealth.refreshListView(getHealthData());
        }
        if (mAdapterLife != null) {
            mAdapterLife.refreshListView(getLifeData());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // File is Serializable, so the avatar path survives if this activity is recreated while
        // the camera or crop screen is in front. The camera result can then still find the photo.
        outState.putSerializable("filepath", mHeadFile);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            File savedPathFile = (File) savedInstanceState.getSerializable("filepath");
            if (savedPathFile != null) {
                mHeadFile = savedPathFile;
            }
        }
    }

    /**
     * 更改基本信息成功后之后刷新界面
     */
    private void changeMyUserBaseInfo(UserInformationModel addMyUserInformationModel) {
        // Ignores the returned row and rebuilds the whole base list from mScUserModel.
        mAdapterBase.refreshListView(getBaseData());
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 101 marks a return from an edit screen carrying the edited row under
        // "user_info", and the row's list type chooses the refresh. LIFEINFO rows match no case
        // here, but onResume rebuilds every list afterwards anyway.
        if (101 == resultCode) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                UserInformationModel addMyUserInformationModel = (UserInformationModel) bundle.getSerializable("user_info");
                if (addMyUserInformationModel != null) {
                    switch (addMyUserInformationModel.getListType()) {
                        case BASEINFO:
                            changeMyUserBaseInfo(addMyUserInformationModel);
                            break;
                        case HEALTHINFO:
                            changeMyUserHealthInfo(addMyUserInformationModel);
                            break;
                    }
                }
            }
        }
        // This check is independent of the one above: camera, gallery and crop results come back
        // with RESULT_OK, and the request code selects the step.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    // The gallery returns the chosen image's URI, which goes straight to the crop
                    // step.
                    startPhotoZoom(data.getData());
                    break;
                case CAMERA_REQUEST_CODE:

                    // The camera wrote into mHeadFile through EXTRA_OUTPUT, so cropping starts
                    // from that file's URI. Without external storage, only a toast is shown.
                    if (Utils.hasSdcard()) {
                        startPhotoZoom(Uri.fromFile(mHeadFile));
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.no_SD_card, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case RESULT_REQUEST_CODE:
                    if (data != null) {
                        // startPhotoZoom asks for return-data, so the crop arrives as a Bitmap in
                        // the "data" extra. It is shrunk and written to mHeadFile, shown at once,
                        // and then that file is uploaded. A null bitmap returns before the
                        // selection dialog is dismissed.
                        Bitmap bitmap = data.getExtras().getParcelable("data");
                        if (bitmap != null) {
                            bitmap = zoomOutImage(bitmap);
                            mHeadImageView.setImageBitmap(bitmap);
                            uploadHeadImage();
                        } else {
                            return;
                        }
                    }
                    break;
                default:
                    if (mDialogSelectHead != null && mDialogSelectHead.isShowing()) {
                        mDialogSelectHead.dismiss();
                    }
                    break;
            }
            // After any successful result the bottom selection dialog is closed, so the named
            // request codes get the same dismiss as the default branch.
            if (mDialogSelectHead != null && mDialogSelectHead.isShowing()) {
                mDialogSelectHead.dismiss();
            }
        }
    }

    /**
     * 上传头像到服务器
     */
    private void uploadHeadImage() {
        // Uploads the file that zoomOutImage just wrote. Without a user id nothing is sent, and a
        // login prompt is shown instead.
        if (mScUserModel != null && mScUserModel.getUserId() != null && !TextUtils.isEmpty(mScUserModel.getUserId())) {
            SCSDKOpenAPI.getInstance(UserCenterInformationActivity.this).userUploadAvater
                    (mHeadFile.getPath(), mScUserModel.getUserId(), uploadHeadImageListener());
        } else {
            Toast.makeText(getApplicationContext(), R.string.please_login_in, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 当对头像图片上传的结果监听
     */
    private SCResultInterface uploadHeadImageListener() {
        return new SCResultInterface() {

            @Override
            public void onCancle(SCSuccess scSuccess, SCError scError) {

            }

            @Override
            public <T> void onSuccess(T t, SCSuccess success,
                                      SCError error) {
                if (t != null) {
                    // Only an SCUserModel result is used. Its avatar URL's cache entry is cleared
                    // before reloading, so the loader fetches the new picture even when the URL
                    // has not changed.
                    if (t.getClass().equals(SCUserModel.class)) {
                        String url = ((SCUserModel) t).getAvatar();
                        if (url != null && !TextUtils.isEmpty(url)) {
                            SCSDKOpenAPI.getInstance(UserCenterInformationActivity.this).imageLoaderClearCache(url);
                            SCSDKOpenAPI.getInstance(UserCenterInformationActivity.this).imageLoader(url, mHeadImageView, null);
                        }
                    }
                }
            }

            @Override
            public void onFinish(SCSuccess scSuccess, SCError scError) {

            }

            @Override
            public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) {
                SCLog.sysout(scError);
            }
        };
    }


    /**
     * 跳转更改姓名点击事件
     */
    private View.OnClickListener userChangeNameOnClick() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The name is not a list row, so a row model is built by hand with lintType 0 and
                // BASEINFO. A result carrying this model takes the base refresh path in
                // onActivityResult. Utils.convertNullString receives null as its fallback.
                UserInformationModel userInformationModel = new UserInformationModel();
                userInformationModel.setTitle(getResources().getString(R.string.user_name));
                userInformationModel.setValue(Utils.convertNullString(mScUserModel.getName(), null));
                userInformationModel.setListType(UserInformationModel.MYUSERINFO.BASEINFO);
                userInformationModel.setLintType(0);
                mBundle.putSerializable("user_info", userInformationModel);
                openActivity(UserCenterInformationModifyActivity.class, mBundle);
            }
        };
    }

    /**
     * 跳转更改头像点击事件
     */
    private View.OnClickListener changeAvatarOnClick() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                //底部对话框，拍照或者是从相册获取照片
                mDialogSelectHead = new Dialog(UserCenterInformationActivity.this, R.style.mydialogstyle);
                mDialogSelectHead.getWindow().setGravity(Gravity.BOTTOM);
                mDialogSelectHead.setContentView(R.layout.dialog_change_head);
                mDialogSelectHead.setCanceledOnTouchOutside(false);
                mBtnChangeCancel = (Button) mDialogSelectHead.findViewById(R.id.change_cancel);
                mBtnChangeByTakePhoto = (Button) mDialogSelectHead.findViewById(R.id.change_by_take_photo);
                mBtnChangeBySelectImage = (Button) mDialogSelectHead.findViewById(R.id.change_by_select_image);
                mBtnChangeCancel.setOnClickListener(mDialogListener);
                mBtnChangeByTakePhoto.setOnClickListener(mDialogListener);
                mBtnChangeBySelectImage.setOnClickListener(mDialogListener);
                mDialogSelectHead.show();
            }
        };
    }


    /**
     * 添加头像选择的监听
     */
    private View.OnClickListener mDialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every button, cancel included, resets mHeadFile to the same external storage path
            // before acting, so onActivityResult and zoomOutImage find it set.
            mHeadFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
            switch (v.getId()) {
                case R.id.change_by_take_photo:
                    /**
                     * 调用系统的拍照功能
                     */
                    Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // 判断存储卡是否可以用，可用进行存储
                    if (Utils.hasSdcard()) {
                        // Without external storage no output path is given; the camera result
                        // handler then shows the no-card toast instead of cropping.
                        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mHeadFile));
                    }
                    startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
                    break;
                case R.id.change_by_select_image:
                    Intent intentFromGallery = new Intent(Intent.ACTION_PICK);
                    // ACTION_PICK on the external images collection returns the chosen image's
                    // content URI to onActivityResult under IMAGE_REQUEST_CODE.
                    intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
                    break;
                case R.id.change_cancel:
                    mDialogSelectHead.dismiss();
                    break;
            }
        }
    };

    /**
     * 裁剪头相
     *
     * @param uri
     */
    private void startPhotoZoom(Uri uri) {
        // Starts the system crop action with a 1:1 aspect ratio and a 320 x 320 output. Because
        // return-data is true, the result comes back inline as a Bitmap under RESULT_REQUEST_CODE.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }


    /**
     * 日期格式转换
     */
    private String getDateFormat(String date) {
        // Turns a stored yyyy-MM-dd string into the yyyy年MM月dd日 display form. An empty or null
        // input, or one that fails to parse, gives "".
        String birthday = "";
        if (!Utils.isEmpty(date)) {
            try {
                DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
                Date dDate = fmt.parse(date);
                DateFormat fmt2 = new SimpleDateFormat("yyyy年MM月dd日");
                birthday = fmt2.format(dDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return birthday;
    }

    /**
     * 出生日期转换
     */
    private Long getLongBirthday(String birthady) {
        // Reverses getDateFormat's output: parses the displayed yyyy年MM月dd日 text to epoch
        // milliseconds at local midnight, which seeds the date pickers. A null or empty string
        // gives null.
        Long time = null;
        if (birthady != null && !birthady.equals("")) {
            DateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
            Date date = null;
            try {
                date = format.parse(birthady);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            time = calendar.getTimeInMillis();
        }
        return time;
    }


    /**
     * 将bitmap转换为文件，并临时存储
     */
    public Bitmap saveBitmap(Bitmap mBitmap) {
        FileOutputStream fOut = null;
        try {
            // Deletes any earlier file and then writes the bitmap as PNG. PNG is lossless, so
            // Bitmap.compress ignores the quality value 90. The same bitmap is returned so callers
            // can keep using it.
            if (mHeadFile.exists()) {
                mHeadFile.delete();
            }
            fOut = new FileOutputStream(mHeadFile);
            mBitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);
            fOut.flush();
            fOut.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mBitmap;
    }

    /**
     * Bitmap 加图 压缩
     *
     * @return
     */
    public Bitmap zoomOutImage(Bitmap bitmap) {
        // Does nothing unless both the bitmap and mHeadFile exist. The first save is always at
        // full size, and the returned bitmap is the last one saved, which is the one shown in the
        // avatar view.
        if (bitmap != null && mHeadFile != null) {
            bitmap = saveBitmap(bitmap);
            // Saving repeats while the written file is larger than 1024 * 1024 = 1,048,576 bytes,
            // each pass at half the width and height. A 320 x 320 crop normally saves well under
            // that on the first pass.
            while (mHeadFile.length() > 1024 * 1024) {
                SCLog.sysout(mHeadFile.length());
                bitmap = saveBitmap(Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true));
            }
        }
        return bitmap;
    }

    /**
     * 构建性别列表
     */
    private void selectStatus() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(mItems, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 gives "女" and index 1 gives "男"; the label, not the index, goes to
                // Utils.decodeSex.
                mSex = mItems[which];
                mScUserModel.setGender(Utils.decodeSex(mSex));
                SCSDKOpenAPI.getInstance(getApplicationContext()).userInfoModify(mScUserModel,
                        userModifyBaseInfo(), SCEnum.STYLE_GETDATA.SERVERONLY);
            }
        });
        builder.create().show();
    }

    /**
     * 年龄dialog
     */
    private void showAgeDialog(String age) {
        AgeNumberPickerDialog dialog = new AgeNumberPickerDialog(this, age);
        dialog.setOnNumberSetListener(new AgeNumberPickerDialog.OnWNumberSetListener() {
            @Override
            public void OnNumberSet(AlertDialog dialog, int number) {
                mNumber = number;
                // Stores the picked age, then has Utils.ageToBirth derive a new birth date from
                // that age and the current birth value, and sends both to the server.
                mScUserModel.setAge(String.valueOf(mNumber));
                mScUserModel.setBirth(Utils.ageToBirth(String.valueOf(mNumber), mScUserModel.getBirth()));
                SCSDKOpenAPI.getInstance(getApplicationContext()).userInfoModify(mScUserModel,
                        userModifyBaseInfo(), SCEnum.STYLE_GETDATA.SERVERONLY);
            }
        });
        dialog.show();
    }

    /**
     * 生日dialog
     */
    private void showBirthDialog(String birthday) {
        DatePickerDialog dialog = new DatePickerDialog(this, getLongBirthday(birthday), 2002);
        dialog.setOnDateTimeSetListener(new DatePickerDialog.OnDateTimeSetListener() {
            @Override
            public void OnDateTimeSet(AlertDialog dialog, long date) {
                // The picked day is stored as the yyyy-MM-dd birth date, and the age is derived
                // from it with Utils.birthToAge before the model is sent.
                mValue = getStringDate(date);
                if (mScUserModel != null) {
                    mScUserModel.setBirth(mValue);
                    mScUserModel.setAge(Utils.birthToAge(mValue));
                    SCSDKOpenAPI.getInstance(getApplicationContext()).userInfoModify(mScUserModel,
                            userModifyBaseInfo(), SCEnum.STYLE_GETDATA.SERVERONLY);
                }
            }
        });
        dialog.show();
    }

    /**
     * 修改基本信息结果监听
     */
    private SCResultInterface userModifyBaseInfo() {
        return new SCResultInterface() {

            @Override
            public void onCancle(SCSuccess scSuccess, SCError scError) {

            }

            @Override
            public <T> void onSuccess(T t, SCSuccess success,
                                      SCError error) {
                // Each modify listener refreshes only its own list, from the in-memory model that
                // was changed before the request. On failure the toast text comes from
                // ErrorOperation, and the list keeps its earlier rows until the next rebuild.
                mAdapterBase.refreshListView(getBaseData());
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.modify_success), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(SCSuccess scSuccess, SCError scError) {

            }

            @Override
            public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) {
                Toast.makeText(getApplicationContext(), ErrorOperation.getErrorMessage(scError, getApplicationContext()), Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * 修改健康信息结果监听
     */
    private SCResultInterface userModifyHealthInfo() {
        return new SCResultInterface() {

            @Override
            public void onCancle(SCSuccess scSuccess, SCError scError) {

            }

            @Override
            public <T> void onSuccess(T t, SCSuccess success,
                                      SCError error) {
                // Refreshes the health list from the already-changed model; failures show the
                // ErrorOperation message the same way as the base listener.
                mAdapterHealth.refreshListView(getHealthData());
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.modify_success), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(SCSuccess scSuccess, SCError scError) {

            }

            @Override
            public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) {
                Toast.makeText(getApplicationContext(), ErrorOperation.getErrorMessage(scError, getApplicationContext()), Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * 修改生活信息结果监听
     */
    private SCResultInterface userModifyLifeInfo() {
        return new SCResultInterface() {

            @Override
            public void onCancle(SCSuccess scSuccess, SCError scError) {

            }

            @Override
            public <T> void onSuccess(T t, SCSuccess success,
                                      SCError error) {
                // Refreshes the life list, which holds the meal, wake-up and bed times set by
                // showLifeTimeDialog.
                mAdapterLife.refreshListView(getLifeData());
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.modify_success), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(SCSuccess scSuccess, SCError scError) {

            }

            @Override
            public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) {
                Toast.makeText(getApplicationContext(), ErrorOperation.getErrorMessage(scError, getApplicationContext()), Toast.LENGTH_SHORT).show();
            }
        };
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics session that MobclickAgent.onResume started.
        MobclickAgent.onPause(this);
    }

}
