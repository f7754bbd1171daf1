/* Stand-in for the android-viewbadger library, which is not served here: only the members this app calls, written from its callers. */
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small rounded label (such as an unread count) drawn over the top right corner of a target
 * view. The target is put in a frame in its parent, at the same place, with the badge on top.
 */
public class BadgeView extends TextView {
    private int mBadgeColor = Color.RED;
    private int mBadgeMarginH;
    private int mBadgeMarginV;

    public BadgeView(Context context, View target) {
        super(context);
        int pad = dp(5);
        setPadding(pad, 0, pad, 0);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mBadgeMarginH = mBadgeMarginV = dp(5);
        updateBackground();
        setVisibility(GONE);
        if (target != null) {
            applyTo(target);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void applyTo(View target) {
        ViewParent parent = target.getParent();
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) parent;
        FrameLayout container = new FrameLayout(getContext());
        int index = group.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        group.removeView(target);
        group.addView(container, index, params);
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this);
        applyLayout();
    }

    private void applyLayout() {
        if (getParent() instanceof FrameLayout) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
            lp.setMargins(0, mBadgeMarginV, mBadgeMarginH, 0);
            setLayoutParams(lp);
        }
    }

    private void updateBackground() {
        float r = dp(8);
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(new float[]{r, r, r, r, r, r, r, r}, null, null));
        drawable.getPaint().setColor(mBadgeColor);
        setBackground(drawable);
    }

    public void setBadgeBackgroundColor(int color) {
        mBadgeColor = color;
        updateBackground();
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        mBadgeMarginH = horizontal;
        mBadgeMarginV = vertical;
        applyLayout();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * The flag is ignored, whereas the library fades the badge in when animate is true.
     */
    public void show(boolean animate) {
        show();
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public boolean isShown() {
        return getVisibility() == VISIBLE;
    }
}
