/*
 * Lists the device types the app supports and attaches to each type the device the user has bound
 * for it, then lets the user pick a type in order to bind a new device. Online, the supported list
 * comes from the server and is cached. Locally stored bind records are then uploaded and deleted,
 * and only after that is the bound list fetched, matched to types by device type, and cached.
 * Offline, both lists come from the caches. A pick opens SelectDeviceActivity with request code
 * 4101. Leaving through either back button sets result code 1018.
 */
package com.valredor.yundimember.activity.usercenter.binddevice;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.model.SCBindDeviceModel;
import com.valredor.sdk.model.SCBindDeviceModelDao;
import com.valredor.sdk.model.SCBoundDeviceModel;
import com.valredor.sdk.model.SCDeviceDetailModel;
import com.valredor.sdk.model.SCDeviceModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.adapter.MeasureDeviceTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyDeviceChangeActivity extends TitleActivity {

    private ListView mDeviceListView;
    /**
     * The adapter is built around the initial empty list. mMeasureDeviceListModels is later
     * reassigned to new list objects, so each new list must be pushed in through refreshListView.
     */
    private MeasureDeviceTypeAdapter mDeviceTypeAdapter;

    /**
     * Read once in initWidget; its user id is what getBoundDeviceList asks the server about.
     */
    private SCUserModel mScUserModel;
    private List<SCDeviceModel> mMeasureDeviceListModels = new ArrayList<SCDeviceModel>();
    private List<SCBoundDeviceModel> mBoundDeviceModels = new ArrayList<SCBoundDeviceModel>();

    /**
     * Counts successful uploads in checkLocalBindDevice; the bound list is fetched only when this
     * reaches the number of records loaded.
     */
    private int uploadCount = 0;

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);

        mTopTitleTextView.setText(R.string.family_device);

        mTopBackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same result code as onBackPressed, so the caller sees one value whichever way
                // the screen is left.
                setResult(1018);
                finish();

            }
        });
    }

    @Override
    protected void setContentView() throws Exception {
        setContentView(R.layout.activity_my_device_change);

        mDeviceListView = (ListView) findViewById(R.id.lv_activity_my_device);

        initWidget();
        startInvoke();
    }

    private void initWidget() {
        // Must be loaded before getSupportDeviceList, because that callback chain ends in
        // getBoundDeviceList, which reads the user id.
        mScUserModel = Utils.getUserCareUserInfo(getApplicationContext());

        mDeviceTypeAdapter = new MeasureDeviceTypeAdapter(this, mMeasureDeviceListModels);
        mDeviceListView.setAdapter(mDeviceTypeAdapter);

        // Online, the list stays empty until the server replies; offline, it is filled at once
        // from the cached lists.
        if (Utils.isNetWorkConnected(this)) {
            getSupportDeviceList();
        } else {
            mMeasureDeviceListModels = Utils.getSupportBleDevices(this);
            mBoundDeviceModels = Utils.getBoundBleDevices(this);
            // Matching uses equal type strings. If two bound devices share a type, the later one
            // in the bound list wins, because each match overwrites the previous one.
            if (mBoundDeviceModels.size() > 0) {
                for (SCDeviceModel deviceModel : mMeasureDeviceListModels) {
                    for (SCBoundDeviceModel boundDeviceModel : mBoundDeviceModels) {
                        if (deviceModel.getType().equals(boundDeviceModel.getDeviceType())) {
                            deviceModel.setBoundDeviceModel(boundDeviceModel);
                        }
                    }
                }
            }
            mDeviceTypeAdapter.refreshListView(mMeasureDeviceListModels);
        }
    }

    private void startInvoke() {
        mDeviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked type, including its list of device models, is passed as a
                // Serializable extra for SelectDeviceActivity to list.
                MyDeviceChangeActivity.this.startActivityForResult(new Intent(MyDeviceChangeActivity.this, SelectDeviceActivity.class)
                        .putExtra("EXTRA_SELECT_DEVICE_TYPE", (Serializable)mMeasureDeviceListModels.get(position)), 
                        4101);
            }
        });
    }

    @Override
    public void onBackPressed() {
        setResult(1018);
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4101:
                // Only a completed selection changes anything; a cancelled one leaves the list as
                // it is.
                if (resultCode == RESULT_OK) {
                    if (Utils.isNetWorkConnected(this)) {
                        // Online, the list is rebuilt through the same upload-then-fetch path used
                        // at startup; the returned extra is not read.
                        checkLocalBindDevice();
                    } else {
                        // Offline, the chosen device's type and name are copied into a new bound
                        // record that exists only in memory; nothing here writes it to the
                        // bound-device cache.
                        SCDeviceDetailModel deviceDetailModel = (SCDeviceDetailModel) data.getSerializableExtra("EXTRA_SELECT_DEVICE");
                        if (deviceDetailModel != null) {
                            SCBoundDeviceModel boundDeviceModel = new SCBoundDeviceModel();
                            boundDeviceModel.setDeviceType(deviceDetailModel.getDeviceType());
                            boundDeviceModel.setDeviceName(deviceDetailModel.getDeviceName());
                            
                            // For example, a picked device whose type equals an entry's type gives
                            // that entry this record, replacing any bound device it had before.
                            for (SCDeviceModel deviceModel : mMeasureDeviceListModels) {
                                if (deviceModel.getType().equals(boundDeviceModel.getDeviceType())) {
                                    deviceModel.setBoundDeviceModel(boundDeviceModel);
                                }
                            }
                            mDeviceTypeAdapter.refreshListView(mMeasureDeviceListModels);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Asks the server only for the supported types. A null result ends the chain here, and the
     * list stays as it was.
     */
    private void getSupportDeviceList() {
        ValredorAPIImpl.getInstance(this).getSupportDeviceList(new SCResultInterface() {

            public void onFailure(SCSuccess success, SCError error, Throwable throwable) {
            }

            public void onCancle(SCSuccess success, SCError error) {
            }

            public <T> void onSuccess(T resultObject, SCSuccess success, SCError error) {
                if (resultObject != null) {
                    mMeasureDeviceListModels = (List<SCDeviceModel>) resultObject;
                    // Cached so that the offline branch of initWidget can show the same list
                    // later.
                    Utils.saveSupportBleDevices(MyDeviceChangeActivity.this, mMeasureDeviceListModels);
                    checkLocalBindDevice();
                }
            }

            public void onFinish(SCSuccess success, SCError error) {
            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    private void checkLocalBindDevice() {
        // Bind records kept in the local database are sent to the server before the bound list is
        // fetched, so the fetched list can include them.
        final SCBindDeviceModelDao bindDeviceModelDao = SCDBHelper.getmInstance(this).getmDaoSession().getSCBindDeviceModelDao();
        final List<SCBindDeviceModel> bindDeviceModels = bindDeviceModelDao.loadAll();
        if (bindDeviceModels.size() > 0) {
            uploadCount = 0;
            // One upload request is started per record, all at once; each success deletes its
            // record so it is not sent again on the next visit.
            for (final SCBindDeviceModel bindDeviceModel : bindDeviceModels){
                ValredorAPIImpl.getInstance(this).addBoundDeviceData(bindDeviceModel, new SCResultInterface() {
                    public void onFailure(SCSuccess success, SCError error, Throwable throwable) {
                    }
                    public void onCancle(SCSuccess success, SCError error) {
                    }
                    public <T> void onSuccess(T resultObject, SCSuccess success, SCError error) {
                        uploadCount++;
                        bindDeviceModelDao.delete(bindDeviceModel);
                        // For example, with three records the third success makes the count 3,
                        // which triggers the fetch and resets the counter.
                        if (uploadCount == bindDeviceModels.size()) {
                            getBoundDeviceList();
                            uploadCount = 0;
                        }
                    }
                    public void onFinish(SCSuccess success, SCError error) {
                    }
                }, SCEnum.STYLE_GETDATA.SERVERONLY);
            }
        } else {
            // With no pending records, the fetch happens straight away.
            getBoundDeviceList();
        }
    }
    
    private void getBoundDeviceList() {
        // Fetches the current user's bound devices from the server and attaches each one to the
        // supported type with the same device type. It then caches the list and records each
        // device's model code, type, scanned name and MAC through Utils.
        ValredorAPIImpl.getInstance(this).getBoundDeviceList(mScUserModel.getUserId(), new SCResultInterface() {

            public void onFailure(SCSuccess success, SCError error, Throwable throwable) {
            }

            public void onCancle(SCSuccess success, SCError error) {
            }

            public <T> void onSuccess(T resultObject, SCSuccess success, SCError error) {
                if (resultObject != null) {
                    mBoundDeviceModels = (List<SCBoundDeviceModel>)resultObject;
                    // An empty bound list skips both matching and caching, so any older cached
                    // bound list stays as it was; the adapter is still refreshed below.
                    if (mBoundDeviceModels.size() > 0) {
                        for (SCDeviceModel deviceModel : mMeasureDeviceListModels) {
                            for (SCBoundDeviceModel boundDeviceModel : mBoundDeviceModels) {
                                if (deviceModel.getType().equals(boundDeviceModel.getDeviceType())) {
                                    deviceModel.setBoundDeviceModel(boundDeviceModel);
                                }
                            }
                        }
                        
                        // This cache is what initWidget's offline branch reads.
                        Utils.saveBoundBleDevices(MyDeviceChangeActivity.this, mBoundDeviceModels);
                        
                        for (SCBoundDeviceModel boundDeviceModel : mBoundDeviceModels) {
                            Utils.saveBindDeviceInfoToShare(MyDeviceChangeActivity.this, boundDeviceModel.getDeviceModelCode(), 
                                    boundDeviceModel.getDeviceType(), boundDeviceModel.getDeviceScanedName(), boundDeviceModel.getDeviceMac()); // record device info
                        }
                    }
                    mDeviceTypeAdapter.refreshListView(mMeasureDeviceListModels);
                }
            }

            public void onFinish(SCSuccess success, SCError error) {
            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }
}
