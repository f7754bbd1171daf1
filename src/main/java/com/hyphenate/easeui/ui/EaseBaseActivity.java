/*
 * Base activity whose back handler, bound from layouts by name, simply finishes it.
 */
package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.view.View;

public class EaseBaseActivity extends Activity {

    /**
     * 返回（布局中的返回按钮 onClick="back"）
     *
     * @param view
     */
    public void back(View view) {
        finish();
    }
}
