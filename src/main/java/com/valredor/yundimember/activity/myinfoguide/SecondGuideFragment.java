/*
 * Drives one step of a profile setup guide: the user sets height and weight on two Graduation
 * scales, sees a BMI derived from them, can change the avatar, and then saves or skips. onCreate
 * wires the views and calls loadData, which loads the avatar and fetches the latest BMI record
 * into mScBmiModel. The scale listeners write into that same model and recompute it through
 * configBMI, and the next button uploads it. The avatar path runs pick or capture, then crop, then
 * onActivityResult, which shrinks the bitmap, saves it to mHeadFile and uploads that file. Moving
 * between guide steps is signalled by broadcasts that carry a step number.
 */
package com.valredor.yundimember.activity.myinfoguide;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCBMIModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.SCLog;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.YunDiApplication;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;
import com.valredor.yundimember.activity.MainActivity;
import com.valredor.yundimember.activity.widget.CircleImageView;
import com.valredor.yundimember.activity.widget.Graduation;
import com.valredor.yundimember.common.ErrorOperation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Holds the user model and the BMI model that the scales, the save button and the network
 * callbacks all read and write, plus the avatar file shared by the capture, crop, save and upload
 * steps.
 */
public class SecondGuideFragment extends BaseFragment implements View.OnClickListener {


    private CircleImageView mHeadImageView;
    private Button mNextBtn;
    private Button mSkipBtn;
    private Button mPreviewBtn;
    //Bmi 指数
    private TextView mBmiTv;
    private TextView mWeightTv;
    private TextView mHeightTv;
    /**
     * Compared against resultCode, not requestCode, in onActivityResult.
     */
    private final int CODE_MODIFY = 101;
    /**
     * Set on every click in the avatar dialog. Read by the camera intent, by saveBitmap and by the
     * upload, and kept across recreation through the saved instance state.
     */
    private File mHeadFile;
    private static final String IMAGE_FILE_NAME = "faceImage.jpg";
    /* 请求识别码 */
    private static final int CAMERA_REQUEST_CODE = 111;
    /**
     * The request codes 110, 111 and 112 let onActivityResult tell a gallery pick, a camera shot
     * and a finished crop apart; they must stay distinct.
     */
    private static final int IMAGE_REQUEST_CODE = 110;
    private static final int RESULT_REQUEST_CODE = 112;
    private Graduation mWeightGrdt;
    private Graduation mHeightGrdt;
    private SCUserModel mScUserModel;
    /**
     * Starts null. getBMI creates or replaces it before the scale listeners and the save button
     * use it.
     */
    private SCBMIModel mScBmiModel;
    private Dialog mDialogSelectHead;
    private Button mBtnChangeCancel;
    private Button mBtnChangeByTakePhoto;
    private Button mBtnChangeBySelectImage;
    /**
     * Matched in onRequestPermissionsResult to resume the camera flow after the runtime CAMERA
     * prompt.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;


    public static SecondGuideFragment newInstance(String param1, int param2) {
        SecondGuideFragment fragment = new SecondGuideFragment();
        return fragment;
    }

    /**
     * onCreate overwrites this field with Utils.getUserInfo, so a model set here only counts until
     * the view is built.
     */
    public void setUserModel(SCUserModel scUserModel) {
        this.mScUserModel = scUserModel;
    }

    public SecondGuideFragment() {

    }

