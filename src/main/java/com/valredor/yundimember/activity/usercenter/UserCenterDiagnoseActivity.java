/*
 * Edits the diagnose text of a user model handed over in the starting intent. The model is read
 * from the extras in setContentView, and its current diagnose fills the edit text. Save in the
 * title bar writes the trimmed text back into that same model and sends the whole model as a user
 * info modification. Success shows a toast and closes the screen, while failure shows the error
 * and keeps the screen open.
 */
package com.valredor.yundimember.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.common.ErrorOperation;

/**
 * 病症类型
 * 
 */

public class UserCenterDiagnoseActivity extends TitleActivity {

    private EditText mValueClearEditText;
    private String mContent;   
    private Bundle mBundle;
    private Intent mIntent;
    private SCUserModel mScUserModel;

    @Override    
    protected void setContentView() throws Exception {    
        setContentView(R.layout.activity_add_myuser_diagnose);  
        mValueClearEditText = (EditText) findViewById(R.id.add_myuser_diagnose_edittext);
        // The caller must pass an SCUserModel under the key "user_info". Without extras the field
        // stays null, and the next statement reads from it.
        if(getIntent().getExtras()!=null){
            mIntent = getIntent();    
            mBundle = mIntent.getExtras();    
            mScUserModel = (SCUserModel) mBundle.getSerializable("user_info");  
        }
        
        String value = mScUserModel.getDiagnose();
        mValueClearEditText.setText(value);
    }    
   
    @Override    
    protected void setChangeTitleText() throws Exception {    
        displayTitleLayout(4);           
        mTopTitleTextView.setText(R.string.pressure_disease_type);
        
        mTopMenuBtn.setText(R.string.button_save);
        mTopMenuBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The text is trimmed with no further check, so an empty string is saved as the
                // new diagnose.
                mContent = mValueClearEditText.getText().toString().trim();
                // The model received from the intent is changed in place, and the whole model is
                // sent, so its other fields go to the server as they were received.
                mScUserModel.setDiagnose(mContent);
                showProgressDialog();
                // The dialog shown here is dismissed in both onSuccess and onFailure.
                SCSDKOpenAPI.getInstance(getApplicationContext()).userInfoModify(mScUserModel, userModifyInfo(), SCEnum.STYLE_GETDATA.SERVERONLY);
            }
        });
    }  
    
    private SCResultInterface userModifyInfo(){
        return new SCResultInterface() {
            
            @Override
            public <T> void onSuccess(T t, SCSuccess scSuccess, SCError scError) {
                dismissProgressDialog();
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.usercenter_modify_success), Toast.LENGTH_SHORT).show();
                hiddenKeyboart();
                // The screen closes only after a successful save, whatever the result value is.
                UserCenterDiagnoseActivity.this.finish();
            }
            
            @Override
            public void onFinish(SCSuccess scSuccess, SCError scError) {
            }
            
            @Override
            public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) {
                dismissProgressDialog();
                // The toast text comes from ErrorOperation. The screen stays open with the edited
                // text so the user can retry.
                Toast.makeText(getApplicationContext(), ErrorOperation.getErrorMessage(scError,getApplicationContext()), Toast.LENGTH_SHORT).show();
            }
            
            @Override
            public void onCancle(SCSuccess scSuccess, SCError scError) {
            }
        };
    }
}
