/*
 * Shows a bottom sheet of share targets in a grid, and on a tap shares a web page through the
 * WeChat helper. The title, description, image URL and link it sends come from the setters. A tap
 * on any grid item or on the cancel text dismisses the sheet. onDestroyView tells an optional
 * dismiss listener before the view goes away, and showDialog adds the fragment only when it is not
 * already added.
 */
package com.valredor.yundimember.activity.widget;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.share.adapter.ShareGridAdapter;
import com.valredor.yundimember.activity.share.manager.ShareModuleFactory;
import com.valredor.yundimember.wxapi.WXShareUtils;

import me.shaohui.bottomdialog.BaseBottomDialog;

public class ShareBottomDialog extends BaseBottomDialog {

    private static final String TAG = ShareBottomDialog.class.getSimpleName();

    private Context mContext;
    private ShareGridAdapter mShareGridAdapter;

    private GridView mShareGv;
    private TextView mCancelTv;

    /**
     * These four values are read at click time, so the setters must be called before the user
     * picks a target; unset values are passed on as null.
     */
    private String mShareTitle;
    private String mShareDes;
    private String mShareImageUrl;
    private String mShareUrl;

    private OnDismissListener onDismissListener;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_share_bottom;
    }

    @Override
    public void bindView(View v) {
        //... findView
        mContext = getActivity();

        mShareGv = (GridView) v.findViewById(R.id.gv_dialog_share_bottom);
        mCancelTv = (TextView) v.findViewById(R.id.tv_dialog_share_bottom_cancel);

        // Touches outside the sheet do not close it, which leaves the cancel text and the grid
        // items as the on-screen ways out.
        getDialog().setCanceledOnTouchOutside(false);

        initView();
    }

    private void initView() {
        //adapter
        mShareGridAdapter = new ShareGridAdapter(mContext, ShareModuleFactory.shareModuleList);
        mShareGv.setAdapter(mShareGridAdapter);
        mShareGridAdapter.setOnItemClickListener(new ShareGridAdapter.OnItemClickListener() {
            @Override
            public void onItemImageClick(int position) {
                // When WeChat is not installed, a short toast is shown instead and nothing is
                // shared.
                if (WXShareUtils.getInstance(mContext).checkInstalledWeChat()) {
                    // Positions other than 0 and 1 share nothing but still dismiss the sheet.
                    switch (position) {
                        case 0: //微信好友
                            // The two cases differ only in this first argument, which selects the
                            // WeChat target.
                            WXShareUtils.getInstance(mContext).shareWebpageToWx(1000, mShareTitle, mShareDes, mShareImageUrl, mShareUrl);
                            break;
                        case 1: //微信朋友圈
                            WXShareUtils.getInstance(mContext).shareWebpageToWx(1001, mShareTitle, mShareDes, mShareImageUrl, mShareUrl);
                            break;
                    }
                } else {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.uninstalled_wechat), Toast.LENGTH_SHORT).show();
                }

                // Runs after every item tap, whether or not sharing started.
                dismiss();
            }
        });

        //cancel
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public float getDimAmount() {
        // Dims the screen behind the sheet to half opacity.
        return 0.5f;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroyView() {
        // The listener fires before the superclass tears down the view, each time the sheet's view
        // is destroyed.
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
        super.onDestroyView();
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void showDialog(FragmentManager fragmentManager) {
        //1.判断是否已添加
        //2.添加
        if (!isAdded()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(this, getFragmentTag());
            // A plain commit throws if the host has already saved its state.
            ft.commit();
        }
    }

    public void setShareTitle(String shareTitle) {
        this.mShareTitle = shareTitle;
    }

    public void setShareDes(String shareDes) {
        this.mShareDes = shareDes;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.mShareImageUrl = shareImageUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.mShareUrl = shareUrl;
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
