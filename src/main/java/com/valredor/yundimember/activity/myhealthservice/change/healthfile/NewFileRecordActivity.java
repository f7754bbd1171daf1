/*
 * Collects a date and up to nine photos, then saves them as one file record through two chained
 * requests. setContentView binds the views, reads the user from the extras and wires up the date
 * and photo pickers, which fill mFileTime and mImageList. The title bar's menu button calls
 * submit, which checks both, uploads the compressed photos and then, from the upload's success
 * callback, calls addFileRecord with the returned URLs. One progress dialog covers both requests
 * and is dismissed by whichever callback ends the chain. Subclasses supply only the type, the
 * refresh action and the title.
 */
package com.valredor.yundimember.activity.myhealthservice.change.healthfile;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCAddFileRecordModel;
import com.valredor.sdk.model.SCFileRecordAttachModel;
import com.valredor.sdk.model.SCUploadImageModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.YunDiApplication;
import com.valredor.yundimember.activity.TitleActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 新增健康档案 (the screens NewHospitalCheckFileActivity, NewMedicineSchemeFileActivity and
 * NewDischargeAbstractFileActivity): the user of the "user_info_name" extra uploads photos of one
 * original document with its date. The photos go up with ValredorAPIImpl.uploadImage, then the
 * record (its type, date, the photo URLs, input status "1": original only, not yet entered) with
 * addFileRecord. On success the file list's refresh broadcast is sent and the screen closes.
 */
public abstract class NewFileRecordActivity extends TitleActivity {

    /**
     * Pairs the photo picker launch with its check in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 1;
    /**
     * The most photos the picker lets the user select. Because the picker's result replaces the
     * list, it is also the most one record holds.
     */
    private static final int MAX_IMAGE_SELECT_COUNT = 9;

    private TextView mDateTv;
    private TextView mAddImageTv;
    private TextView mImageCountTv;

    private SCUserModel mScUserModel;
    /**
     * The chosen date as year-month-day with zero padding. It stays null until a date is picked,
     * and submit refuses to send without it.
     */
    private String mFileTime;
    /**
     * Local paths of the selected photos; each picker result replaces the list as a whole.
     */
    private ArrayList<String> mImageList = new ArrayList<String>();

    /** The record type: "1" hospital check, "3" medicine scheme, "4" discharge abstract. */
    protected abstract String getFileType();

    /** The action the file list listens on to reload. */
    protected abstract String getRefreshAction();

    protected abstract int getTitleResId();

