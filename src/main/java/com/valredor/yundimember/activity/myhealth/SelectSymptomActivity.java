/*
 * Lets the user tick symptoms from three groups and returns them as one string.
 * initDefaultSymptomItems fills mSymptomList with, for each group, a placeholder header item
 * followed by that group's string-array entries, and the adapter tracks ticks by list position.
 * Pressing the title bar's confirm button joins the ticked descriptions with ";" and returns them
 * as EXTRA_SELECT_SYMPTOM with RESULT_OK.
 */
package com.valredor.yundimember.activity.myhealth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.adapter.MyUserChooseSymptomListViewAdapter;
import com.valredor.yundimember.activity.widget.ListViewForScrollView;
import com.valredor.yundimember.model.SymptomItem;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectSymptomActivity extends TitleActivity implements View.OnClickListener {

    private static final String TAG = SelectSymptomActivity.class.getSimpleName();

    private ListViewForScrollView mSymptomListView;

    private MyUserChooseSymptomListViewAdapter mChooseAdapter;

    /**
     * One flat list mixes the headers and the symptoms; the positions in this list are the keys of
     * the adapter's selected map.
     */
    private List<SymptomItem> mSymptomList = new ArrayList<SymptomItem>();

    @Override
    protected void setContentView() throws Exception {
        MobclickAgent.openActivityDurationTrack(false);
        // The layout must be set before findViewById, and initWidget needs mSymptomListView to be
        // found first.
        setContentView(R.layout.activity_select_symptom);
        mSymptomListView = (ListViewForScrollView) findViewById(R.id.lv_activity_select_symptom);
        initWidget();
        startInvoke();
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(4);
        mTopMenuBtn.setText(R.string.confirm);
        mTopMenuBtn.setOnClickListener(this);
        mTopTitleTextView.setText(R.string.symptom_choose);
    }

    private void initWidget() {
        // Items are added before the adapter is built, so the adapter gets the full list from the
        // start.
        initDefaultSymptomItems();
        mChooseAdapter = new MyUserChooseSymptomListViewAdapter(mSymptomList, this);
        mSymptomListView.setAdapter(mChooseAdapter);
    }

    private void startInvoke() {
    }

    private void initDefaultSymptomItems() {
        // Each group starts with a placeholder header. With 3 basic symptoms, for example, the
        // header is at 0, the symptoms at 1 to 3, and the next header at 4.
        SymptomItem placeHolder = new SymptomItem(getString(R.string.basic_symptom));
        placeHolder.setPlaceHolder(true);
        mSymptomList.add(placeHolder);
        String[] basicSymptoms = getResources().getStringArray(R.array.basic_symptoms);
        for (String temp : basicSymptoms) {
            mSymptomList.add(new SymptomItem(temp));
        }
        placeHolder = new SymptomItem(getString(R.string.microcirculation_symptom));
        placeHolder.setPlaceHolder(true);
        mSymptomList.add(placeHolder);
        String[] microSymptoms = getResources().getStringArray(R.array.microcirculation_symptoms);
        for (String temp : microSymptoms) {
            mSymptomList.add(new SymptomItem(temp));
        }
        placeHolder = new SymptomItem(getString(R.string.neuropathy_symptom));
        placeHolder.setPlaceHolder(true);
        mSymptomList.add(placeHolder);
        String[] neuroSymptoms = getResources().getStringArray(R.array.neuropathy_symptoms);
        for (String temp : neuroSymptoms) {
            mSymptomList.add(new SymptomItem(temp));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the confirm button returns a result; every click still goes to the base class
        // first.
        if (v == mTopMenuBtn) {

            Intent intent = new Intent();
            intent.putExtra("EXTRA_SELECT_SYMPTOM", getSelectedSymptomString());
            setResult(Activity.RESULT_OK, intent);
            finish();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public String getSelectedSymptomString() {
        // The map is keyed by position in mSymptomList, and map.get(i) is unboxed, so every index
        // needs an entry.
        HashMap<Integer, Boolean> map = mChooseAdapter.getSelectedMap();
        StringBuffer strBuffer = new StringBuffer();
        for (int i = 0; i < mSymptomList.size(); i++) {
            // Header positions are checked like any other, so a header's text is included only if
            // the map marks it true.
            if (map.get(i)) {
                strBuffer.append(mSymptomList.get(i).description);
                strBuffer.append(";");
            }
        }
        // Drops the trailing separator: ticking "A" and "C" builds "A;C;" and returns "A;C", and
        // ticking nothing returns an empty string.
        if (strBuffer.length() > 0 && strBuffer.charAt(strBuffer.length() - 1) == ';') {
            strBuffer.deleteCharAt(strBuffer.length() - 1);
        }
        return strBuffer.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The same page name is used here and in onPause so that the two tracking calls pair up.
        MobclickAgent.onPageStart("添加档案");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("添加档案");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }
}
