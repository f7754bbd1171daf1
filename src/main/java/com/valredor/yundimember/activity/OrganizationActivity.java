/*
 * Shows an organization's web page through the parent web activity and adapts the title bar to the
 * app type and the mode passed in the bundle. It asks the server whether to offer a "quit studio"
 * button and shows the button only when the server answers "1". Web client events drive the rest.
 * Following a link hides the button, and it is re-queried only on the organization's own URL. Mall
 * pages turn the menu button into a close button. Quitting asks for confirmation, calls the
 * server, broadcasts an update, and then closes the page.
 */
package com.valredor.yundimember.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCCompanyModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.shop.MyDoctorNewWebActivity;

/**
 * The activity registers itself as its own web client listener, so the parent forwards page events
 * to the three web* methods below.
 */
public class OrganizationActivity extends MyDoctorNewWebActivity implements MyDoctorNewWebActivity.WebClientListener{
    private Context mContext;
    private Button mQuiteStudioBtn;
    private SCUserModel mScUserModel;
    private SCCompanyModel mScCompanyModel;
    /**
     * The mode comes from the bundle. Value 1 enables the company-list menu, value 2 adds no menu
     * action, and it stays 0 when no "website_url" was passed.
     */
    private int mMode;
    @Override
    protected void setContentView() throws Exception {
        // The parent inflates the layout first, so the quit button can be found right after.
        super.setContentView();
        mContext = this;
        mQuiteStudioBtn = (Button)findViewById(R.id.btn_shoppingmall_quit_studio);
        // The company and user models must be loaded before getIsShowOutStudio, which reads both
        // of them.
        loadDataFromIntent();
        getIsShowOutStudio();
        mQuiteStudioBtn.setOnClickListener(this);
        setClientListener(this);
    }

    private void loadDataFromIntent(){
        // The company and mode are read only when "website_url" is present. Otherwise
        // mScCompanyModel stays null.
        if((mBundle != null) && (mBundle.get("website_url") != null)){
            mScCompanyModel = (SCCompanyModel) mBundle.getSerializable("company_info");
            mMode = mBundle.getInt("mode");
        }
        mScUserModel = Utils.getUserInfo(mContext);
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        super.setChangeTitleText();
        // Without a company model, the title the parent set is kept.
        if(mScCompanyModel != null){
            mTopTitleTextView.setText(mScCompanyModel.getComCName());
        }
        // The ESHCHL app type takes precedence over the mode. Mode 1 uses title layout 4, and mode
        // 2 leaves the parent's layout unchanged.
        if(Utils.getAppType(mContext).equals("ESHCHL")){
            displayTitleLayout(2);
            mTopMenuBtn.setText(R.string.find_doctor_title);
        }else if(mMode == 1){
            displayTitleLayout(4);
            mTopMenuBtn.setText(R.string.find_doctor_title);
        }else if(mMode == 2){

        }
    }

    private boolean isCurrentOrganization(){
        // The user's service company code and the organization code are each cut with limit 8 by
        // Utils.getLimitSubstring, then compared ignoring case.
        return Utils.getLimitSubstring(mScUserModel.getServiceComCode(),8).equalsIgnoreCase(Utils.getLimitSubstring(mScCompanyModel.getComCode(),8));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 11 is the company list opened from the menu button. A result code of 1000 from
        // it closes this page too.
        if((requestCode == 11) && (resultCode == 1000)) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v == mTopMenuBtn){
            // The label decides the action: on a mall page it reads "close shop" and the button
            // closes the activity. In mode 1 it opens the company list for result code 11.
            if(getResources().getString(R.string.close_shop).equals(mTopMenuBtn.getText().toString())){
                finish();
            }else if(mMode == 1){
                Intent intent = new Intent(mContext, CompanyListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("activity_name", "UserCenterInformation");
                intent.putExtras(bundle);
                startActivityForResult(intent,11);

            }else if(mMode == 2){

            }
        }else if(v == mQuiteStudioBtn){
            //退出圈子
            showQuitDialog();
        }
    }

    @Override
    public void webShouldOverrideUrlLoading(WebView view, String url) {
        // Any intercepted navigation hides the quit button. The server is asked again only when
        // the target equals the organization's own URL.
        mQuiteStudioBtn.setVisibility(View.GONE);
        if(url.equals(mScCompanyModel.getComCodeUrl())){
            getIsShowOutStudio();
        }
    }



    @Override
    public void webOnPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public void webOnPageFinished(WebView view, String url) {
        // A URL containing either mall host switches the menu button to "close shop". Any other
        // page restores the same title setup as setChangeTitleText.
        if((!TextUtils.isEmpty(url) && url.contains("mall-staging.example")) || url.contains("mall.example")){
            mTopMenuBtn.setText(R.string.close_shop);
        }else if(Utils.getAppType(mContext).equals("ESHCHL")){
            displayTitleLayout(2);
            mTopMenuBtn.setText(R.string.find_doctor_title);
        }else if(mMode == 1){
            displayTitleLayout(4);
            mTopMenuBtn.setText(R.string.find_doctor_title);
        }else if (mMode == 2){

        }


    }

    private void getIsShowOutStudio(){
        // The query always goes to the server. A result of "1" shows the button, and any other
        // non-null value hides it. A null result or a failure leaves the visibility as it was.
        ValredorAPIImpl.getInstance(mContext).getIsShowQuitStudio(mScCompanyModel.getComCode(), mScUserModel.getUserId(),
                new SCResultInterface() {
                    @Override
                    public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                        if(t != null){
                            if(((String)t).equals("1")){
                                mQuiteStudioBtn.setVisibility(View.VISIBLE);
                            }else{
                                mQuiteStudioBtn.setVisibility(View.GONE);
                            }
                        }
                    }


                    @Override
                    public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                    }

                    @Override
                    public void onCancle(SCSuccess scInformation, SCError scError) {

                    }

                    @Override
                    public void onFinish(SCSuccess scInformation, SCError scError) {

                    }
                }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * The positive button dismisses the dialog and then quits. The negative button only dismisses
     * it.
     */
    private void showQuitDialog(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle(R.string.dialog_quit_studio_title);
        alertDialog.setMessage(R.string.dialog_quit_studio_msg);
        alertDialog.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               dialog.dismiss();
               quitStudio();
            }

        });
        alertDialog.setNegativeButton(getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        });
        alertDialog.create().show();
    }

    private void quitStudio(){
        // A non-null result shows a toast, broadcasts the organization update action so listening
        // screens can refresh, and closes the page. A failure only shows a toast, and the page
        // stays open.
        ValredorAPIImpl.getInstance(mContext).quitStudio(mScCompanyModel.getComCode(), mScUserModel.getUserId(),
                new SCResultInterface() {
                    @Override
                    public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                        if(t != null){
                            Toast.makeText(mContext,R.string.quit_studio_success,Toast.LENGTH_SHORT).show();
                            sendBroadcast(new Intent("com.valredor.broadcast.updateorganization"));
                            finish();
                        }

                    }

                    @Override
                    public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                        Toast.makeText(mContext,R.string.quit_studio_failed,Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancle(SCSuccess scInformation, SCError scError) {

                    }

                    @Override
                    public void onFinish(SCSuccess scInformation, SCError scError) {

                    }
                }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }
}
