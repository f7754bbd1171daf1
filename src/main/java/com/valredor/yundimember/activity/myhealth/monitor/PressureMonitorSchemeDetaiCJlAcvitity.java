/*
 * Displays one monitoring scheme as a weekly grid, reading the scheme and user models from the
 * launching intent's extras. initWidget sets the remark text and the header grid, and startInvoke
 * then builds one MonitorMapEntry per time slot listed in R.array.onedays. For slot i, each of the
 * seven day strings, Monday first, supplies its i-th character parsed as an int, giving seven
 * MonitorState cells per row. The table adapter renders mMonitorMapList directly. Returning with
 * request code 10 swaps in the returned scheme, puts its name in the title and rebuilds the grid.
 */
package com.valredor.yundimember.activity.myhealth.monitor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.litesuits.android.async.Log;
import com.valredor.sdk.model.SCPressureMonitorSchemeModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.util.BusinessUtils;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.adapter.FormHeadviewAdapter;
import com.valredor.yundimember.activity.adapter.PressureMonitorSchemeTableCJAdapter;
import com.valredor.yundimember.activity.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 血压监测方案查看界面
 */
public class PressureMonitorSchemeDetaiCJlAcvitity extends TitleActivity implements View.OnClickListener {

    // 日志打印的标记
    private static final String TAG = PressureMonitorSchemeDetaiCJlAcvitity.class.getSimpleName();

    // 用于界面间的信息传递
    private Bundle mBundle;

    // 监测方案模型
    private SCPressureMonitorSchemeModel mScMonitorSchemeModel;

    // 传递的用户模型
    private SCUserModel mScUserModel;

    // 方案表格与表头
    private NoScrollGridView mHistoryTable, mhead;

    // 布局滚动用的ScrollView
    private ScrollView mRootScrollView;

    // 方案内容适配器
    private PressureMonitorSchemeTableCJAdapter mAdapter;

    // 方案本地存储数据，存储所有的放案用于展示
    private List<MonitorMapEntry> mMonitorMapList = new ArrayList<MonitorMapEntry>();

    /**
     * Shows the scheme's content text below the grid.
     */
    private TextView text_remark;
    /**
     * Feeds the header row above the table, built from BusinessUtils.getList.
     */
    private FormHeadviewAdapter formHeadviewAdapter;

    @Override
    protected void setContentView() {

        setContentView(R.layout.activity_pressure_monitor_scheme_cj_detail);
        if (getIntent() != null && getIntent().getExtras() != null) {
            mBundle = getIntent().getExtras();
            // The scheme and user models are read only when a scheme model is present under
            // monitorschememodel; otherwise both remain null.
            if (mBundle != null && mBundle.get("monitorschememodel") != null) {
                mScUserModel = (SCUserModel) mBundle.get("user_info_name");
                mScMonitorSchemeModel =   (SCPressureMonitorSchemeModel) mBundle.get("monitorschememodel");
            }
        }
        initWidget();
        startInvoke();
    }

    protected void initWidget() {

        loadScheduleBasicInfo();
        text_remark = (TextView) findViewById(R.id.text_remark);
        text_remark.setText(mScMonitorSchemeModel.getPressureMonitorContent());

        mhead = (NoScrollGridView) findViewById(R.id.mheadview);
        formHeadviewAdapter = new FormHeadviewAdapter(this, BusinessUtils.getList(this));
        mhead.setAdapter(formHeadviewAdapter);


        mHistoryTable = (NoScrollGridView) findViewById(R.id.acitivity_monitor_table);
        mRootScrollView = (ScrollView) findViewById(R.id.scrollView);
    }

    /**
     * 加载方案基本信息
     */
    private void loadScheduleBasicInfo() {
        if (mScMonitorSchemeModel != null) {


        }
    }

    @Override
    protected void setChangeTitleText() {
        displayTitleLayout(2);
        mTopTitleTextView.setText(R.string.pressure_monitor_scheme);
    }

    /**
     * 显示监测方案
     */
    private void showMonitorScheme() {
        if (mScMonitorSchemeModel != null) {
            // The adapter is created once around mMonitorMapList itself, so clearing and refilling
            // that list changes the rows it shows; setAdapter then rebinds the table.
            if (mAdapter == null) {
                mAdapter = new PressureMonitorSchemeTableCJAdapter(this, mMonitorMapList);
            }
            mHistoryTable.setAdapter(mAdapter);

            // 滚动到顶部
            mRootScrollView.post(new Runnable() {
                public void run() {
                    mRootScrollView.fullScroll(ScrollView.FOCUS_UP);
                }
            });
        }
    }

    /**
     * 将早、午、晚的频率重新写回方案模型
     *
     * @param model SCPressureMonitorSchemeModel
     */
    private void processWeekStateString(SCPressureMonitorSchemeModel model) {

        model.setMorningFrequency(model.getMorningFrequency());

        model.setAfternoonFrequency(model.getAfternoonFrequency());

        model.setNightFrequency(model.getNightFrequency());

    }

    /**
     * 将状态数组中指定行的状态拼接成字符串
     *
     * @param stateArray 状态的二维数组
     * @param day        行索引
     * @return 状态字符串
     */
    private String generateStateString(int[][] stateArray, int day) {
        // Concatenates the digits of one row, so a row {1,0,1} yields "101".
        StringBuffer buffer = new StringBuffer();

        // Here day selects a row, while processStateByFrequency uses day as a column index.
        int[] selectState = stateArray[day];
        for (int j = 0; j < selectState.length; j++) {
            buffer.append(selectState[j]);
        }
        return buffer.toString();
    }

