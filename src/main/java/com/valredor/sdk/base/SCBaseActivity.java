/*
 * Empty Activity base from which SCBaseWidget derives.
 */
package com.valredor.sdk.base;

import android.app.Activity;

public abstract class SCBaseActivity extends Activity {

}
