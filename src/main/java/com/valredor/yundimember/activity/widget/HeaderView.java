/*
 * The constructor inflates the bar's layout into this view, finds its three text views and fills
 * them from XML attributes; the getters hand those views to screens that change their text or
 * clicks later.
 */
package com.valredor.yundimember.activity.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valredor.yundimember.R;

/**
 * Title bar: a back button on the left (closes the activity until a screen sets its own click),
 * the title in the middle and an action on the right. Title and action text come from the
 * hv_midText / hv_rightText attributes.
 */
public class HeaderView extends RelativeLayout {

    private TextView mLeftView;
    private TextView mMidText;
    private TextView mRightView;

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_header_util, this, true);
        // Only a missing background gets the app colour, so a background set in XML is kept.
        if (getBackground() == null) {
            setBackgroundColor(getResources().getColor(R.color.app_base_color));
        }
        mLeftView = (TextView) findViewById(R.id.tv_header_left_util);
        mMidText = (TextView) findViewById(R.id.tv_header_mid_util);
        mRightView = (TextView) findViewById(R.id.tv_header_right_util);
        // Without attrs, as from the one-argument constructor, both texts stay as the layout
        // defines them.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HeaderView);
            if (ta.hasValue(R.styleable.HeaderView_hv_midText)) {
                mMidText.setText(ta.getString(R.styleable.HeaderView_hv_midText));
            }
            if (ta.hasValue(R.styleable.HeaderView_hv_rightText)) {
                mRightView.setText(ta.getString(R.styleable.HeaderView_hv_rightText));
            }
            // The TypedArray is recycled once both attributes have been read.
            ta.recycle();
        }
        // Set after inflation; a screen that calls setOnClickListener on getLeftView replaces this
        // default.
        mLeftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A context that is not an Activity makes the back button do nothing.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    public View getLeftView() {
        return mLeftView;
    }

    public TextView getMidText() {
        return mMidText;
    }

    public void setMidText(String text) {
        mMidText.setText(text);
    }

    public View getRightView() {
        return mRightView;
    }
}
