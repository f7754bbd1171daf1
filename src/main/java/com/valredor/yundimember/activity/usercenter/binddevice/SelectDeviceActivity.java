/*
 * Shows the device models of one device type, received as the "EXTRA_SELECT_DEVICE_TYPE" extra,
 * and starts the binding steps for the model the user taps, using request code 4102. When those
 * steps end with RESULT_OK, it returns the tapped model to its caller under "EXTRA_SELECT_DEVICE"
 * and closes. The caller therefore gets the chosen device only after a completed binding. Any
 * other result leaves this list open for another choice.
 */
package com.valredor.yundimember.activity.usercenter.binddevice;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valredor.sdk.model.SCDeviceDetailModel;
import com.valredor.sdk.model.SCDeviceModel;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.adapter.MeasureDeviceAdapter;

public class SelectDeviceActivity extends TitleActivity {

    private ListView mDeviceListView;
    private MeasureDeviceAdapter mDeviceAdapter;

    /**
     * Remembered on tap so that onActivityResult can return the same model once binding succeeds.
     */
    private SCDeviceDetailModel mDeviceDetailModel;
    private SCDeviceModel mDeviceTypeModel;
    
    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        mTopTitleTextView.setText(R.string.activity_select_device_title);
    }

    @Override
    protected void setContentView() throws Exception {
        setContentView(R.layout.activity_select_device);

        mDeviceListView = (ListView) findViewById(R.id.lv_activity_select_device);

        // Must be read before initWidget, which builds the adapter from this type's model list.
        mDeviceTypeModel = (SCDeviceModel) getIntent().getSerializableExtra("EXTRA_SELECT_DEVICE_TYPE");

        initWidget();
        startInvoke();
    }

    private void initWidget() {
        mDeviceAdapter = new MeasureDeviceAdapter(this, mDeviceTypeModel.getDeviceModelList());
        mDeviceListView.setAdapter(mDeviceAdapter);
    }

    private void startInvoke() {
        mDeviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same model list the adapter was built from.
                mDeviceDetailModel = mDeviceTypeModel.getDeviceModelList().get(position);
                startActivityForResult(new Intent(SelectDeviceActivity.this, BindDeviceStepActivity.class)
                        .putExtra("EXTRA_SELECT_DEVICE", mDeviceDetailModel), 4102);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4102:
                if (resultCode == RESULT_OK) {
                    // The model tapped before the binding steps started is returned under the key
                    // that MyDeviceChangeActivity reads in its offline branch.
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_SELECT_DEVICE", mDeviceDetailModel);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }
}
