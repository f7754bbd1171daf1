/*
 * Lets a user record a symptom entry and posts it to the server through ValredorAPIImpl. An entry
 * holds a time picked in a wheel dialog, symptoms chosen on a separate screen, free text, and
 * photos in three categories: medical record, prescription and check report. The picker, gallery
 * and symptom screens report back through onActivityResult, which rewrites the per-category path
 * lists and their GridAdapters. The title bar's confirm button validates the input and fills the
 * shared scBasicSymptomsModel; when photos exist it starts UploadImageAsyncTask, which sends one
 * upload per non-empty category. Three volatile finish flags are shared by that task and its
 * callbacks, and the symptom is posted only once all three are true; with no photos it is posted
 * directly, and on success the screen broadcasts an update and finishes.
 */
package com.valredor.yundimember.activity.myhealth;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.litesuits.android.async.Log;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCBasicAttachModel;
import com.valredor.sdk.model.SCBasicSymptomsModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.util.BitMapUtil;
import com.valredor.util.FileUtils;
import com.valredor.util.Res;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.widget.NoScrollGridView;
import com.valredor.yundimember.common.ErrorOperation;
import com.valredor.yundimember.model.ImageItem;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * Screen for adding one symptom record. TitleActivity drives setup by calling setContentView and
 * setChangeTitleText, and this class is the click listener for every control it wires.
 */
@SuppressWarnings("deprecation")
public class MyUserAddSymptomActivity extends TitleActivity implements View.OnClickListener {
    private static final String TAG = MyUserAddSymptomActivity.class.getSimpleName();
    public static Bitmap mBitmap;
    /**
     * Request code passed to requestPermissions for the combined camera and read-storage request;
     * onRequestPermissionsResult matches on it.
     */
    private final int REQUEST_CODE_ASK_CAMERA_STORE_PERMISSIONS = 123;
    private final int REQUEST_CODE_ASK_STORE_PERMISSIONS = 124;
    /**
     * Holds PackageManager.PERMISSION_GRANTED, so checkSelfPermission results and grantResults
     * entries are compared against this value.
     */
    private final int haveGetPermission = PackageManager.PERMISSION_GRANTED;
    private View mChangeTimeLayout;
    private TextView mTimeTextView;
    private View mTempView;
    private Bundle mBundle;
    /**
     * mCreateTime is the chosen record time as a full date-time string from Utils: it seeds the
     * picker's initial position and is replaced in onDateSet. TAKE_PICTURE is the request code for
     * the system camera intent started by photo().
     */
    private String mCreateTime; private static final int TAKE_PICTURE = 1;
    /**
     * Set by photo() to the file the camera writes into; addPicture later reads the photo back
     * from this same Uri, so photo() must run before that result arrives.
     */
    private Uri imageUri;
    /**
     * Request codes for onActivityResult: one per category picker, plus one for the gallery
     * preview, which can hand back an edited list. The symptom chooser uses the literal 4100,
     * which differs from all of these.
     */
    private static final int REQUEST_IMAGE_MEDICAL_RECORD = 2;
    private static final int REQUEST_IMAGE_PRESCRIPTION = 3;
    private static final int REQUEST_IMAGE_CHECK_REPORT = 4;
    private static final int REQUEST_SHOW_GALLERY = 5;
    /**
     * Category ids used internally and also sent to GalleryActivity as "urllist_type";
     * refreshGallery reads the id back to decide which list the returned paths replace.
     */
    public static final int IMAGE_URL_LIST_TYPE_MEDICAL_RECORD = 0;
    public static final int IMAGE_URL_LIST_TYPE_PRESCRIPTION = 1;
    public static final int IMAGE_URL_LIST_TYPE_CHECK_REPORT = 2;
    /**
     * Caps both the multi-image picker's selection per category and the size of the shared camera
     * list in takePicture.
     */
    private static final int MAX_IMAGE_SELECT_COUNT = 6;
    private View mMedicalRecordView;//病历
    private ImageView mMedicalRecordAdd;
    private NoScrollGridView mMedicalRecordImageGridView;
    private GridAdapter mMedicalRecordGridAdapter;
    private View mPrescriptionView;//处方
    private ImageView mPrescriptionAdd;
    private NoScrollGridView mPrescriptionImageGridView;
    private GridAdapter mPrescriptionGridAdapter;
    private View mCheckReportView;//检查报告
    private ImageView mCheckReportAdd;
    private NoScrollGridView mCheckReportImageGridView;
    private GridAdapter mCheckReportGridAdapter;
    /**
     * Local file paths chosen for each category. They back the grid adapters, serve as
     * preselection when the picker reopens, and are what UploadImageAsyncTask uploads.
     * refreshGallery can set them to null, so readers must null-check.
     */
    private ArrayList<String> mMedicalRecordImageList = new ArrayList<String>();
    private ArrayList<String> mPrescriptionImageList = new ArrayList<String>();
    private ArrayList<String> mCheckReportImageList = new ArrayList<String>();
    private RelativeLayout mSelectSymptomAdd; //自选症状
    private LinearLayout mSelectSymptomLl; //自选症状
    private TextView mSelectSymptomTv;
    /**
     * Single model instance filled by addSymoptom and by the upload callbacks, which attach the
     * returned file records before the model is posted; repeated confirms reuse and overwrite the
     * same object.
     */
    private SCBasicSymptomsModel scBasicSymptomsModel = new SCBasicSymptomsModel();
    protected EditText mAddOtherSymptomEditText;
    /**
     * 是否处理完毕病历图片
     */
    private volatile boolean mMedicalRecordUploadFinish = false;
    /**
     * 是否处理完毕处方图片
     */
    private volatile boolean mPrescriptionUploadFinish = false;
    /**
     * 是否处理完毕检查报告图片
     */
    private volatile boolean mCheckReportUploadFinish = false;
    
