/* Stand-in for the EasyDialog (michael) library, which is not served here: only the members this app calls, written from its callers. */
package com.michael.easydialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A pop-up placed beside a view: a box holding the content layout, above, below or beside the
 * attached view, over a coloured full-screen layer that can dismiss it when touched.
 */
public class EasyDialog {
    public static final int GRAVITY_TOP = 0;
    public static final int GRAVITY_BOTTOM = 1;
    public static final int GRAVITY_LEFT = 2;
    public static final int GRAVITY_RIGHT = 3;

    protected Context context;
    protected View contentView;

    private final Dialog dialog;
    private final FrameLayout rootLayout;
    private final LinearLayout boxLayout;
    private int[] attachedLocation;
    private int attachedWidth;
    private int attachedHeight;
    private int gravity = GRAVITY_BOTTOM;
    private boolean matchParent = true;
    private int marginLeft;
    private int marginRight;
    private boolean touchOutsideDismiss = true;

    public EasyDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        rootLayout = new FrameLayout(context);
        boxLayout = new LinearLayout(context);
        boxLayout.setOrientation(LinearLayout.VERTICAL);
        boxLayout.setClickable(true);
        rootLayout.addView(boxLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (touchOutsideDismiss) {
                    dismiss();
                }
            }
        });
        dialog.setContentView(rootLayout);
    }

    public EasyDialog setLayoutResourceId(int layoutResourceId) {
        contentView = LayoutInflater.from(context).inflate(layoutResourceId, boxLayout, false);
        boxLayout.removeAllViews();
        boxLayout.addView(contentView);
        return this;
    }

    /**
     * Colours only the box; the library's dialog also colours the arrow that points at the
     * attached view, which this stub never draws.
     */
    public EasyDialog setBackgroundColor(int color) {
        boxLayout.setBackgroundColor(color);
        return this;
    }

    public EasyDialog setOutsideColor(int color) {
        rootLayout.setBackgroundColor(color);
        return this;
    }

    public EasyDialog setTouchOutsideDismiss(boolean touchOutsideDismiss) {
        this.touchOutsideDismiss = touchOutsideDismiss;
        dialog.setCanceledOnTouchOutside(touchOutsideDismiss);
        return this;
    }

    public EasyDialog setMatchParent(boolean matchParent) {
        this.matchParent = matchParent;
        return this;
    }

    public EasyDialog setMarginLeftAndRight(int left, int right) {
        marginLeft = left;
        marginRight = right;
        return this;
    }

    public EasyDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public EasyDialog setLocationByAttachedView(View attachedView) {
        attachedLocation = new int[2];
        attachedView.getLocationOnScreen(attachedLocation);
        attachedWidth = attachedView.getWidth();
        attachedHeight = attachedView.getHeight();
        return this;
    }

    public EasyDialog show() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) boxLayout.getLayoutParams();
        params.width = matchParent ? FrameLayout.LayoutParams.MATCH_PARENT : FrameLayout.LayoutParams.WRAP_CONTENT;
        params.leftMargin = marginLeft;
        params.rightMargin = marginRight;
        boxLayout.setLayoutParams(params);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                placeBox();
            }
        });
        dialog.show();
        return this;
    }

    /** Moves the box next to the attached view, kept inside the screen and its margins. */
    private void placeBox() {
        if (attachedLocation == null) {
            return;
        }
        int[] rootLocation = new int[2];
        rootLayout.getLocationOnScreen(rootLocation);
        int x = attachedLocation[0] - rootLocation[0];
        int y = attachedLocation[1] - rootLocation[1];
        int boxWidth = boxLayout.getWidth();
        int boxHeight = boxLayout.getHeight();
        float left;
        float top;
        switch (gravity) {
            case GRAVITY_TOP:
                left = x + attachedWidth / 2f - boxWidth / 2f;
                top = y - boxHeight;
                break;
            case GRAVITY_LEFT:
                left = x - boxWidth;
                top = y + attachedHeight / 2f - boxHeight / 2f;
                break;
            case GRAVITY_RIGHT:
                left = x + attachedWidth;
                top = y + attachedHeight / 2f - boxHeight / 2f;
                break;
            default:
                left = x + attachedWidth / 2f - boxWidth / 2f;
                top = y + attachedHeight;
                break;
        }
        if (!matchParent) {
            left = Math.max(marginLeft, Math.min(left, rootLayout.getWidth() - marginRight - boxWidth));
            boxLayout.setX(left);
        }
        boxLayout.setY(Math.max(0, top));
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
