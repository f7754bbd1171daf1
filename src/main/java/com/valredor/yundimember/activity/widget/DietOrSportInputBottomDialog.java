/*
 * A bottom dialog for entering an amount for one diet or sport item. It shows the item's name,
 * current number and unit. Save writes the typed text into the model and passes the model to the
 * listener; delete passes it unchanged. Save, delete and cancel all close the dialog. The model
 * and the delete flag must be set before the view is bound, because initView reads them only then.
 * onResume refills the number field and, after a delay, toggles the soft keyboard.
 */
package com.valredor.yundimember.activity.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valredor.sdk.model.dietandsport.SCDietOrSportItemModel;
import com.valredor.yundimember.R;

import me.shaohui.bottomdialog.BaseBottomDialog;

public class DietOrSportInputBottomDialog extends BaseBottomDialog {
    private static final String TAG = DietOrSportInputBottomDialog.class.getSimpleName();
    private Context mContext;
    private SCDietOrSportItemModel mDietOrSportItemModel;
    private TextView mTitleTv;
    private ImageView mCancelIv;
    private EditText mNumEt;
    private TextView mUnitTv;
    private TextView mDeleteTv;
    private TextView mSaveTv;
    /**
     * Read only in initView, so changing it after the view is bound does not change the visible
     * dialog.
     */
    private boolean mIsShowDelete;

    /**
     * May be null, in which case save and delete just close the dialog.
     */
    private OnClickListener mOnClickListener;

    public interface OnClickListener {
        public void onDeleteClick(SCDietOrSportItemModel dietOrSportItemModel);

        public void onSaveClick(SCDietOrSportItemModel dietOrSportItemModel);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_diet_or_sport_input;
    }

    @Override
    public void bindView(View v) {
        mContext = getActivity();
        mTitleTv = (TextView) v.findViewById(R.id.tv_dialog_diet_or_sport_input_title);
        mCancelIv = (ImageView) v.findViewById(R.id.iv_dialog_diet_or_sport_input_cancel);
        mNumEt = (EditText) v.findViewById(R.id.et_dialog_diet_or_sport_input_num);
        mUnitTv = (TextView) v.findViewById(R.id.tv_dialog_diet_or_sport_input_unit);
        mDeleteTv = (TextView) v.findViewById(R.id.tv_dialog_diet_or_sport_input_delete);
        mSaveTv = (TextView) v.findViewById(R.id.tv_dialog_diet_or_sport_input_save);
        // Taps outside the dialog do not close it, so the shown buttons close it.
        getDialog().setCanceledOnTouchOutside(false);

        initView();
    }

    private void initView() {
        mDeleteTv.setVisibility(mIsShowDelete ? View.VISIBLE : View.GONE);
        if (mDietOrSportItemModel != null) {
            mTitleTv.setText(mDietOrSportItemModel.getItemName());
            mNumEt.setText(mDietOrSportItemModel.getItemNumber());
            mUnitTv.setText(mDietOrSportItemModel.getItemUnit());
        }

        mNumEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Puts the cursor after the existing text whenever the field gains focus, so
                    // typing appends.
                    mNumEt.setSelection(mNumEt.getText().length());
                }
            }
        });

        mCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mDeleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onDeleteClick(mDietOrSportItemModel);
                }
                dismiss();
            }
        });

        mSaveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    // The raw field text, empty or not, goes into the model only when a listener
                    // is set; with no listener the model is left unchanged.
                    mDietOrSportItemModel.setItemInputNum(mNumEt.getText().toString());
                    mOnClickListener.onSaveClick(mDietOrSportItemModel);
                }
                dismiss();
            }
        });
    }

    @Override
    public float getDimAmount() {
        // Dims the screen behind the dialog to half.
        return 0.5f;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs 500 ms after resume. toggleSoftInput flips the keyboard's current state, so a
        // hidden keyboard is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mNumEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 500);

        if (mDietOrSportItemModel != null) {
            // Resets the field to the model's number on every resume, so text typed before a pause
            // is replaced.
            mNumEt.setText(mDietOrSportItemModel.getItemNumber());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void showDialog(FragmentManager fragmentManager) {
        // The isAdded check means repeated calls add the fragment only once.
        if (!this.isAdded()) {
            FragmentManager manager = fragmentManager;
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, getFragmentTag());
            ft.commit();
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public SCDietOrSportItemModel getDietOrSportItemModel() {
        return mDietOrSportItemModel;
    }

    public void setDietOrSportItemModel(SCDietOrSportItemModel dietOrSportItemModel) {
        mDietOrSportItemModel = dietOrSportItemModel;
    }

    public boolean isShowDelete() {
        return mIsShowDelete;
    }

    public void setShowDelete(boolean showDelete) {
        mIsShowDelete = showDelete;
    }
}
