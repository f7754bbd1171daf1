/*
 * Lets the user filter a locally stored drug list by typing, and returns the drugs the list
 * adapter reports when the title bar's confirm button is pressed. initViews attaches an empty
 * adapter, then asks the SDK for the user's drug data from local storage. The callback keeps the
 * full list in mDrugModelsList and shows it. Each text change filters that full list through
 * searchItem and pushes the result into the same adapter, so the adapter shows whichever came
 * last.
 */
package com.valredor.yundimember.activity.myhealth.medicinerecord;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCDrugModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.SCLog;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.adapter.DosageScheduleMedicineCategoryListInfoListViewAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Class description：搜索药物
 */
public class SearchDrugActivity extends TitleActivity {

    private EditText mSearchEditText;
    private ListView mListView;

    /**
     * Holds the full list from the last non-null local load. Searches always filter this list,
     * never a previous search result, so deleting characters widens the results again.
     */
    private List<SCDrugModel> mDrugModelsList;

    private DosageScheduleMedicineCategoryListInfoListViewAdapter mAdapter;

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(4);

        mTopTitleTextView.setText(getResources().getString(R.string.search_drugs));
        mTopMenuBtn.setText(R.string.confirm);
        mTopMenuBtn.setOnClickListener(confirmClickListener());
    }

    @Override
    protected void setContentView() throws Exception {
        setContentView(R.layout.activity_search_drug);
        initViews();
    }

    private void initViews() {
        // Starts with an empty list so the ListView has an adapter before any data arrives. The
        // load callback and every search refresh this same adapter.
        mAdapter = new DosageScheduleMedicineCategoryListInfoListViewAdapter(new ArrayList<SCDrugModel>(), this);
        mListView = (ListView) findViewById(R.id.search_listview);
        mListView.setAdapter(mAdapter);
        mSearchEditText = (EditText) findViewById(R.id.search_edittext);
        mSearchEditText.addTextChangedListener(drugSearch());
        SCUserModel scUserModel = Utils.getUserInfo(this);
        // Requests local data only. The results are handled by the getMedicalDataFromLocal
        // callback.
        SCSDKOpenAPI.getInstance(getApplicationContext()).getUserDrugData(scUserModel, getMedicalDataFromLocal(), SCEnum.STYLE_GETDATA.LOCALONLY, 1, 9999);
    }

    private TextWatcher drugSearch() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field, not the changed range, so each keystroke reruns a full
                // search. An empty field matches every drug because indexOf of an empty string
                // returns 0, which restores the full list.
                List<SCDrugModel> mSearchList = searchItem(mSearchEditText.getText().toString());
                mAdapter.refreshListView(mSearchList);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    /**
     * Does a case-sensitive substring match on the getDrugCName value, the phone value and the
     * product name joined with no separator, treating null parts as empty. Example: name "Ab" and
     * product name "cd" give "Abcd", so key "bc" matches even though it spans both fields.
     */
    private List<SCDrugModel> searchItem(String key) {
        List<SCDrugModel> searchList = new ArrayList<SCDrugModel>();
        // Drug data may not have been loaded yet
        if (mDrugModelsList == null) {
            return searchList;
        }
        for (int i = 0; i < mDrugModelsList.size(); i++) {
            String name = mDrugModelsList.get(i).getDrugCName();
            String phone = "";
            String productName = mDrugModelsList.get(i).getProductName();
            StringBuilder builder = new StringBuilder();
            String s = builder.append(name == null ? "" : name).append(phone == null ? "" : phone).append(productName == null ? "" : productName).toString();
            if (s.indexOf(key) != -1) {
                searchList.add(mDrugModelsList.get(i));
            }
        }
        return searchList;
    }

    private SCResultInterface getMedicalDataFromLocal() {
        return new SCResultInterface() {

            @Override
            public <T> void onSuccess(T object, SCSuccess information, SCError error) {
                if (object != null) {
                    // The cast is unchecked, so a list with other element types would only fail
                    // later when its items are read.
                    mDrugModelsList = (List<SCDrugModel>) object;
                    mAdapter.refreshListView(mDrugModelsList);
                }
            }

            @Override
            public void onFinish(SCSuccess information, SCError error) {

            }

            @Override
            public void onFailure(SCSuccess information, SCError error, Throwable throwable) {
                // Failures are only logged. mDrugModelsList stays null, so every search returns an
                // empty list.
                SCLog.sysout(error);
            }

            @Override
            public void onCancle(SCSuccess information, SCError error) {

            }

        };
    }

    private android.view.View.OnClickListener confirmClickListener() {
        return new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<SCDrugModel> drugModels = new ArrayList<SCDrugModel>();
                drugModels = mAdapter.bundleDrugModels();

                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                // The cast needs the list from bundleDrugModels to implement Serializable, or a
                // ClassCastException is thrown here. The caller reads the list under the key
                // third_class_id.
                bundle.putSerializable("third_class_id", (Serializable) drugModels);
                intent.putExtras(bundle);
                // Result code 1000 is returned on the launching intent itself, which therefore
                // carries its original extras plus this bundle.
                setResult(1000, intent);
                finish();

            }
        };
    }
}
