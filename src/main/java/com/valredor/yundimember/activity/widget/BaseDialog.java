/*
 * Subclasses give a layout id and bind its views. onCreateView removes the title and the window
 * background, inflates that layout and returns it. showDialog adds the fragment under its class
 * name.
 */
package com.valredor.yundimember.activity.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Base of the fragment dialogs: a subclass names its layout and binds its views; the dialog has
 * no title and a transparent window so the layout draws its own frame.
 */
public abstract class BaseDialog extends DialogFragment {

    public abstract int getLayoutRes();

    public abstract void bindView(View v);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            // getDialog is null when the fragment is embedded instead of shown as a dialog; the
            // title feature must be requested here, before the dialog's content is set.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (getDialog().getWindow() != null) {
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        View v = inflater.inflate(getLayoutRes(), container, false);
        bindView(v);
        return v;
    }

    public String getFragmentTag() {
        // The tag is the simple class name, so all instances of one subclass share it.
        return getClass().getSimpleName();
    }

    /** Shows the dialog unless it is already added. */
    public void showDialog(FragmentManager fragmentManager) {
        if (!isAdded()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(this, getFragmentTag());
            // Allowing state loss lets the dialog be shown after the host saved its state, but it
            // is then not restored with that state.
            ft.commitAllowingStateLoss();
        }
    }
}
