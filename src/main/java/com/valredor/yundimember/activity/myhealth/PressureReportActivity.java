/*
 * Shows the user's home blood pressure report in an X5ProgressWebView. setContentView reads the
 * stored user, initWidget binds this class's own title widgets, and startInvoke sets up the web
 * view. If the "url" extra is an http or https address it loads it directly. Otherwise it asks the
 * server for report summaries and loads the first report's page. A null or empty list hides the
 * web view and shows the empty layout. The "more" button appears only when a report exists; it
 * opens PressureReportListActivity and closes this screen.
 */
package com.valredor.yundimember.activity.myhealth;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCNetUrl;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.PressureReportModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.widget.X5ProgressWebView;
import com.valredor.yundimember.common.ErrorOperation;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

//血压报告
public class PressureReportActivity extends TitleActivity implements View.OnClickListener {

    private static final String TAG = "PressureReportActivity";
    private X5ProgressWebView mWebView;
    /**
     * These declarations hide the inherited title fields of the same names; initWidget binds them,
     * and this class uses only these.
     */
    protected Button mTopBackBtn;
    protected Button mTopMenuBtn;
    protected TextView mTopTitleTextView;
    private LinearLayout mEmptyLl;
    private List<PressureReportModel> mList;
    private Bundle mBundle;
    private SCUserModel mScUserModel;
    /**
     * Only the first page of up to 10 reports is requested, and only its first element is used.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private String userId;

    protected void initWidget() {
        mTopBackBtn = (Button) findViewById(R.id.btn_activity_title_layout_back);
        mTopTitleTextView = (TextView) findViewById(R.id.tv_activity_title_layout_title);
        mTopMenuBtn = (Button) findViewById(R.id.btn_activity_title_layout_menu);
        mWebView = (X5ProgressWebView) findViewById(R.id.patient_pressure_report_webview);
        mEmptyLl = (LinearLayout) findViewById(R.id.patient_pressure_report_empty_ll);
        // The "更多" (more) button is labelled here but stays hidden until getReportList finds a
        // report.
        mTopMenuBtn.setText("更多");
        mTopMenuBtn.setVisibility(View.GONE);
        mTopTitleTextView.setText("家庭血压报告");
        mTopMenuBtn.setBackground(null);
        mTopMenuBtn.setOnClickListener(this);
        mTopBackBtn.setOnClickListener(this);
    }

    @Override
    protected void setContentView() throws Exception {
        MobclickAgent.openActivityDurationTrack(false);
        setContentView(R.layout.activity_patient_pressure_report);
        mScUserModel = Utils.getUserCareUserInfo(PressureReportActivity.this);
        userId = mScUserModel.getUserId();
        initWidget();
        startInvoke();
    }

    /**
     * Left empty because initWidget already sets the title and buttons.
     */
    @Override
    protected void setChangeTitleText() throws Exception {

    }

    protected void startInvoke() {
        initWebViewSettings();
        mWebView.setClickable(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                // Followed links load in this web view instead of leaving the app.
                webView.loadUrl(webResourceRequest.getUrl().toString());
                return true;
            }
        });
        String mUrl = getIntent().getStringExtra("url");
        if (isWebUrl(mUrl)) {
            mWebView.loadUrl(mUrl);
        } else {
            getReportList();
        }
    }

    private static boolean isWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    private void getReportList() {
        ValredorAPIImpl.getInstance(PressureReportActivity.this).getBpReportList(pageNo, pageSize, userId, new SCResultInterface() {
            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                dismissProgressDialog();
                if (t != null) {
                    List<PressureReportModel> list = (List<PressureReportModel>) t;
                    if (list.size() > 0) {
                        mTopMenuBtn.setVisibility(View.VISIBLE);
                        // The report page address is built from the server base plus the first
                        // report's user id and report id, with isApp=1.
                        String url = SCNetUrl.SCURL_BASEIP + "/bloodpressurereport/jmpRecentReport.mv" + "?userId=" + list.get(0).getUserId() + "&reportId=" + list.get(0).getId() + "&isApp=1";
                        mWebView.loadUrl(url);
                    } else {
                        mWebView.setVisibility(View.GONE);
                        mEmptyLl.setVisibility(View.VISIBLE);
                    }
                } else {
                    mWebView.setVisibility(View.GONE);
                    mEmptyLl.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                dismissProgressDialog();
                String result = ErrorOperation.getErrorMessage(scError, PressureReportActivity.this);
                if (!TextUtils.isEmpty(result)) {
                    Toast.makeText(PressureReportActivity.this, result, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {
                dismissProgressDialog();
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {
                dismissProgressDialog();
            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    private void initWebViewSettings() {
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        // JavaScript and DOM storage are on and file access is off. LOAD_NO_CACHE at the end makes
        // each page load come from the network.
        webSetting.setAllowFileAccess(false);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("血压报告");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        MobclickAgent.onPageEnd("血压报告");
        // Page end and pause are reported in onStop, not onPause, so the tracked span lasts until
        // the screen is no longer visible.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        Bundle mBundle;
        switch (v.getId()) {
            case R.id.btn_activity_title_layout_back:
                finish();
                break;
            case R.id.btn_activity_title_layout_menu:
                mBundle = new Bundle();
                // The user model is passed as a Serializable under "user_info_name". This screen
                // then finishes, so going back from the list does not return here.
                mBundle.putSerializable("user_info_name", mScUserModel);
                openActivity(PressureReportListActivity.class, mBundle);
                finish();
                break;
        }
    }
}
