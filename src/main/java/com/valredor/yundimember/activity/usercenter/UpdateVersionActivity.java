/*
 * Shows a version-update screen with a header whose left view goes back, a list of fixed update
 * notes taken from the updateInfo string array, and an update check started through CheckUpdate
 * when the screen opens. onCreate runs the three protected steps in order (layout, view lookup,
 * wiring), because startInvoke uses the views that initWidget finds.
 */
package com.valredor.yundimember.activity.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.widget.HeaderView;
import com.valredor.yundimember.update.CheckUpdate;

import java.util.ArrayList;
import java.util.List;

public class UpdateVersionActivity extends BaseActivity {

    private CheckUpdate mCheckUpdate;
    private ListView mListView;
    private List<String> mList;
    private ArrayAdapter<String> arrayAdapter;
    private HeaderView mHeaderView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        initWidget();
        startInvoke();
    }

    /**
     * This overload takes no arguments and loads this screen's own layout by calling the
     * framework's resource-based setContentView.
     */
    protected void setContentView(){
        setContentView(R.layout.activity_update_version);
        mList = new ArrayList<String>();
    }

    protected void initWidget(){
        mListView = (ListView)findViewById(R.id.hv_activity_update_version_lv);
        mHeaderView = (HeaderView)findViewById(R.id.hv_activity_update_version);
    }

    protected void startInvoke(){
        mHeaderView.setMidText("版本更新");
        mHeaderView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both CheckUpdate entry points are called, auto check with false first and then the click
        // check; what each one does is defined in CheckUpdate.
        mCheckUpdate = new CheckUpdate(this);
        if(mCheckUpdate!=null){
            mCheckUpdate.autoCheckUpdate(false);
        }
        if(mCheckUpdate!=null){
            mCheckUpdate.clickCheckUpdate();
        }
        String[] arrayStr = getResources().getStringArray(R.array.updateInfo);
        // Each note becomes one row, using the platform's single-TextView row layout.
        arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, arrayStr);
        mListView.setAdapter(arrayAdapter);
    }
}
