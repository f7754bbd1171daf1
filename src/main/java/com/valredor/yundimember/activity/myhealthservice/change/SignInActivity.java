/*
 * Shows the user's daily sign-in summary from an SCSignInModel passed in the intent: total points,
 * today's points, total days and consecutive days. When the model says the user hasn't signed in
 * yet, the screen signs them in automatically. signIn replaces the model with the server's
 * response, redraws the figures, shows a result dialog and broadcasts a refresh for other screens.
 * Both the advertising image and the exchange text open PointExChangeActivity. The "0"/"1" value
 * of getIsSign decides both whether the signed section is visible and whether a sign-in request is
 * made.
 */
package com.valredor.yundimember.activity.myhealthservice.change;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCAddSignInModel;
import com.valredor.sdk.model.SCSignInModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.widget.SignInResultDialog;
import com.valredor.yundimember.common.ErrorOperation;

/**
 * desction:签到
 */
public class SignInActivity extends BaseActivity {
    private Context mContext;
    private TextView mPointExChangeTv;
    private SignInResultDialog mSignInResultDialog;
    private LinearLayout mSignedLl;
    private TextView mTodayPointTv;
    private TextView mMyPointTv;
    private TextView mTotalDaysTv;
    private TextView mConsecutiveDaysTv;
    private ImageView mAdvIv;// 广告图
    private SCSignInModel mSignInModel;
    private SCUserModel mSCUserModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        mContext = this;
        // This may be null if the extra is absent; initWidget then skips both the display and the
        // sign-in.
        mSignInModel = (SCSignInModel) this.getIntent().getSerializableExtra("BUNDLE_SIGN_IN_MODEL");
        mSCUserModel = Utils.getUserInfo(mContext);
        mMyPointTv = (TextView) findViewById(R.id.tv_activity_sign_in_my_point);
        mTodayPointTv = (TextView) findViewById(R.id.tv_activity_sign_in_today_point);
        mSignedLl = (LinearLayout) findViewById(R.id.ll_activity_sign_in_signed);
        mTotalDaysTv = (TextView) findViewById(R.id.tv_activity_sign_in_total_days);
        mConsecutiveDaysTv = (TextView) findViewById(R.id.tv_activity_sign_in_consecutive_days);
        mAdvIv = (ImageView) findViewById(R.id.iv_activity_sign_in_adv);
        mPointExChangeTv = (TextView) findViewById(R.id.tv_activity_sign_in_point_exchange);
        initWidget();
        startInvoke();
    }

    private void initWidget() {
        if (mSignInModel != null) {
            // The display is filled first, so the passed-in figures are shown while the request is
            // in flight.
            refreshDate();
            // "0" means not yet signed in, so the request is made once when the screen opens.
            if (mSignInModel.getIsSign().equals("0")) {
                signIn();
            }
        }
    }

    /**
     * Writes the model's strings straight into the views. Today's points get a leading plus, so
     * "5" shows as "+5".
     */
    private void refreshDate() {
        mMyPointTv.setText(mSignInModel.getTotalIntegral());
        mTodayPointTv.setText("+" + mSignInModel.getTodaySign());
        mTotalDaysTv.setText(mSignInModel.getTotalSignCount());
        mConsecutiveDaysTv.setText(mSignInModel.getSignCount());
        // The signed section is hidden only for "0"; any other value, including "1", shows it.
        if (mSignInModel.getIsSign().equals("0")) {
            mSignedLl.setVisibility(View.GONE);
        } else {
            mSignedLl.setVisibility(View.VISIBLE);
        }
    }

    private void startInvoke() {
        mAdvIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, PointExChangeActivity.class));
            }
        });
        mPointExChangeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, PointExChangeActivity.class));
            }
        });
    }

    private void signIn() {
        SCAddSignInModel scAddSignInModel = new SCAddSignInModel();
        // Only the user id is sent; the response carries the updated totals.
        scAddSignInModel.setUserId(mSCUserModel.getUserId());
        // The progress dialog is dismissed in both onSuccess and onFailure.
        showProgressDialog();
        ValredorAPIImpl.getInstance(mContext).signIn(scAddSignInModel, new SCResultInterface() {
            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                dismissProgressDialog();
                // A null result is ignored, leaving the earlier model and figures in place.
                if (t != null) {
                    mSignInModel = (SCSignInModel) t;
                    // Only "1" redraws the screen, shows the dialog and sends the broadcast. Any
                    // other value is still stored in mSignInModel, but the views keep the old
                    // figures.
                    if (mSignInModel.getIsSign().equals("1")) {
                        refreshDate();
                        mSignInResultDialog = new SignInResultDialog("+" + mSignInModel.getTodaySign());
                        mSignInResultDialog.showDialog(getSupportFragmentManager());
                        // Receivers of this action get EXTRA_IS_SIGN_IN set to true, so they can
                        // update their own sign-in state.
                        Intent intent = new Intent("BROADCAST_REFRESH_SIGN_IN");
                        intent.putExtra("EXTRA_IS_SIGN_IN", true);
                        mContext.sendBroadcast(intent);
                    }
                }
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable t) {
                dismissProgressDialog();
                // An error whose message is empty produces no toast.
                String errorMessage = ErrorOperation.getErrorMessage(scError, mContext);
                if (!TextUtils.isEmpty(errorMessage)) {
                    Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
                }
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
