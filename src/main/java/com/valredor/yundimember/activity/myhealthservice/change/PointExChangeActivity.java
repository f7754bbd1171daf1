/*
 * Shows the point exchange layout. initWidget and startInvoke run in order after the content view
 * is set, but both have empty bodies.
 */
package com.valredor.yundimember.activity.myhealthservice.change;

import android.os.Bundle;

import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;

public class PointExChangeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticity_point_exchange);
        initWidget();
        startInvoke();
    }

    private void initWidget() {
    }

    private void startInvoke() {
    }
}