    @Override
    protected View onCreate(BaseActivity activity, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The default layout is inflated first; when Utils.getAppType reports the matching app
        // type string, a second layout replaces it. Both layouts must define the same view ids,
        // because the lookups below run on whichever was chosen.
        View view = inflater.inflate(R.layout.fragment_second_guide, container, false);
        if (Utils.getAppType(getActivity()).equals("TENCENT")) {
            view = inflater.inflate(R.layout.fragment_second_guide_tencent, container, false);
        }
        mHeadImageView = (CircleImageView) view.findViewById(R.id.add_head_btn);
        mNextBtn = (Button) view.findViewById(R.id.next_btn);
        mSkipBtn = (Button) view.findViewById(R.id.skip_btn);
        mPreviewBtn = (Button) view.findViewById(R.id.preview_btn);
        mWeightTv = (TextView) view.findViewById(R.id.weigth_tv);
        mHeightTv = (TextView) view.findViewById(R.id.height_tv);
        mBmiTv = (TextView) view.findViewById(R.id.bmi_tv);
        mWeightGrdt = (Graduation) view.findViewById(R.id.weigth_grdt);
        mHeightGrdt = (Graduation) view.findViewById(R.id.height_grdt);

        // Loaded before loadData runs, because loadData and getBMI read the avatar and userId from
        // it.
        mScUserModel = Utils.getUserInfo(getActivity()); //赋值

        mHeadImageView.setOnClickListener(changeAvatarOnClick()); //设置头像点击事件
        mWeightGrdt.setValueChangeListener(weightGrdt());   //设置体重改变的监听
        mHeightGrdt.setValueChangeListener(heightGrdt());      //设置身高改变的监听
        mSkipBtn.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        mPreviewBtn.setOnClickListener(this);
        // Runs after the listeners are attached. So when getBMI later calls setValue on the
        // scales, those listeners may fire too, depending on how Graduation reports programmatic
        // changes.
        loadData();
        return view;
    }

    @Override
    protected void lazyLoad() {

    }

