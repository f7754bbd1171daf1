/*
 * Web screen for handling a service appointment, with a JavaScript bridge registered as
 * "processlistener". When a page whose URL contains jumpToMakeAppointmentPhone.do finishes
 * loading, a script is injected that makes the page's submitOK button report its syb_status value
 * to onSubmit. A status of "1" broadcasts an update, sets result 100 and finishes the screen; any
 * other status is only shown as a toast. A URL containing backToAppointList finishes the screen
 * with RESULT_OK.
 */
package com.valredor.yundimember.activity.myhealthservice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.widget.Toast;

import com.litesuits.android.async.Log;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.WebActivity;

public class ServiceAppointmentProcessAcvitity extends WebActivity implements WebActivity.WebClientListener
{
    private static final String TAG = ServiceAppointmentProcessAcvitity.class.getSimpleName();
    /**
     * Page selectors for addServiceListener; each one chooses which button and status field the
     * injected script binds.
     */
    private static final int CLOSE_PAGE = 0;
    private static final int CONFIRM_PAGE = 1;
    /**
     * Status value the page reports for a successful operation, compared ignoring case.
     */
    private static final String WEB_PROCESS_SUCCESS = "1";
    @Override
    protected void setChangeTitleText() throws Exception 
    {
        super.setChangeTitleText(); 
        mTopTitleTextView.setText(R.string.activity_service_appointment_process_title);
        // The injected scripts reach this object as window.processlistener, so this name must
        // match the one in the script text.
        mWebView.addJavascriptInterface(new JavascriptInterface(this), "processlistener"); 
        setClientListener(this);
    }
    
    /**
     * Injects the script through a javascript: URL, so it only works after the page has loaded its
     * elements. If the button id is missing, obj is null and the onclick assignment fails inside
     * the page's script.
     */
    private void addServiceListener(int page) 
    {    
        Log.e(TAG, "addServiceListener: ");
        if (page == CLOSE_PAGE) {
            // Binds closeOK so that each click passes the value of the close_status field to
            // onClose.
            mWebView.loadUrl("javascript:(function(){" + 
                    "var obj = document.getElementById(\"closeOK\"); " + 
                "{" +
                "    obj.onclick=function()" + 
                "      {" + 
                "        window.processlistener.onClose(document.getElementById(\"close_status\").value);" + 
                "      }" + 
                "  }" + 
                "})()"); 
            Log.e(TAG, "inject close js finish ");
        }    
        else if (page == CONFIRM_PAGE) {
            // Binds submitOK so that each click passes the value of the syb_status field to
            // onSubmit.
            mWebView.loadUrl("javascript:(function(){" + 
                    "var obj = document.getElementById(\"submitOK\"); " + 
                "{" +
                "    obj.onclick=function()" + 
                "      {" + 
                "          window.processlistener.onSubmit(document.getElementById(\"syb_status\").value);" + 
                "      }" + 
                "  }" + 
                "})()"); 
            Log.e(TAG, "inject confirm js finish ");
        }
    }
    
    /**
     * js处理类
     */
    public class JavascriptInterface 
    {
        private Context context;

        public JavascriptInterface(Context context) 
        {
            this.context = context;
        }
        //点击关闭
        @android.webkit.JavascriptInterface
        public void onClose(final String msg) 
        {
            Log.e(TAG, "onClose" + msg);
            String tips = msg;
            // On success the tip becomes a fixed message and the screen finishes; any other status
            // is shown to the user as the tip text.
            if (msg.equalsIgnoreCase(WEB_PROCESS_SUCCESS)) { // 1 success 0 failed
                tips = "关闭预约成功";
            }
            if (msg.equalsIgnoreCase(WEB_PROCESS_SUCCESS)) {
                Utils.toastPrint(ServiceAppointmentProcessAcvitity.this, tips, Toast.LENGTH_SHORT);
                ServiceAppointmentProcessAcvitity.this.finish();
            }
            else {
                Utils.toastPrint(ServiceAppointmentProcessAcvitity.this, tips, Toast.LENGTH_SHORT);
            }
            Intent intent = new Intent();
            
        }
        //点击确定
        @android.webkit.JavascriptInterface
        public void onSubmit(final String msg) 
        {
            Log.e(TAG, "onSubmit" + msg);
            String tips = msg;
            if (msg.equalsIgnoreCase(WEB_PROCESS_SUCCESS)) {
                tips = "预约处理成功";
            }
            if (msg.equalsIgnoreCase(WEB_PROCESS_SUCCESS)) {
                // Sends this action so receivers registered for it learn that an appointment was
                // processed.
                String broadcast_service = "com.valredor.broadcast.updateservice";
                Intent intent = new Intent(broadcast_service);
                ServiceAppointmentProcessAcvitity.this.sendBroadcast(intent);
                Utils.toastPrint(ServiceAppointmentProcessAcvitity.this, tips, Toast.LENGTH_SHORT);
                // Result code 100 lets the caller tell a processed appointment apart from the
                // RESULT_OK sent by backToAppointList.
                ServiceAppointmentProcessAcvitity.this.setResult(100);
                ServiceAppointmentProcessAcvitity.this.finish();
            }
            else {
                Utils.toastPrint(ServiceAppointmentProcessAcvitity.this, tips, Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void webShouldOverrideUrlLoading(WebView view, String url) 
    {
        // Any URL containing this marker ends the screen, instead of letting the page navigate
        // there.
        if (url.contains("backToAppointList")) {
            setResult(RESULT_OK);
            finish();
        }
    }
    
    @Override
    public void webOnPageStarted(WebView view, String url, Bitmap favicon) 
    {

    }
    
    @Override
    public void webOnPageFinished(WebView view, String url) 
    {
        // Resets the fixed title after every page load.
        mTopTitleTextView.setText(R.string.activity_service_appointment_process_title);
        // Only the confirm page gets the injected script; other pages load without a bridge
        // binding.
        if (url.indexOf("jumpToMakeAppointmentPhone.do") != -1) 
        {
            addServiceListener(CONFIRM_PAGE);
        }
    }
}