    /**
     * Current spinner shown while saving. addImgShowDialog replaces it with a new dialog on every
     * call; addImgStopDialog dismisses whichever one is current.
     */
    private ProgressDialog dialog;
    
    /**
     * Setup hook called by TitleActivity. Every view must be looked up before initWidget and
     * startInvoke run, because both dereference these fields immediately.
     */
    @Override
    protected void setContentView() throws Exception {
        // Turns off the analytics SDK's automatic activity timing, so the manual
        // onPageStart/onPageEnd calls in onResume and onPause do the page tracking instead.
        MobclickAgent.openActivityDurationTrack(false);
        setContentView(R.layout.activity_myuser_add_symptom);
        
        Res.init(this);
        // Default record time is "now". Picking a time later updates both this string and the
        // visible label.
        this.mCreateTime = Utils.getCurrentTime();
        this.mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.health_record_add_ill_case_pics_default_bg);
        
        this.mChangeTimeLayout = findViewById(R.id.activity_myuser_add_symptom_changetime_layout);
        this.mTimeTextView = (TextView)findViewById(R.id.activity_myuser_add_symptom_time_textview);
        // The label is the source of the record date: addSymoptom parses this text back with the
        // same pattern, so the display format and that parse must stay in step.
        this.mTimeTextView.setText(Utils.getCurrentTime("yyyy年MM月dd日 HH:mm"));
        
        this.mSelectSymptomAdd = (RelativeLayout)findViewById(R.id.rl_myuser_select_symptom_add);
        this.mSelectSymptomLl = (LinearLayout)findViewById(R.id.ll_myuser_select_symptom);
        this.mSelectSymptomTv = (TextView)findViewById(R.id.tv_myuser_select_symptom);
        this.mAddOtherSymptomEditText = (EditText)findViewById(R.id.et_activity_add_symptom_other);
        
        this.mMedicalRecordView = findViewById(R.id.myuser_medical_record_image_view);
        this.mPrescriptionView = findViewById(R.id.myuser_prescription_image_view);
        this.mCheckReportView = findViewById(R.id.myuser_check_report_image_view);
        
        this.mMedicalRecordAdd = (ImageView)findViewById(R.id.myuser_medical_record_add);
        this.mMedicalRecordImageGridView = (NoScrollGridView)findViewById(R.id.myuser_medical_record_image_gridview);
        this.mPrescriptionAdd = (ImageView)findViewById(R.id.myuser_prescription_add);
        this.mPrescriptionImageGridView = (NoScrollGridView)findViewById(R.id.myuser_prescription_image_gridview);
        this.mCheckReportAdd = (ImageView)findViewById(R.id.myuser_check_report_add);
        this.mCheckReportImageGridView = (NoScrollGridView)findViewById(R.id.myuser_check_report_image_gridview);
        
