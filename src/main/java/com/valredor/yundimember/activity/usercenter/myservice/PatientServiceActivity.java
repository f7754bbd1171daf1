/*
 * Loads the current user's service packs from the server once, when the content view is set, and
 * shows them in a vertical RecyclerView. The request runs under a progress dialog. Its callback
 * refills the shared list, hands it to the adapter and toggles the empty text. Failure shows the
 * empty text and leaves the list as it was.
 */
package com.valredor.yundimember.activity.usercenter.myservice;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCPatientServicePackModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.usercenter.myservice.adapter.PatientServiceAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's service packs (from the user centre's "my service"): the packs bought at the user's
 * organisation, read with ValredorAPIImpl.getPatientServicePack; an empty text when there are none.
 */
public class PatientServiceActivity extends TitleActivity {

    private RecyclerView mRecyclerView;
    private TextView mEmptyTv;
    private PatientServiceAdapter mAdapter;
    /**
     * The same list object is given to the adapter and refilled on success.
     */
    private List<SCPatientServicePackModel> mList = new ArrayList<>();

    @Override
    protected void setContentView() throws Exception {
        setContentView(R.layout.activity_patient_service);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_patient_service);
        mEmptyTv = (TextView) findViewById(R.id.tv_patient_service_empty);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must exist before getServicePacks runs, because the success callback uses
        // it.
        mAdapter = new PatientServiceAdapter(this, mList);
        mRecyclerView.setAdapter(mAdapter);
        getServicePacks();
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        mTopTitleTextView.setText(R.string.my_service);
    }

    private void getServicePacks() {
        // The user model is used without a null check, so stored user info must exist when this
        // screen opens.
        SCUserModel userModel = Utils.getUserInfo(this);
        showProgressDialog();
        ValredorAPIImpl.getInstance(this).getPatientServicePack(1, 99999, userModel.getChainComCode(), userModel.getUserId(), new SCResultInterface() {
            @Override
            public <T> void onSuccess(T t, SCSuccess information, SCError error) {
                dismissProgressDialog();
                // Clearing first means a repeated load replaces rather than appends; a null result
                // leaves the list empty and the empty text shown.
                mList.clear();
                if (t != null) {
                    // Unchecked cast: the call is taken to deliver a list of service pack models.
                    mList.addAll((List<SCPatientServicePackModel>) t);
                }
                mAdapter.setNewData(mList);
                mEmptyTv.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFinish(SCSuccess information, SCError error) {
            }

            @Override
            public void onFailure(SCSuccess information, SCError error, Throwable throwable) {
                dismissProgressDialog();
                mEmptyTv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancle(SCSuccess information, SCError error) {
                // A cancelled request only closes the progress dialog; the list and empty text
                // stay as they were.
                dismissProgressDialog();
            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }
}
