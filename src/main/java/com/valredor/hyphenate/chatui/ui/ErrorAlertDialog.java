/*
 * Shows the text of the msg extra on a dialog-style screen, and closes it when the layout's button
 * calls ok.
 */
package com.valredor.hyphenate.chatui.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.valredor.mdmember.R;

/**
 * 显示 extra "msg" 的提示框，点确定关闭
 */
public class ErrorAlertDialog extends EaseBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_alert_dialog);
        ((TextView) findViewById(R.id.alert_message)).setText(getIntent().getStringExtra("msg"));
    }

    /**
     * The layout refers to this method by name, so it must stay public and take a View.
     */
    public void ok(View view) {
        finish();
    }
}