        // Listeners are attached only after every view above is found and the grid selectors are
        // set.
        initWidget();
        this.startInvoke();
    }
    
    /**
     * A transparent selector removes the default press highlight on the three thumbnail grids.
     */
    private void initWidget() {
        mMedicalRecordImageGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mPrescriptionImageGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mCheckReportImageGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }
    
    @Override
    protected void setChangeTitleText() throws Exception {
        // Puts the title bar into layout mode 4, turns its menu button into a confirm button
        // routed to onClick, and sets the screen title.
        this.displayTitleLayout(4);
        this.mTopMenuBtn.setText(R.string.confirm);
        this.mTopMenuBtn.setOnClickListener(this);
        this.mTopTitleTextView.setText(R.string.symptom_add);
    }
    
    /**
     * Routes the time row, the three add buttons and the symptom row to onClick. Each grid gets
     * its own item listener tagged with its category id, so a tap opens the gallery on the right
     * list.
     */
    private void startInvoke() {
        this.mChangeTimeLayout.setOnClickListener(this);
        mMedicalRecordAdd.setOnClickListener(this);
        mPrescriptionAdd.setOnClickListener(this);
        mCheckReportAdd.setOnClickListener(this);
        mSelectSymptomAdd.setOnClickListener(this);
        
        mMedicalRecordImageGridView.setOnItemClickListener(new GridViewItemClickListener(IMAGE_URL_LIST_TYPE_MEDICAL_RECORD));
        mPrescriptionImageGridView.setOnItemClickListener(new GridViewItemClickListener(IMAGE_URL_LIST_TYPE_PRESCRIPTION));
        mCheckReportImageGridView.setOnItemClickListener(new GridViewItemClickListener(IMAGE_URL_LIST_TYPE_CHECK_REPORT));
    }
    
    /**
     * <p>Function:onClick</p>
     * <p>Description: 控件点击事件</p>
     * @param arg0
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    public void onClick(View arg0) {
        // TitleActivity's own click handling runs first; the branches below act only on this
        // screen's views.
        super.onClick(arg0);
        if (arg0 == this.mChangeTimeLayout) {
            showAddSymptomTimeDialog();
        } else if (arg0 == this.mTopMenuBtn) {
            addSymoptom();
        } else if (arg0 == this.mMedicalRecordAdd || arg0 == this.mPrescriptionAdd || arg0 == this.mPrescriptionAdd || arg0 == this.mCheckReportAdd) {
            // From API 23 the camera and storage permissions are granted at runtime, so the picker
            // opens only after checkCameraPermssion succeeds; older versions open it at once.
            if(Build.VERSION.SDK_INT >= 23){
                // Saved because the permission result callback gets no view;
                // onRequestPermissionsResult passes this saved view to addPic to know which
                // category's picker to open.
                mTempView = arg0;
                checkCameraPermssion(arg0);
            }else {
                addPic(arg0);
            }
        }else if(arg0 == mSelectSymptomAdd){
        	//自选症状
        	Intent intent = new Intent(this, SelectSymptomActivity.class);
        	// The chosen symptom text returns in onActivityResult under request code 4100.
        	this.startActivityForResult(intent, 4100);
        }
    }
    
    private void showAddSymptomTimeDialog() {
        // The earliest selectable time is 70 years of 365 days before now: 70 × 365 × 86,400,000
        // ms = 2,207,520,000,000 ms. The leading 70L keeps the product in long arithmetic, since
        // it far exceeds the int range. The latest time is now, and the wheel starts at the parsed
        // mCreateTime.
        TimePickerDialog mDialogAll = new TimePickerDialog.Builder().setMinMillseconds(System.currentTimeMillis() - 70L * 24 * 60 * 60 * 365 * 1000).setMaxMillseconds(System.currentTimeMillis()).setCurrentMillseconds(Utils.strToYMDHMSDate(this.mCreateTime).getTime()).setType(Type.ALL).setCyclic(false).setThemeColor(getResources().getColor(R.color.app_base_color)).setTitleStringId("").setCallBack(new OnDateSetListener() {
            
            /**
             * @see com.jzxiang.pickerview.listener.OnDateSetListener#onDateSet(com.jzxiang.pickerview.TimePickerDialog, long)
             */
            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                // Updates the label and mCreateTime from the same millisecond value, so the label
                // that is saved and the next picker start position agree.
                MyUserAddSymptomActivity.this.mTimeTextView.setText(Utils.StringPattern(millseconds, "yyyy年MM月dd日 HH:mm"));
                MyUserAddSymptomActivity.this.mCreateTime = Utils.getStringDateTime(millseconds);
            }
            
        }).build();
        mDialogAll.show(this.getSupportFragmentManager(), "all");
    }
    
    /**
     * Creates an empty JPEG in the public DCIM folder, named by the current millisecond timestamp,
     * and asks the camera app to write into it. The result comes back as TAKE_PICTURE, and
     * takePicture reads the file through imageUri.
     */
    public void photo() {
        /*
         * 第 1 步: 创建拍照存储的图片文件
         */
        try {
            
            String filename = String.valueOf(System.currentTimeMillis());
            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            File outputImage = new File(path, filename + ".jpg");
            // A file of the same name would be replaced: it is deleted and recreated empty before
            // the camera writes to it.
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
            
            imageUri = Uri.fromFile(outputImage);
            /*
             * 第 2 步: 创建拍照Action的Intent
             */
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            
            /*
             * 第 3 步: 设置照片存储路径
             */
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            
            /*
             * 第 4 步: 启动拍照Activity
             */
            startActivityForResult(intent, TAKE_PICTURE);
            
        } catch (IOException e) {
            // On an IO failure the camera is not started and imageUri keeps its previous value.
            e.printStackTrace();
        }
        
    }
    
    /**
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logs every returned result code, whatever the request.
        Log.e("onActivityResult", "onActivityResult" + resultCode);
        // Dispatches on request code. Each category picker result goes to addImageToGallery with
        // its category id, the gallery preview result goes to refreshGallery, and 4100 is the
        // symptom chooser.
        switch (requestCode) {
            case TAKE_PICTURE:
                try {
                    takePicture(resultCode, data);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                break;
            case REQUEST_IMAGE_MEDICAL_RECORD:
                addImageToGallery(IMAGE_URL_LIST_TYPE_MEDICAL_RECORD, resultCode, data);
                break;
            
            case REQUEST_IMAGE_PRESCRIPTION:
                addImageToGallery(IMAGE_URL_LIST_TYPE_PRESCRIPTION, resultCode, data);
                break;
            
            case REQUEST_IMAGE_CHECK_REPORT:
                addImageToGallery(IMAGE_URL_LIST_TYPE_CHECK_REPORT, resultCode, data);
                break;
            
            case REQUEST_SHOW_GALLERY:
                refreshGallery(resultCode, data);
                break;
            // Only an OK result reveals the symptom row. The returned text is later read back from
            // mSelectSymptomTv by addSymoptom, both for validation and for building the
            // description.
            case 4100://自选症状
            	if (resultCode == RESULT_OK) {
            		mSelectSymptomLl.setVisibility(View.VISIBLE);
            		String symptomStr = data.getStringExtra("EXTRA_SELECT_SYMPTOM");
            		mSelectSymptomTv.setText(symptomStr);
            	}
            	break;
            default:
                break;
            
        }
        
    }
    
    /**
     * Applies a picker result to one category. The picker was opened with the current list as
     * preselection, so its result is the whole new selection, and the list is replaced rather than
     * appended to. For example, with 2 images already chosen and 1 more ticked, the picker returns
     * 3 paths and the list becomes those 3.
     */
    private void addImageToGallery(int imageType, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            List<String> path = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
            if (imageType == IMAGE_URL_LIST_TYPE_MEDICAL_RECORD) {
                mMedicalRecordView.setVisibility(View.VISIBLE);
                // Clearing and refilling the same ArrayList keeps the instance the adapter already
                // holds, so setmImageList only needs to trigger a redraw.
                mMedicalRecordImageList.clear();
                mMedicalRecordImageList.addAll(path);
                // Each grid's adapter is created on first use and reused afterwards; the section
                // view is made visible before the grid fills.
                if (mMedicalRecordGridAdapter == null) {
                    mMedicalRecordGridAdapter = new GridAdapter(this, mMedicalRecordImageList);
                    mMedicalRecordImageGridView.setAdapter(mMedicalRecordGridAdapter);
                }else{
                    mMedicalRecordGridAdapter.setmImageList(mMedicalRecordImageList);
                }
                
            }else if (imageType == IMAGE_URL_LIST_TYPE_PRESCRIPTION) {
                mPrescriptionView.setVisibility(View.VISIBLE);
                mPrescriptionImageList.clear();
                mPrescriptionImageList.addAll(path);
                if(mPrescriptionGridAdapter==null){
                    mPrescriptionGridAdapter = new GridAdapter(this, mPrescriptionImageList);
                    mPrescriptionImageGridView.setAdapter(mPrescriptionGridAdapter);
                }else{
                    mPrescriptionGridAdapter.setmImageList(mPrescriptionImageList);
                }
            }else if (imageType == IMAGE_URL_LIST_TYPE_CHECK_REPORT) {
                mCheckReportView.setVisibility(View.VISIBLE);
                mCheckReportImageList.clear();
                mCheckReportImageList.addAll(path);
                if(mCheckReportGridAdapter == null){
                    mCheckReportGridAdapter = new GridAdapter(this, mCheckReportImageList);
                    mCheckReportImageGridView.setAdapter(mCheckReportGridAdapter);
                }else{
                    mCheckReportGridAdapter.setmImageList(mCheckReportImageList);
                }
            }
        }
    }
    
    /**
     * Applies the list GalleryActivity returns after previewing, where images may have been
     * removed. The "urllist" extra replaces the category's list reference outright, unlike
     * addImageToGallery, which refills the existing one.
     */
    private void refreshGallery(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // A missing type extra reads as 0, which is the medical record category.
            int refreshImageTpe = data.getIntExtra("urllist_type", 0);
            if (refreshImageTpe == IMAGE_URL_LIST_TYPE_MEDICAL_RECORD) {
                // The returned list may be null or empty; either hides the section, and
                // isAnyImageSelected and the upload task both null-check for this reason.
                mMedicalRecordImageList = data.getStringArrayListExtra("urllist");
                if (mMedicalRecordImageList != null && !mMedicalRecordImageList.isEmpty()) {
                    mMedicalRecordView.setVisibility(View.VISIBLE);
                    if (mMedicalRecordGridAdapter == null) {
                        mMedicalRecordGridAdapter = new GridAdapter(this, mMedicalRecordImageList);
                        mMedicalRecordImageGridView.setAdapter(mMedicalRecordGridAdapter);
                    } else {
                        mMedicalRecordGridAdapter.setmImageList(mMedicalRecordImageList);
                    }
                } else {
                    mMedicalRecordView.setVisibility(View.GONE);
                }
            } else if (refreshImageTpe == IMAGE_URL_LIST_TYPE_PRESCRIPTION) {
                mPrescriptionImageList = data.getStringArrayListExtra("urllist");
                if (mPrescriptionImageList != null && !mPrescriptionImageList.isEmpty()) {
                    mPrescriptionView.setVisibility(View.VISIBLE);
                    if(mPrescriptionGridAdapter==null){
                        mPrescriptionGridAdapter = new GridAdapter(this, mPrescriptionImageList);
                        mPrescriptionImageGridView.setAdapter(mPrescriptionGridAdapter);
                    }else{
                        mPrescriptionGridAdapter.setmImageList(mPrescriptionImageList);
                    }
                } else {
                    mPrescriptionView.setVisibility(View.GONE);
                }
            } else if (refreshImageTpe == IMAGE_URL_LIST_TYPE_CHECK_REPORT) {
                mCheckReportImageList = data.getStringArrayListExtra("urllist");
                if (mCheckReportImageList != null && !mCheckReportImageList.isEmpty()) {
                    mCheckReportView.setVisibility(View.VISIBLE);
                    if(mCheckReportGridAdapter == null){
                        mCheckReportGridAdapter = new GridAdapter(this, mCheckReportImageList);
                        mCheckReportImageGridView.setAdapter(mCheckReportGridAdapter);
                    }else{
                        mCheckReportGridAdapter.setmImageList(mCheckReportImageList);
                    }
                } else {
                    mCheckReportView.setVisibility(View.GONE);
                }
            }
        }
    }
    
    /**
     * Only an OK result is kept, and only while the shared BitMapUtil.tempSelectBitmap holds fewer
     * than 6 items; otherwise the capture is dropped.
     */
    private void takePicture(int resultCode, Intent data) throws IOException {
        if (BitMapUtil.tempSelectBitmap.size() < MAX_IMAGE_SELECT_COUNT) {
            if (resultCode == RESULT_OK) {
                addPicture(data);
            }
        }
    }
    
    /**
     * Decodes the captured photo from imageUri, saves a copy under a timestamp name through
     * FileUtils.saveBitmap, and appends the bitmap and saved path as an ImageItem to the static
     * BitMapUtil.tempSelectBitmap. That list is not one of the three category lists read by the
     * upload task.
     */
    private void addPicture(Intent data) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            // Android rounds a sample size down to a power of two, so 5 decodes at 1/4 width and
            // height: a 4000×3000 photo becomes 1000×750, using 1/16 of the pixel memory.
            options.inSampleSize = 5;
            Bitmap bm = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri), null, options);
            String fileName = String.valueOf(System.currentTimeMillis());
            fileName = FileUtils.saveBitmap(bm, fileName);
            ImageItem takePhoto = new ImageItem();
            takePhoto.setBitmap(bm);
            takePhoto.setImagePath(fileName);
            BitMapUtil.tempSelectBitmap.add(takePhoto);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // Any failure while decoding or saving is only printed, and nothing is added to the
            // list.
            e.printStackTrace();
        }
    }
    
    /**
     * @see android.app.Activity#onDestroy()
     */
    protected void onDestroy() {
        super.onDestroy();
        
    }
    
    /**
     * Handler for the title bar's confirm button. It validates the input, fills
     * scBasicSymptomsModel, shows the spinner, then either uploads images first or posts the
     * symptom at once.
     */
    private void addSymoptom() {
        // Rejects the entry when there is no chosen symptom, no image in any category, and the
        // free text is empty once trimmed and stripped of emoji; any one of the three is enough to
        // proceed.
        if(Utils.isEmpty(mSelectSymptomTv.getText().toString())&&!isAnyImageSelected()
        		&&TextUtils.isEmpty(Utils.deleteEmoji(mAddOtherSymptomEditText.getText().toString().trim()))){
        	 Toast.makeText(getApplicationContext(), R.string.symptom_noselect, Toast.LENGTH_SHORT).show();
        }else if(mAddOtherSymptomEditText.getText().toString().trim().length()>200){
        	Toast.makeText(getApplicationContext(), R.string.error_maxlength_basicsymptoms, Toast.LENGTH_SHORT).show();
        } else {
            // Nothing happens, and no message is shown, when no cared-for user with an id is
            // available; the user id is needed for both the image upload and the record.
            final SCUserModel scUserModel = Utils.getUserCareUserInfo(MyUserAddSymptomActivity.this);
            if (scUserModel != null && scUserModel.getUserId() != null) {
                scBasicSymptomsModel.setUserId(scUserModel.getUserId());
                // The description joins the chosen symptom text and the emoji-stripped free text
                // with ";": a chosen "头痛" plus typed "发热" gives "头痛;发热".
                String selectSymptomStr = "";
                if(!Utils.isEmpty(mSelectSymptomTv.getText().toString())){
                	selectSymptomStr = selectSymptomStr+mSelectSymptomTv.getText().toString();
                }
                if(!Utils.isEmpty(Utils.deleteEmoji(mAddOtherSymptomEditText.getText().toString().trim()))){
                	selectSymptomStr = selectSymptomStr+";"+Utils.deleteEmoji(mAddOtherSymptomEditText.getText().toString().trim());
                }
                scBasicSymptomsModel.setSymptomsDescription(selectSymptomStr);
                // The record date comes from the visible label, converted from the display pattern
                // to yyyy-MM-dd HH:mm:ss; seconds are not shown in the label and come out as zero.
                scBasicSymptomsModel.setRecordDate(Utils.StringPattern(mTimeTextView.getText().toString().trim(), "yyyy年MM月dd日 HH:mm","yyyy-MM-dd HH:mm:ss"));
                scBasicSymptomsModel.setDatasource("1");
                
                // Flags are reset before the task starts so that a confirm retried after a failed
                // upload cannot see finish flags left true by the earlier attempt.
                addImgShowDialog();
                mMedicalRecordUploadFinish = false;
                mPrescriptionUploadFinish = false;
                mCheckReportUploadFinish = false;
                // Without images the symptom is posted directly; with images, UploadImageAsyncTask
                // reaches addSymptomData through checkUploadThenAdd.
                if (isAnyImageSelected()) {
                    UploadImageAsyncTask task = new UploadImageAsyncTask(this);
                    task.execute();
                } else {
                    addSymptomData(scBasicSymptomsModel);
                }
            }
            
        }
    }
    
    /**
     * @return whether any of the three image lists has an entry
     */
    private boolean isAnyImageSelected() {
        // Returns true when at least one of the three category lists is non-null and non-empty;
        // null checks are needed because refreshGallery can store a null list.
        return (this.mCheckReportImageList != null && !this.mCheckReportImageList.isEmpty()) || (this.mPrescriptionImageList != null && !this.mPrescriptionImageList.isEmpty()) || (this.mMedicalRecordImageList != null && !this.mMedicalRecordImageList.isEmpty());
    }
    
    // Uploads the selected images of each category; the symptom is saved once all categories are done
    private class UploadImageAsyncTask extends AsyncTask<Void, Void, Void> {
        private Context mContext;
        
        public UploadImageAsyncTask(Context context) {
            this.mContext = context;
        }
        
        /**
         * Runs off the main thread. For each non-empty category it compresses the images, builds a
         * multipart map and starts one upload call, and returns as soon as the calls are issued.
         * The symptom itself is posted later from the success callbacks.
         */
        @Override
        protected Void doInBackground(Void... params) {
            // Flags are set before any upload starts: empty categories count as finished and
            // non-empty ones as pending. Example: 2 medical images, no prescriptions, 1 report
            // gives false, true, false; the first success callback sees one flag still false and
            // waits, and the second posts the symptom.
            mMedicalRecordUploadFinish = mMedicalRecordImageList == null || mMedicalRecordImageList.isEmpty();
            mPrescriptionUploadFinish = mPrescriptionImageList == null || mPrescriptionImageList.isEmpty();
            mCheckReportUploadFinish = mCheckReportImageList == null || mCheckReportImageList.isEmpty();
            if (mMedicalRecordImageList != null && !mMedicalRecordImageList.isEmpty()) {
                Map<String, RequestBody> map = new HashMap<String, RequestBody>();
                mMedicalRecordUploadFinish = false;
                for (String url : mMedicalRecordImageList) {
                    // Images are compressed one by one on this background thread, and the
                    // compressed file, not the original, is sent.
                    String compressImgPath = Utils.compressBitmap(url, getApplicationContext());
                    File file = new File(compressImgPath);
                    RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), file);
                    // The key embeds the file name after the part name, so each entry carries its
                    // own file name. Because keys are built from file names, two compressed files
                    // with the same name collapse into one map entry.
                    map.put("image\"; filename=\"" + file.getName(), fileBody);
                }
                ValredorAPIImpl.getInstance(mContext).uploadSymptomImage("basicsymptomsAttachfiles", scBasicSymptomsModel.getUserId(), map, new SCResultInterface() {
                    
                    public <T> void onSuccess(T object, SCSuccess success, SCError error) {
                        // Marks this category done, attaches the returned records to the
                        // medical-record field of the shared model, and lets checkUploadThenAdd
                        // post the symptom once the other flags are also true.
                        mMedicalRecordUploadFinish = true;
                        List<SCBasicAttachModel> medicalRecordAttachModel = (List<SCBasicAttachModel>)object;
                        scBasicSymptomsModel.setMedicalRecordAttachFiles(medicalRecordAttachModel);
                        checkUploadThenAdd(scBasicSymptomsModel);
                    }
                    
                    // On failure the spinner closes and an error toast appears. This category's
                    // flag stays false, so checkUploadThenAdd never posts the symptom in this
                    // attempt, even if the other categories succeed.
                    public void onFailure(SCSuccess success, SCError error, Throwable paramThrowable) {
                        addImgStopDialog();
                        String errorMsg = ErrorOperation.getResponseMessage(error, 4);
                        Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                    }
                    
                    public void onCancle(SCSuccess arg0, SCError arg1) {
                        
                    }
                    
                    public void onFinish(SCSuccess arg0, SCError arg1) {
                        
                    }
                }, SCEnum.STYLE_GETDATA.SERVERONLY);
            } else {
                mMedicalRecordUploadFinish = true;
            }
            // Same flow as the medical record block, for prescription images; their returned
            // records go to the prescription field of the model.
            if (mPrescriptionImageList != null && !mPrescriptionImageList.isEmpty()) {
                Map<String, RequestBody> map = new HashMap<String, RequestBody>();
                mPrescriptionUploadFinish = false;
                for (String url : mPrescriptionImageList) {
                    String compressImgPath = Utils.compressBitmap(url, getApplicationContext());
                    File file = new File(compressImgPath);
                    RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), file);
                    map.put("image\"; filename=\"" + file.getName(), fileBody);
                }
                ValredorAPIImpl.getInstance(mContext).uploadSymptomImage("basicsymptomsAttachfiles", scBasicSymptomsModel.getUserId(), map, new SCResultInterface() {
                    
                    public <T> void onSuccess(T object, SCSuccess success, SCError error) {
                        mPrescriptionUploadFinish = true;
                        List<SCBasicAttachModel> prescriptionAttachModel = (List<SCBasicAttachModel>)object;
                        scBasicSymptomsModel.setPrescriptionAttachFiles(prescriptionAttachModel);
                        checkUploadThenAdd(scBasicSymptomsModel);
                    }
                    
                    public void onFailure(SCSuccess success, SCError error, Throwable paramThrowable) {
                        addImgStopDialog();
                        String errorMsg = ErrorOperation.getResponseMessage(error, 4);
                        Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                    }
                    
                    public void onCancle(SCSuccess arg0, SCError arg1) {
                        
                    }
                    
                    public void onFinish(SCSuccess arg0, SCError arg1) {
                        
                    }
                }, SCEnum.STYLE_GETDATA.SERVERONLY);
            } else {
                mPrescriptionUploadFinish = true;
            }
            // Same flow for check report images.
            if (mCheckReportImageList != null && !mCheckReportImageList.isEmpty()) {
                Map<String, RequestBody> map = new HashMap<String, RequestBody>();
                mCheckReportUploadFinish = false;
                for (String url : mCheckReportImageList) {
                    String compressImgPath = Utils.compressBitmap(url, getApplicationContext());
                    File file = new File(compressImgPath);
                    RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), file);
                    map.put("image\"; filename=\"" + file.getName(), fileBody);
                }
                ValredorAPIImpl.getInstance(mContext).uploadSymptomImage("basicsymptomsAttachfiles", scBasicSymptomsModel.getUserId(), map, new SCResultInterface() {
                    
                    public <T> void onSuccess(T object, SCSuccess success, SCError error) {
                        mCheckReportUploadFinish = true;
                        List<SCBasicAttachModel> checkReportAttachModel = (List<SCBasicAttachModel>)object;
                        // Check report uploads are stored through setSymptomAttachFiles, which is
                        // the model field the check report category maps to.
                        scBasicSymptomsModel.setSymptomAttachFiles(checkReportAttachModel);
                        checkUploadThenAdd(scBasicSymptomsModel);
                    }
                    
                    public void onFailure(SCSuccess success, SCError error, Throwable paramThrowable) {
                        addImgStopDialog();
                        String errorMsg = ErrorOperation.getResponseMessage(error, 4);
                        Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                    }
                    
                    public void onCancle(SCSuccess arg0, SCError arg1) {
                        
                    }
                    
                    public void onFinish(SCSuccess arg0, SCError arg1) {
                        
                    }
                }, SCEnum.STYLE_GETDATA.SERVERONLY);
            } else {
                mCheckReportUploadFinish = true;
            }
            
            return null;
        }
        
        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
        
    }
    
    /**
     * Called from every success callback. Whichever callback completes the last pending category
     * posts the symptom; the flags are volatile so writes from the background task are visible to
     * the callback threads.
     */
    private void checkUploadThenAdd(SCBasicSymptomsModel scBasicSymptomsModel) {
        if (mMedicalRecordUploadFinish && mPrescriptionUploadFinish && mCheckReportUploadFinish) {
            addSymptomData(scBasicSymptomsModel);
        }
    }
    
    /**
     * Posts the filled model. The spinner is closed on both success and failure, and only success
     * code 3000 leads to the confirmation toast, the broadcast and closing the screen; any other
     * code just closes the spinner.
     */
    private void addSymptomData(SCBasicSymptomsModel scBasicSymptomsModel) {
        ValredorAPIImpl.getInstance(MyUserAddSymptomActivity.this).addSymptomData(scBasicSymptomsModel, new SCResultInterface() {
            
            public <T> void onSuccess(T object, SCSuccess success, SCError error) {
                addImgStopDialog();
                if (3000 == success.getSuccessCode()) {
                    Toast.makeText(getApplicationContext(), R.string.upload_success, Toast.LENGTH_SHORT).show();
                    // Broadcasts the update action so that receivers registered for it can react
                    // once the new record is saved.
                    Intent intent = new Intent("com.valredor.broadcast.updateusersymptom");
                    sendBroadcast(intent);
                    MyUserAddSymptomActivity.this.finish();
                    
                }
            }
            
            public void onFailure(SCSuccess success, SCError error, Throwable arg2) {
                addImgStopDialog();
                // The server error is turned into a message by ErrorOperation with argument 4 and
                // shown; the screen stays open so the user can retry.
                String errorMsg = ErrorOperation.getResponseMessage(error, 4);
                Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                
            }
            
            public void onCancle(SCSuccess arg0, SCError arg1) {
                
            }
            
            public void onFinish(SCSuccess arg0, SCError arg1) {
                
            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }
    
    /**
     * Opens the picker at once when both camera and read-storage are already granted; otherwise it
     * asks for both together, and the picker opens from onRequestPermissionsResult using
     * mTempView.
     */
    private void checkCameraPermssion(View view) {
        int hasCameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
        int hasReadExternalStoragePermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (hasCameraPermission == haveGetPermission && hasReadExternalStoragePermission == haveGetPermission) {
            addPic(view);
        }else{
            requestPermissions(new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_CAMERA_STORE_PERMISSIONS);
        }
    }
    
    /**
     * Grant is judged by the first result only, which is the camera entry given the order used in
     * checkCameraPermssion. On denial a toast asks the user to trust the app in the system
     * permission settings.
     */
    public void onRequestPermissionsResult(int requestCode,String [] permissions,int[] grantResults) {
        switch (requestCode){
            case REQUEST_CODE_ASK_CAMERA_STORE_PERMISSIONS:
                // an interrupted request delivers an empty result array
                if (grantResults.length > 0 && grantResults[0] == haveGetPermission){
                    addPic(mTempView);
                } else{
                    Toast.makeText(this,"请先到'系统权限管理'中设置'信任此应用'",Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Other request codes go to the default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    
    /**
     * <p>Function: addPic</p>
     * <p>Description: 打开图片选择器</p>
     * @param arg0
     */
    private void addPic(View arg0) {
        // Opens the multi-image picker for the tapped category, with camera capture allowed,
        // multi-select up to 6, and that category's current list preselected. The result is routed
        // by request code to addImageToGallery. A view that matches no add button opens nothing.
        if (arg0 == mMedicalRecordAdd) {
        	Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        	// whether show camera
        	intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
        	// max select image amount
        	intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, MAX_IMAGE_SELECT_COUNT);
        	// select mode (MultiImageSelectorActivity.MODE_SINGLE OR MultiImageSelectorActivity.MODE_MULTI)
        	intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
        	// default select images (support array list)
        	intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, mMedicalRecordImageList);
        	startActivityForResult(intent, REQUEST_IMAGE_MEDICAL_RECORD);
        } else if (arg0 == mPrescriptionAdd) {
        	Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        	// whether show camera
        	intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
        	// max select image amount
        	intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, MAX_IMAGE_SELECT_COUNT);
        	// select mode (MultiImageSelectorActivity.MODE_SINGLE OR MultiImageSelectorActivity.MODE_MULTI)
        	intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
        	// default select images (support array list)
        	intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, mPrescriptionImageList);
            startActivityForResult(intent, REQUEST_IMAGE_PRESCRIPTION);
        } else if (arg0 == mCheckReportAdd) {
        	Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        	// whether show camera
        	intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
        	// max select image amount
        	intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, MAX_IMAGE_SELECT_COUNT);
        	// select mode (MultiImageSelectorActivity.MODE_SINGLE OR MultiImageSelectorActivity.MODE_MULTI)
        	intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
        	// default select images (support array list)
        	intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, mCheckReportImageList);
        	startActivityForResult(intent, REQUEST_IMAGE_CHECK_REPORT);
        }
    }
    
    /**
     * Thumbnail grid adapter over one category's list of file paths. The list reference is shared
     * with the activity, so edits to that list show up after notifyDataSetChanged.
     */
    @SuppressLint("HandlerLeak")
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater; //视图容器
        private int selectedPosition = -1;//选中的位置
        private List<String> mImageList;
        private boolean shape;
        
        public boolean isShape() {
            return shape;
        }
        
        /**
         * @param shape the shape to set
         */
        public void setShape(boolean shape) {
            this.shape = shape;
        }
        
        /**
         * Keeps the given list itself rather than a copy, which is why addImageToGallery can
         * refill the list in place.
         */
        public GridAdapter(Context context, List list) {
            inflater = LayoutInflater.from(context);
            this.mImageList = list;
        }
        
        public void update() {
            
        }
        
        public int getCount() {
            // A null list, as refreshGallery can store, shows an empty grid instead of failing.
            return (mImageList == null) ? 0 : mImageList.size();
        }
        
        public Object getItem(int arg0) {
            return null;
        }
        
        public long getItemId(int arg0) {
            return 0;
        }
        
        public int getSelectedPosition() {
            return selectedPosition;
        }
        
        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }
        
        /**
         * Recycles row views through a ViewHolder tag, so each row's ImageView is looked up only
         * once, when its view is first inflated.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView)convertView.findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            
            // The thumbnail is decoded from the file path every time a row is bound, through
            // BitMapUtil.compressImageFromFile; nothing is cached between binds.
            holder.image.setImageBitmap(BitMapUtil.compressImageFromFile(this.mImageList.get(position)));
            return convertView;
        }
        
        /**
         * Swaps in a new list reference, as refreshGallery does, and redraws the grid.
         */
        public void setmImageList(List mImageList) {
            this.mImageList = mImageList;
            this.notifyDataSetChanged();
        }
        
        public class ViewHolder {
            public ImageView image;
        }
    }
    
    /**
     * Creates and shows a new spinner each call. It cannot be cancelled by back or by an outside
     * touch, so it stays up until addImgStopDialog runs from a result callback.
     */
    public void addImgShowDialog(){
        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("正在上传图片，请稍等");
        dialog.setIcon(null);
        dialog.setTitle(null);
        dialog.show();
    }
    
    /**
     * Safe to call before any dialog exists or after it has been dismissed; it only dismisses a
     * dialog that is still showing.
     */
    public void addImgStopDialog(){
        if(dialog!=null){
            if(dialog.isShowing()){
                dialog.dismiss();
            }
        }
    }
    
    /**
     * Opens GalleryActivity on the tapped image of one category and expects a result under
     * REQUEST_SHOW_GALLERY, which refreshGallery applies to the list named by mImageType.
     */
    private class GridViewItemClickListener implements AdapterView.OnItemClickListener {
        private int mImageType;
        
        public GridViewItemClickListener(int imageType) {
            mImageType = imageType;
        }
        
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(MyUserAddSymptomActivity.this, GalleryActivity.class);
            // "ID" carries the tapped index, and "urllist_type" carries the category so the
            // gallery can echo it back; a category id outside 0 to 2 sends no list.
            intent.putExtra("position", "1");
            intent.putExtra("ID", position);
            intent.putExtra("urllist_type", mImageType);
            if (mImageType == IMAGE_URL_LIST_TYPE_MEDICAL_RECORD) {
                intent.putStringArrayListExtra("urllist", mMedicalRecordImageList);
            } else if (mImageType == IMAGE_URL_LIST_TYPE_PRESCRIPTION) {
                intent.putStringArrayListExtra("urllist", mPrescriptionImageList);
            } else if (mImageType == IMAGE_URL_LIST_TYPE_CHECK_REPORT) {
                intent.putStringArrayListExtra("urllist", mCheckReportImageList);
            }
            startActivityForResult(intent, REQUEST_SHOW_GALLERY);
        }
    
    }
    
    /**
     * Starts this page's analytics timing; it is paired with onPageEnd in onPause, as manual
     * tracking was chosen in setContentView.
     */
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("添加档案");
        MobclickAgent.onResume(this);
    }
    
    /**
     * Ends the analytics page timing opened in onResume.
     */
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("添加档案");
        MobclickAgent.onPause(this);
    }
    
    /**
     * Only the framework's default state is saved and restored here; both methods just delegate.
     */
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }
    
}