    /**
     * 根据频率参数处理状态数组
     *
     * @param stateArray 状态的二维数组
     * @param frequency  频率参数
     * @param day        列索引
     * @return 状态的二维数组
     */
    private int[][] processStateByFrequency(int[][] stateArray, int frequency, int day) {
        // Marks rows in column day with 1 depending on frequency, for instance 3 marks rows 0, 2
        // and 4; values outside 1..7 change nothing. The array is changed in place and the same
        // reference is returned, and frequency 7 needs at least seven rows.
        switch (frequency) {
            case 1:
                stateArray[0][day] = 1;
                break;

            case 2:
                stateArray[0][day] = 1;
                stateArray[2][day] = 1;
                break;

            case 3:
                stateArray[0][day] = 1;
                stateArray[2][day] = 1;
                stateArray[4][day] = 1;
                break;

            case 4:
                stateArray[0][day] = 1;
                stateArray[2][day] = 1;
                stateArray[3][day] = 1;
                stateArray[4][day] = 1;
                break;

            case 5:
                stateArray[0][day] = 1;
                stateArray[2][day] = 1;
                stateArray[3][day] = 1;
                stateArray[4][day] = 1;
                stateArray[5][day] = 1;
                break;

            case 6:
                stateArray[0][day] = 1;
                stateArray[1][day] = 1;
                stateArray[2][day] = 1;
                stateArray[3][day] = 1;
                stateArray[4][day] = 1;
                stateArray[5][day] = 1;
                break;

            case 7:
                stateArray[0][day] = 1;
                stateArray[1][day] = 1;
                stateArray[2][day] = 1;
                stateArray[3][day] = 1;
                stateArray[4][day] = 1;
                stateArray[5][day] = 1;
                stateArray[6][day] = 1;
                break;
        }
        return stateArray;
    }

    /**
     * 填充数据至监测方案
     */
    private void populateMonitorSchemeData() {
        // Row order and labels come from the resource array; each of its entries becomes one grid
        // row.
        String[] timeChill = getResources().getStringArray(R.array.onedays);
        for (int i = 0, timeLength = timeChill.length; i < timeLength; i++) {
            List<MonitorState> state = new ArrayList<MonitorState>();
            // Columns 0 to 6 are Monday through Sunday, following getStateStringByDay.
            for (int j = 0; j < 7; j++) {
                String statestr = getStateStringByDay(j);
                // Each cell is the character of the day string at the row index, parsed with 0 as
                // the fallback value, so with Monday "1010" row 2 reads '1'; every day string
                // needs at least as many characters as the resource array has entries, or charAt
                // throws.
                MonitorState gridState = new MonitorState(Utils.SafeParseInt(statestr.charAt(i)+"", 0));
                state.add(gridState);
            }
            MonitorMapEntry entry = new MonitorMapEntry(timeChill[i], state);
            mMonitorMapList.add(entry);
        }
    }

    /**
     * 清空本地存储数组的方案
     */
    private void clearMonitorSchemeData() {
        mMonitorMapList.clear();
    }

    /**
     * 根据天数获取方案状态字符串
     *
     * @param day int（0周一，1周二 ... 6周日）
     * @return String 当天的方案状态字符串
     */
    private String getStateStringByDay(int day) {
        // Returns null for any day outside 0..6.
        String month = null;
        switch (day) {
            case 0:
                month = mScMonitorSchemeModel.getMonday();
                break;
            case 1:
                month = mScMonitorSchemeModel.getTuesday();
                break;
            case 2:
                month = mScMonitorSchemeModel.getWednesday();
                break;
            case 3:
                month = mScMonitorSchemeModel.getThursday();
                break;
            case 4:
                month = mScMonitorSchemeModel.getFriday();
                break;
            case 5:
                month = mScMonitorSchemeModel.getSaturday();
                break;
            case 6:
                month = mScMonitorSchemeModel.getSunday();
                break;
        }
        return month;
    }


    protected void startInvoke() {

        // populateMonitorSchemeData must run before showMonitorScheme so that the adapter it
        // creates wraps an already filled list.
        processWeekStateString(mScMonitorSchemeModel);

        populateMonitorSchemeData();

        showMonitorScheme();
    }

    /**
     * 刷新当前方案
     */
    private void refreshCurrentMonitorScheme() {
        Log.i(TAG, "refreshCurrentMonitorScheme");

        // 显示方案名
        mTopTitleTextView.setText(mScMonitorSchemeModel.getPressureMonitorName());

        // 重置之前的生成方案数据
        clearMonitorSchemeData();

        // 根据方案模型构建新的方案数据
        populateMonitorSchemeData();

        // 显示选中的方案
        showMonitorScheme();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // 从修改界面返回需要刷新界面
        if (requestCode == 10) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null && bundle.get("monitorschememodel") != null) {
                    mScMonitorSchemeModel = (SCPressureMonitorSchemeModel) bundle.get("monitorschememodel");
                }
                refreshCurrentMonitorScheme();
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Clicks are passed to TitleActivity only; nothing here handles them.
        super.onClick(v);

    }
}
