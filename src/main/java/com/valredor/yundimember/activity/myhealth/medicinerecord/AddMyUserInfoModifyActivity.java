/*
 * Edits one field value. It reads an AddMyUserInformationModel from the "info" extra, puts its
 * value in a clearable text field, and on the menu button writes the trimmed text back to the
 * model. It then returns the model in the same intent with result code 101, hides the keyboard and
 * closes.
 */
package com.valredor.yundimember.activity.myhealth.medicinerecord;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.widget.ClearEditText;
import com.valredor.yundimember.model.AddMyUserInformationModel;

public class AddMyUserInfoModifyActivity extends TitleActivity {

    private final int CODE_MODIFY = 101;
    private final String BUNDLE_NAME = "info";

    private ClearEditText mValueClearEditText;
    private AddMyUserInformationModel addMyUserInformationModel;

    private Bundle mBundle;
    private Intent mIntent;

    @Override
    protected void setChangeTitleText() throws Exception {
        mTopMenuBtn.setText(R.string.add_myuser_menu_text);
        mTopMenuBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                /**
                 * 获取EditText修改后的值
                 */
                addMyUserInformationModel.setValue(mValueClearEditText.getText().toString().trim());
                // The incoming intent and bundle are reused, so any other extras the caller sent
                // go back unchanged along with the updated model.
                mBundle.putSerializable(BUNDLE_NAME, addMyUserInformationModel);
                mIntent.putExtras(mBundle);
                setResult(CODE_MODIFY, mIntent);

                hiddenKeyboart();
                finish();
            }
        });
    }

    @Override
    protected void setContentView() throws Exception {
        setContentView(R.layout.activity_usercenter_modify_information);
        mValueClearEditText = (ClearEditText) findViewById(R.id.change_values_clearedittext);
        // The menu click relies on the intent, bundle and model set here.
        if (getIntent().getExtras() != null) {
            mIntent = getIntent();
            mBundle = mIntent.getExtras();
            addMyUserInformationModel = (AddMyUserInformationModel) mBundle.getSerializable(BUNDLE_NAME);
            String mValueStr = addMyUserInformationModel.getValue();
            String mTitleStr = addMyUserInformationModel.getTitle();
            mValueClearEditText.setText(mValueStr);
        }
    }
}
