/*
 * Shows an app update prompt as a dialog built from texts and a must-update flag given to the
 * constructor. When the flag is true only the must-update section is visible; otherwise the other
 * section, with confirm and cancel, is shown. Button taps and ignore-checkbox changes go to the
 * ClickListenerInterface set through setClicklistener. The must-update button reports the same
 * doConfirm as the confirm button. The window is sized to 80% of the screen width.
 */
package com.valredor.yundimember.activity.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valredor.yundimember.R;

public class UpdateDialog extends Dialog {

    private Context mContext;
    private TextView tvTitle, tvContent;
    private LinearLayout mustUpdateLlyt;
    private LinearLayout notMustUpdateLlyt;
    private Button btnCancel, btnConfirm, btnMustUpdate;
    private ClickListenerInterface clickListenerInterface;
    private CheckChangeListenerInterface checkChangeListenerInterface;

    private String mTitle;
    private String mContent;
    private String mConfirmButtonText;
    private String mCancelButtonText;
    private String mMustUpdateButtonText;
    private String mIgnoreCheckBoxText;

    /**
     * Unboxed in init, so it must be non-null.
     */
    private Boolean mMustUpdate;

    private CheckBox cbIgnore;


    public interface ClickListenerInterface {

        public void doConfirm();

        public void doCancel();

        public void doIgnore(Boolean isIgnored);

    }

    public interface CheckChangeListenerInterface {
        public void doIgnore();
    }

    public UpdateDialog(Context context, String title, String content, String confirm, String cancel, String mustUpdate, String checkBoxString, Boolean mustUpdatebutton, int themeResId) {
        super(context, themeResId);
        mContext = context;
        mMustUpdate = mustUpdatebutton;
        mContent = content;
        mTitle = title;
        mConfirmButtonText = confirm;
        mCancelButtonText = cancel;
        mMustUpdateButtonText = mustUpdate;
        mIgnoreCheckBoxText = checkBoxString;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views are built here rather than in the constructor, so the layout exists only once the
        // dialog is created.
        init();
    }

    /**
     * 初始化界面控件
     */
    public void init() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_update, null);
        setContentView(view);

        notMustUpdateLlyt = (LinearLayout) view.findViewById(R.id.not_must_update_llyt);
        mustUpdateLlyt = (LinearLayout) view.findViewById(R.id.must_update_llyt);
        tvTitle = (TextView) view.findViewById(R.id.title_textview);
        tvContent = (TextView) view.findViewById(R.id.content_textview);
        btnConfirm = (Button) view.findViewById(R.id.confirm_btn);
        btnCancel = (Button) view.findViewById(R.id.cancle_btn);
        btnMustUpdate = (Button) view.findViewById(R.id.must_update_btn);
        cbIgnore = (CheckBox) view.findViewById(R.id.ignore_checkbox);

        // Exactly one of the two button sections is visible at a time.
        if (mMustUpdate) {
            notMustUpdateLlyt.setVisibility(View.GONE);
            mustUpdateLlyt.setVisibility(View.VISIBLE);
        } else {
            notMustUpdateLlyt.setVisibility(View.VISIBLE);
            mustUpdateLlyt.setVisibility(View.GONE);

        }

        tvTitle.setText(mTitle);
        tvContent.setText(mContent);
        btnConfirm.setText(mConfirmButtonText);
        btnCancel.setText(mCancelButtonText);
        // Every text is set whichever section is shown, so the hidden section is filled in too.
        btnMustUpdate.setText(mMustUpdateButtonText);
        cbIgnore.setText(mIgnoreCheckBoxText);

        //绑定事件
        btnConfirm.setOnClickListener(new clickListener());
        btnCancel.setOnClickListener(new clickListener());
        btnMustUpdate.setOnClickListener(new clickListener());
        cbIgnore.setOnCheckedChangeListener(new checkChangeListener());

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics();
        // Width is 80% of the screen width in pixels; for example, 1080 gives 864. The height is
        // left as the theme sets it.
        lp.width = (int) (d.widthPixels * 0.8);
        dialogWindow.setAttributes(lp);
    }

    /**
     * Must be set before the user can tap or tick anything, since the handlers call it without a
     * null check.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public void setChangeClicklistener(CheckChangeListenerInterface listener) {
        this.checkChangeListenerInterface = listener;
    }

    /**
     * 按钮点击事件
     */
    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Ids other than the three buttons fall through and do nothing.
            switch (view.getId()) {
                case R.id.cancle_btn:
                    clickListenerInterface.doCancel();
                    break;
                case R.id.confirm_btn:
                    clickListenerInterface.doConfirm();
                    break;
                case R.id.must_update_btn:
                    // A forced update confirms through the same callback as an optional one, so
                    // the listener cannot tell them apart.
                    clickListenerInterface.doConfirm();
                    break;
                default:
                    break;
            }
        }
    }

    private class checkChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Ticking relabels the cancel button and reports true; unticking restores the label
            // and reports false. A cancel tap still calls doCancel, so the ignore state reaches
            // the listener separately.
            if (isChecked) {
                btnCancel.setText(mContext.getResources().getString(R.string.dialog_update_ignore_ok));
                clickListenerInterface.doIgnore(true);

            } else {
                btnCancel.setText(mContext.getResources().getString(R.string.dialog_update_cancle));
                clickListenerInterface.doIgnore(false);
            }
        }
    }
}