    @Override
    protected void setContentView() throws Exception {
        setContentView(R.layout.activity_new_file_record);
        mDateTv = (TextView) findViewById(R.id.tv_activity_new_file_record_date);
        mAddImageTv = (TextView) findViewById(R.id.tv_activity_new_file_record_add_image);
        mImageCountTv = (TextView) findViewById(R.id.tv_activity_new_file_record_image_count);
        // Without extras the user stays null, and addFileRecord reads the user id from this field.
        if (getIntent().getExtras() != null) {
            mScUserModel = (SCUserModel) getIntent().getExtras().getSerializable("user_info_name");
        }
        mDateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on today's date every time, not on a date picked before.
                Calendar calendar = Calendar.getInstance();
                new DatePickerDialog(NewFileRecordActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months count from 0, hence month + 1: month 0 and day 5
                        // become "-01-05" after the four-digit year. Locale.CHINA fixes the digits
                        // used by the format.
                        mFileTime = String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
                        mDateTv.setText(mFileTime);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        mAddImageTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewFileRecordActivity.this, MultiImageSelectorActivity.class);
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, MAX_IMAGE_SELECT_COUNT);
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
                // Passing the current selection makes the picker start with those photos ticked,
                // so reopening it edits the selection rather than adding to it.
                intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, mImageList);
                startActivityForResult(intent, REQUEST_IMAGE);
            }
        });
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        mTopTitleTextView.setText(getTitleResId());
        // The title bar's menu button becomes the submit button, and onClick below catches it by
        // its id.
        mTopMenuBtn.setText(R.string.new_file_record_submit);
    }

    @Override
    public void onClick(View v) {
        // Any other view is passed on to TitleActivity, which handles the rest of the title bar.
        if (v.getId() == R.id.btn_activity_title_layout_menu) {
            submit();
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
            // A null list clears the selection rather than keeping the old one.
            mImageList = paths != null ? paths : new ArrayList<String>();
            // The count shows the new size, for example 3 after picking three photos.
            mImageCountTv.setText(getString(R.string.new_file_record_image_count, mImageList.size()));
        }
    }

    private void submit() {
        // The date is checked before the photos, so when both are missing only the date message
        // shows.
        if (Utils.isEmpty(mFileTime)) {
            Toast.makeText(this, R.string.new_file_record_no_date, Toast.LENGTH_SHORT).show();
            return;
        }
        if (mImageList.isEmpty()) {
            Toast.makeText(this, R.string.new_file_record_no_image, Toast.LENGTH_SHORT).show();
            return;
        }
        // Shown before the loop because the compression runs on this thread, ahead of the upload
        // call.
        showProgressDialog();
        Map<String, RequestBody> map = new HashMap<String, RequestBody>();
        for (String path : mImageList) {
            // Each photo goes up as the file that Utils.compressBitmap returns for its path, not
            // as the original.
            File file = new File(Utils.compressBitmap(path, getApplicationContext()));
            // The key carries the rest of the multipart Content-Disposition header.
            map.put("image\"; filename=\"" + file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
        }
        // Uploads all the photos in one multipart request; only its success continues to
        // addFileRecord.
        ValredorAPIImpl.getInstance(this).uploadImage("fileRecordAttachfiles", map, new SCResultInterface() {
            @Override
            public <T> void onSuccess(T result, SCSuccess scSuccess, SCError scError) {
                // URLs are copied in the order the server returns them. A null result still leads
                // to a record, but with no attachments.
                List<SCFileRecordAttachModel> attachList = new ArrayList<SCFileRecordAttachModel>();
                if (result != null) {
                    for (SCUploadImageModel imageModel : (List<SCUploadImageModel>) result) {
                        SCFileRecordAttachModel attachModel = new SCFileRecordAttachModel();
                        attachModel.setFileAttachUrl(imageModel.getFileUrl());
                        attachList.add(attachModel);
                    }
                }
                // The progress dialog is still showing here; addFileRecord's callbacks dismiss it.
                addFileRecord(attachList);
            }

            @Override
            public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) {
                dismissProgressDialog();
                // An upload failure ends the chain: no record is created and the form stays as
                // filled in.
                Toast.makeText(NewFileRecordActivity.this, R.string.new_file_record_failure, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancle(SCSuccess scSuccess, SCError scError) {
                dismissProgressDialog();
            }

            @Override
            public void onFinish(SCSuccess scSuccess, SCError scError) {
            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    private void addFileRecord(List<SCFileRecordAttachModel> attachList) {
        SCAddFileRecordModel model = new SCAddFileRecordModel();
        // The user, type and date come from this screen; the only attachments are the URLs
        // returned by the upload.
        model.setUserId(mScUserModel.getUserId());
        model.setType(getFileType());
        model.setFileTime(mFileTime);
        model.setInputStatus("1");
        model.setDeleteFlag("1");
        model.setFileRecordAttachList(attachList);
        ValredorAPIImpl.getInstance(this).addFileRecord(model, new SCResultInterface() {
            @Override
            public <T> void onSuccess(T result, SCSuccess scSuccess, SCError scError) {
                dismissProgressDialog();
                Toast.makeText(NewFileRecordActivity.this, R.string.new_file_record_success, Toast.LENGTH_SHORT).show();
                // The list screen for this type reloads on this broadcast, for example
                // "BROADCAST_HOSPITAL_CHECK_FILE_REFRESH" for type "1".
                sendBroadcast(new Intent(getRefreshAction()));
                // Taken out of YunDiApplication's activity list before it closes.
                YunDiApplication.getInstance().removeActivity(NewFileRecordActivity.this);
                finish();
            }

            @Override
            public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) {
                dismissProgressDialog();
                // If the record fails after the upload succeeded, the screen stays open, and
                // submitting again uploads the photos again.
                Toast.makeText(NewFileRecordActivity.this, R.string.new_file_record_failure, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancle(SCSuccess scSuccess, SCError scError) {
                dismissProgressDialog();
            }

            @Override
            public void onFinish(SCSuccess scSuccess, SCError scError) {
            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }
}