    private Graduation.OnValueChangeListener weightGrdt() {
        return new Graduation.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                // Multiplying by 10 and dividing by 10f cancel out, so the int cast does the
                // rounding, and it truncates. A scale value of 65.7 gives 657 / 10f = 65.7, which
                // becomes 65. The model then stores "65".
                int mFweight = (int) (mWeightGrdt.getValue() * 10 / 10f);
                mWeightTv.setText(getString(R.string.user_weight) + ":" + mFweight + "kg");
                mScBmiModel.setWeight(String.valueOf(mFweight));
                configBMI();
            }
        };
    }

    private Graduation.OnValueChangeListener heightGrdt() {
        return new Graduation.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                // Same truncation as for weight: 172.9 becomes 172 and is stored as "172".
                int mFheight = (int) (mHeightGrdt.getValue() * 10 / 10f);
                mHeightTv.setText(getString(R.string.user_height) + ":" + mFheight + "cm");
                mScBmiModel.setHeight(String.valueOf(mFheight));
                configBMI();
            }
        };
    }


    /**
     * Shows the progress dialog. The getBMI callbacks dismiss it, or getBMI dismisses it at once
     * when there is no userId to query.
     */
    private void loadData() {
        // 加载头像和获取BMI
        showProgressDialog();
        if (mScUserModel.getAvatar() != null && !TextUtils.isEmpty(mScUserModel.getAvatar())) {
            SCSDKOpenAPI.getInstance(getActivity()).imageLoader(mScUserModel.getAvatar(), mHeadImageView, null);
        }
        getBMI();
    }

    @Override
    public void onClick(View v) {
        // Skip asks for confirmation first, next saves the BMI record, and preview broadcasts step
        // 0 to go back.
        switch (v.getId()) {
            case R.id.skip_btn: {
                // 数据跳过提示
                showWarmingDialog();
            }
            break;
            // 保存BMI数据上传和跳转到下一个
            case R.id.next_btn: {
                showProgressDialog();
                // The measure time is stamped at the moment of saving, in the local zone, as a
                // four-digit year, month and day, then the time on a 24-hour clock with seconds.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                String str = formatter.format(curDate);
                mScBmiModel.setMeasureTime(str);
                // SERVERONLY sends the record to the server. addBMIResult broadcasts step 2 on
                // success and shows a toast on failure, and both paths close the progress dialog.
                SCSDKOpenAPI.getInstance(getActivity()).addBMIData(mScBmiModel, addBMIResult(), SCEnum.STYLE_GETDATA.SERVERONLY);
            }
            break;
            //返回前一个页面
            case R.id.preview_btn:
                getActivity().sendBroadcast(new Intent().setAction("BROADCAST_GUIDE_INFO").putExtra("BUNDLE_GUIDE_INFO_STEP", 0));
                break;
        }
    }

    /**
     * The positive button only closes the dialog and the user stays on this step. The negative
     * button leaves the guide for MainActivity without saving any BMI data.
     */
    private void showWarmingDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.skip_dialog_title))
                .setMessage(getString(R.string.skip_dialog_text))
                .setPositiveButton(R.string.skip_cancle_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.skip_confirm_text,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.dismiss();
                                openActivity(MainActivity.class);
                                YunDiApplication.getInstance().finishAllActivity();
                            }
                        }).show();
    }

    /**
     * 获取BMI
     */
    private void getBMI() {
        // Reuses an existing model so that values set earlier are not discarded. The userId is
        // copied in so that a later addBMIData call carries it.
        mScBmiModel = mScBmiModel == null ? new SCBMIModel() : mScBmiModel;
        if (mScUserModel != null && mScUserModel.getUserId() != null) {
            mScBmiModel.setUserId(mScUserModel.getUserId());
            // Asks the server for BMI data for this user. On success the first entry of the list
            // becomes the working model; on empty results or failure, default height and weight
            // from string resources are used.
            SCSDKOpenAPI.getInstance(getActivity()).getBMIData(mScUserModel, new SCResultInterface() {
                @Override
                public <T> void onSuccess(T objectlist, SCSuccess success, SCError error) {
                    dismissProgressDialog();
                    // The SDK's generic result is cast to a list of SCBMIModel. A null or empty
                    // list, or a null first entry, falls through to the defaults branch.
                    List<SCBMIModel> bmiList = (List<SCBMIModel>) objectlist;
                    if (bmiList != null && bmiList.size() != 0 && bmiList.get(0) != null) {
                        mScBmiModel = bmiList.get(0);
                        // Missing fields become "0", so Float.parseFloat always gets a string. A
                        // non-numeric string from the server would still throw here.
                        String bmiStr = mScBmiModel.getBmi() == null ? "0" : mScBmiModel.getBmi();
                        String heightStr = mScBmiModel.getHeight() == null ? "0" : mScBmiModel.getHeight();
                        String weightStr = mScBmiModel.getWeight() == null ? "0" : mScBmiModel.getWeight();
                        float mFheight = Float.parseFloat(heightStr);
                        float mFweight = Float.parseFloat(weightStr);
                        mBmiTv.setText("BMI:" + bmiStr);
                        mHeightTv.setText(getString(R.string.user_height) + ":" + heightStr + getString(R.string.cm));
                        mWeightTv.setText(getString(R.string.user_weight) + ":" + weightStr + getString(R.string.kg));
                        // The scales take int values, so a stored height of "172.5" moves the
                        // scale to 172, while the label keeps "172.5".
                        mHeightGrdt.setValue(((int) mFheight));
                        mWeightGrdt.setValue(((int) mFweight));
                        mScBmiModel.setHeight(heightStr);
                        mScBmiModel.setWeight(weightStr);
                        // The label shows the server's BMI string, but the model's BMI is
                        // recalculated from the parsed height and weight. The two can differ if
                        // the server value was rounded differently.
                        mScBmiModel.setBmi(Utils.calBmi(mFheight, mFweight));

                    } else {
                        mHeightTv.setText(getString(R.string.user_height) + ":" + getString(R.string.user_height_default) + "cm");
                        mWeightTv.setText(getString(R.string.user_weight) + ":" + getString(R.string.user_weight_default) + "kg");
                        // user_height_default and user_weight_default are parsed with
                        // Integer.parseInt, so both resources must be plain integer strings or
                        // this throws NumberFormatException.
                        mHeightGrdt.setValue(Integer.parseInt(getResources().getString(R.string.user_height_default)));
                        mWeightGrdt.setValue(Integer.parseInt(getResources().getString(R.string.user_weight_default)));
                        mHeightGrdt.setValue(Integer.parseInt(getResources().getString(R.string.user_height_default)));
                        mWeightGrdt.setValue(Integer.parseInt(getResources().getString(R.string.user_weight_default)));

                        mScBmiModel.setHeight(getResources().getString(R.string.user_height_default));
                        mScBmiModel.setWeight(getResources().getString(R.string.user_weight_default));
                        int weight = Integer.parseInt(getResources().getString(R.string.user_weight_default));
                        int height = Integer.parseInt(getResources().getString(R.string.user_height_default));
                        // The default BMI is computed from the same default resources, so the
                        // label and the model agree on a first visit.
                        mScBmiModel.setBmi(Utils.calBmi(height, weight));
                        mBmiTv.setText("BMI:" + Utils.calBmi(height, weight));
                    }
                }

                @Override
                public void onFinish(SCSuccess success, SCError error) {

                }

                @Override
                public void onFailure(SCSuccess success, SCError error, Throwable response) {
                    // A failed request gives the same defaults as an empty result, so the user can
                    // still adjust and save.
                    dismissProgressDialog();
                    mHeightTv.setText(getString(R.string.user_height) + ":" + getString(R.string.user_height_default) + getString(R.string.cm));
                    mWeightTv.setText(getString(R.string.user_weight) + ":" + getString(R.string.user_weight_default) + getString(R.string.kg));
                    mHeightGrdt.setValue(Integer.parseInt(getResources().getString(R.string.user_height_default)));
                    mWeightGrdt.setValue(Integer.parseInt(getResources().getString(R.string.user_weight_default)));
                    mHeightGrdt.setValue(Integer.parseInt(getResources().getString(R.string.user_height_default)));
                    mWeightGrdt.setValue(Integer.parseInt(getResources().getString(R.string.user_weight_default)));

                    mScBmiModel.setHeight(getResources().getString(R.string.user_height_default));
                    mScBmiModel.setWeight(getResources().getString(R.string.user_weight_default));
                    int weight = Integer.parseInt(getResources().getString(R.string.user_weight_default));
                    int height = Integer.parseInt(getResources().getString(R.string.user_height_default));
                    mScBmiModel.setBmi(Utils.calBmi(height, weight));
                    mBmiTv.setText("BMI:" + Utils.calBmi(height, weight));

                }

                @Override
                public void onCancle(SCSuccess success, SCError error) {

                }
            }, SCEnum.STYLE_GETDATA.SERVERONLY, 1, 1);

        } else {
            // With no user or no userId no request is made; the progress dialog shown in loadData
            // is closed here, and the scales keep their layout values.
            dismissProgressDialog();
        }
    }


    /**
     * 配置BMI 计算BMI
     */
    private void configBMI() {
        // Called from both scale listeners after they store the new value, so it always reads the
        // latest pair.
        if (mScBmiModel != null) {
            // Null fields are normalized to "0" and written back before the zero checks below.
            String weightStr = mScBmiModel.getWeight() == null ? "0" : mScBmiModel.getWeight();
            String heighetStr = mScBmiModel.getHeight() == null ? "0" : mScBmiModel.getHeight();
            mScBmiModel.setWeight(weightStr);
            mScBmiModel.setHeight(heighetStr);
            //如何身高和体重都有值，则计算BMI
            if (mScBmiModel.getWeight() == null || mScBmiModel.getWeight().length() == 0 || mScBmiModel.getWeight().equals("0") || mScBmiModel.getWeight().equals("0.0")) {
                mScBmiModel.setBmi("0");
            } else if (mScBmiModel.getHeight() == null || mScBmiModel.getHeight().length() == 0 || mScBmiModel.getHeight().equals("0") || mScBmiModel.getHeight().equals("0.0")) {
                mScBmiModel.setBmi("0");
            } else {
                // Only reached when both values are non-zero. For example, weight "70" and height
                // "175" call Utils.calBmi(175.0, 70.0), height first, matching the order used in
                // getBMI.
                float weight = Float.parseFloat(weightStr);
                float height = Float.parseFloat(heighetStr);
                mScBmiModel.setBmi(Utils.calBmi(height, weight));
                // A calculated BMI of "0" or empty is shown as "BMI:" with no number rather than
                // "BMI:0".
                String bmiStr = Utils.isEmpty(mScBmiModel.getBmi()) ? "" : (mScBmiModel.getBmi().equals("0") ? "" : mScBmiModel.getBmi().toString());
                mBmiTv.setText("BMI:" + bmiStr);
            }
        }
    }

    /**
     * 添加Bmi 数据
     *
     * @return 回调结果
     */
    private SCResultInterface addBMIResult() {
        return new SCResultInterface() {
            @Override
            public <T> void onSuccess(T objectlist, SCSuccess success, SCError error) {
                dismissProgressDialog();
                // The fragment may have been detached while the request was running; without this
                // check sendBroadcast would be called on a null activity.
                if (getActivity() == null) return;
                // Step 2 tells the guide to advance, as opposed to the step 0 sent by the preview
                // button.
                getActivity().sendBroadcast(new Intent().setAction("BROADCAST_GUIDE_INFO").putExtra("BUNDLE_GUIDE_INFO_STEP", 2));
            }

            @Override
            public void onFinish(SCSuccess success, SCError error) {

            }

            @Override
            public void onFailure(SCSuccess success, SCError error, Throwable response) {
                dismissProgressDialog();
                if (getActivity() == null) return;
                // ErrorOperation turns the SDK error into a user-facing message, and the user
                // stays on this step to retry.
                Toast.makeText(getActivity(), ErrorOperation.getErrorMessage(error, getActivity()), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancle(SCSuccess success, SCError error) {

            }
        };
    }


    /**
     * 处理头像的点击事件
     */
    private View.OnClickListener changeAvatarOnClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new bottom-aligned dialog is built on every tap, and the field always refers
                // to the latest one so the cancel button and onActivityResult can dismiss it.
                mDialogSelectHead = new Dialog(getActivity(),
                        R.style.mydialogstyle);
                mDialogSelectHead.getWindow().setGravity(Gravity.BOTTOM);
                mDialogSelectHead.setContentView(R.layout.dialog_change_head);
                // Touching outside does not close the dialog; the user must pick an option or
                // press cancel.
                mDialogSelectHead.setCanceledOnTouchOutside(false);
                mBtnChangeCancel = (Button) mDialogSelectHead
                        .findViewById(R.id.change_cancel);
                mBtnChangeByTakePhoto = (Button) mDialogSelectHead
                        .findViewById(R.id.change_by_take_photo);
                mBtnChangeBySelectImage = (Button) mDialogSelectHead
                        .findViewById(R.id.change_by_select_image);
                mBtnChangeCancel.setOnClickListener(mDialogListener);
                mBtnChangeByTakePhoto.setOnClickListener(mDialogListener);
                mBtnChangeBySelectImage.setOnClickListener(mDialogListener);
                mDialogSelectHead.show();
            }


        };
    }

    private View.OnClickListener mDialogListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The target file is reset to faceImage.jpg at the root of external storage before
            // every choice. The camera writes there, and saveBitmap later overwrites it with the
            // PNG-encoded crop.
            mHeadFile = new File(Environment.getExternalStorageDirectory(),
                    IMAGE_FILE_NAME);
            switch (v.getId()) {
                case R.id.change_by_select_image:
                    // Opens the gallery for any image type. The chosen Uri comes back under
                    // IMAGE_REQUEST_CODE and goes straight to cropping.
                    Intent imageIntent = new Intent(Intent.ACTION_PICK);
                    imageIntent.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(imageIntent, IMAGE_REQUEST_CODE);
                    break;
                case R.id.change_by_take_photo:
                    // From API 23 the camera needs a runtime permission, so that path goes through
                    // checkCameraPermssion. Older versions start the capture directly.
                    if (Build.VERSION.SDK_INT >= 23) {
                        checkCameraPermssion();
                    } else {
                        Intent cameraIntent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        // 判断存储卡是否可以用，可用进行存储
                        if (Utils.hasSdcard()) {
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(mHeadFile));
                        }
                        startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
                    }
                    break;
                case R.id.change_cancel:
                    mDialogSelectHead.dismiss();
                    break;
            }
        }

    };


    private void checkCameraPermssion() {
        // If the permission is missing, the request result arrives in onRequestPermissionsResult
        // under REQUEST_CODE_ASK_PERMISSIONS, which then starts the same capture intent.
        int permissionCheck = getActivity().checkSelfPermission(Manifest.permission.CAMERA);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_ASK_PERMISSIONS);
        } else {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 判断存储卡是否可以用，可用进行存储
            if (Utils.hasSdcard()) {
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mHeadFile));
            }
            startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // An empty grantResults array counts as denied, so a cancelled prompt shows the
                // toast instead of opening the camera.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // 判断存储卡是否可以用，可用进行存储
                    if (Utils.hasSdcard()) {
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mHeadFile));
                    }
                    startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
                } else {
                    Toast.makeText(getActivity(), "请先到'系统权限管理'中设置'信任此应用'", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Any other request code is passed to the base class unchanged.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (resultCode == CODE_MODIFY) {
            data.getExtras();
        }

        // 处理相册、拍照和裁剪的返回结果
        if (resultCode == getActivity().RESULT_OK) {
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    // The gallery returns a content Uri in the result intent, while the camera
                    // result is read back from mHeadFile below.
                    startPhotoZoom(data.getData());
                    break;
                case CAMERA_REQUEST_CODE:
                    if (Utils.hasSdcard()) {
                        startPhotoZoom(Uri.fromFile(mHeadFile));
                    } else {
                        Toast.makeText(getActivity(), R.string.no_SD_card,
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case RESULT_REQUEST_CODE:
                    if (data != null) {
                        // The crop was started with return-data true, so the cropped bitmap comes
                        // back inside the extras under "data" rather than as a file.
                        Bitmap photo = data.getExtras().getParcelable("data");
                        if (photo != null) {
                            // zoomOutImage also writes the bitmap to mHeadFile, which must happen
                            // before uploadHeadImage reads that path.
                            photo = zoomOutImage(photo);
                            mHeadImageView.setImageBitmap(photo);
                            uploadHeadImage();// 上传头像
                        } else {
                            // Returning here skips the dialog dismissal below, so the choice
                            // dialog stays open when the crop gives back no bitmap.
                            return;
                        }
                    }
                    break;
                default:
                    if (mDialogSelectHead != null && mDialogSelectHead.isShowing()) {
                        mDialogSelectHead.dismiss();
                    }
            }
            // After a handled result the choice dialog is closed, so a successful pick, capture or
            // crop ends the avatar flow.
            if (mDialogSelectHead != null && mDialogSelectHead.isShowing()) {
                mDialogSelectHead.dismiss();
            }
        }
    }

    /**
     * 上传头像
     */
    private void uploadHeadImage() {
        // The upload needs a non-empty userId. Without one the user sees a login prompt and the
        // new avatar is only shown locally.
        if (mScUserModel != null && mScUserModel.getUserId() != null && !TextUtils.isEmpty(mScUserModel.getUserId())) {
            SCSDKOpenAPI.getInstance(getActivity()).userUploadAvater(mHeadFile.getPath(), mScUserModel.getUserId(), uploadHeadImageListener());
        } else {
            Toast.makeText(getActivity(), R.string.please_login_in, Toast.LENGTH_SHORT).show();
        }
    }

    //注册上传头像监听事件
    private SCResultInterface uploadHeadImageListener() {
        return new SCResultInterface() {
            @Override
            public <T> void onSuccess(T objectlist, SCSuccess success, SCError error) {
                // getClass().equals accepts only an exact SCUserModel, not a subclass.
                if (objectlist != null && objectlist.getClass().equals(SCUserModel.class)) {
                    SCUserModel temp = (SCUserModel) objectlist;
                    String oldAvatar = temp.getAvatar();
                    if (oldAvatar != null && !TextUtils.isEmpty(oldAvatar)) {
                        // The avatar URL in the returned model is cleared from the image cache
                        // before loading. Without this, a reused URL could keep showing the cached
                        // old picture.
                        SCSDKOpenAPI.getInstance(getActivity()).imageLoaderClearCache(oldAvatar);
                        SCSDKOpenAPI.getInstance(getActivity()).imageLoader(oldAvatar, mHeadImageView, null);
                    }
                }
            }

            @Override
            public void onFinish(SCSuccess success, SCError error) {

            }

            @Override
            public void onFailure(SCSuccess success, SCError error, Throwable response) {
                // A failed upload is only logged; the locally set bitmap stays in the view.
                SCLog.sysout(error);
            }

            @Override
            public void onCancle(SCSuccess success, SCError error) {

            }
        };

    }


    private void startPhotoZoom(Uri uri) {

        // Asks an external crop activity for a square 320 by 320 result. The result returns under
        // RESULT_REQUEST_CODE, where onActivityResult reads the bitmap from the "data" extra.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX,aspectY 是宽高的比例，这里设置正方形
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    /*压缩图片*/
    public Bitmap zoomOutImage(Bitmap bitmap) {
        // With no bitmap or no target file there is nothing to write, so the input is returned
        // unchanged.
        if (bitmap == null || mHeadFile == null) {
            return bitmap;
        }
        // The first save writes the full-size bitmap. The size check below measures the file that
        // save produced.
        bitmap = this.saveBitmap(bitmap);

        // This rewrites the file until it is at most 1 MiB (1024 * 1024 = 1048576 bytes). PNG takes
        // no quality, so each pass halves the bitmap's width and height to make the file smaller.
        while (mHeadFile.length() > 1024 * 1024) {
            SCLog.sysout(mHeadFile.length());
            // A 320 by 320 crop that is still over the limit is rewritten at 160 by 160, then at
            // 80 by 80, and so on, until the file is small enough.
            bitmap = this.saveBitmap(Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true));
        }
        return bitmap;
    }

    public Bitmap saveBitmap(Bitmap bitmap) {
        FileOutputStream fos;
        try {
            // Any earlier file at this path is deleted first, so the length checked by
            // zoomOutImage belongs only to the latest write.
            if (mHeadFile.exists()) {
                mHeadFile.delete();
            }
            fos = new FileOutputStream(mHeadFile);
            // Writes PNG bytes even though the file name ends in .jpg.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            // Write errors are only printed. The bitmap is still returned, so callers cannot tell
            // whether the file was updated.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // File is Serializable, so the chosen path survives recreation of the fragment while the
        // camera or crop activity is in front. onActivityResult can then still find the captured
        // image.
        outState.putSerializable("filepath", mHeadFile); // 保存图片文件路径

    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            File pathfile = (File) savedInstanceState.getSerializable("filepath");
            // A saved null path leaves the current field as it is rather than clearing it.
            if (pathfile != null) {
                mHeadFile = pathfile;
            }
        }
    }
}
