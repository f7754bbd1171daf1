/*
 * Shows three binding steps (select, connect, bound) with connecting line segments, inflated from
 * a layout and added as a full-width child. The current step is read once, at construction, from
 * the view's styleable attributes. That step's icon and label, and the line halves touching it,
 * get the highlight colour, while the rest are grey. Nothing after construction changes these
 * colours or icons.
 */
package com.valredor.yundimember.activity.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valredor.yundimember.R;

public class BindDeviceStepView extends LinearLayout {
    private Context context;

    private ViewGroup root;
    private ImageView mSelectIv;
    private TextView mSelectTv;
    private TextView mLine1LeftTv;
    private TextView mLine1RightTv;
    private ImageView mConnectIv;
    private TextView mConnectTv;
    private TextView mLine2LeftTv;
    private TextView mLine2RightTv;
    private ImageView mBoundIv;
    private TextView mBoundTv;

    public BindDeviceStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupView(context, attrs);
    }

    private void setupView(Context context, AttributeSet attrs) {
        // Inflated with a null parent, so the layout root's own layout params are dropped; the
        // addView call at the end supplies a match-parent width and a wrap-content height.
        root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_bind_device_step, null);

        mSelectIv = (ImageView) root.findViewById(R.id.iv_view_bind_device_step_select);
        mSelectTv = (TextView) root.findViewById(R.id.tv_view_bind_device_step_select);
        mLine1LeftTv = (TextView) root.findViewById(R.id.tv_view_bind_device_step_line1_left);
        mLine1RightTv = (TextView) root.findViewById(R.id.tv_view_bind_device_step_line1_right);
        mConnectIv = (ImageView) root.findViewById(R.id.iv_view_bind_device_step_connect);
        mConnectTv = (TextView) root.findViewById(R.id.tv_view_bind_device_step_connect);
        mLine2LeftTv = (TextView) root.findViewById(R.id.tv_view_bind_device_step_line2_left);
        mLine2RightTv = (TextView) root.findViewById(R.id.tv_view_bind_device_step_line2_right);
        mBoundIv = (ImageView) root.findViewById(R.id.iv_view_bind_device_step_bound);
        mBoundTv = (TextView) root.findViewById(R.id.tv_view_bind_device_step_bound);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BindDeviceStepView);
        // index 0: the current step (0 select, 1 connect, 2 bound)
        if (ta.hasValue(0)) {
            // hasValue has already passed, so -1 is only a formal default; values other than 0, 1
            // or 2 leave the layout's own images and colours unchanged.
            int select = ta.getInt(0, -1);
            if (select == 0) {
                // Step 0: the select icon and label and the left half of the first line are
                // highlighted, and all later parts are grey.
                mSelectIv.setImageResource(R.drawable.icon_bind_device_select);
                mSelectTv.setTextColor(context.getResources().getColor(R.color.app_bind_device_step));
                mLine1LeftTv.setTextColor(context.getResources().getColor(R.color.app_bind_device_step));
                mLine1RightTv.setTextColor(context.getResources().getColor(R.color.color_888888));

                mConnectIv.setImageResource(R.drawable.icon_bind_device_ble_unconnect);
                mConnectTv.setTextColor(context.getResources().getColor(R.color.color_888888));
                mLine2LeftTv.setTextColor(context.getResources().getColor(R.color.color_888888));
                mLine2RightTv.setTextColor(context.getResources().getColor(R.color.color_888888));

                mBoundIv.setImageResource(R.drawable.icon_bind_device_unbound);
                mBoundTv.setTextColor(context.getResources().getColor(R.color.color_888888));
            } else if (select == 1) {
                mSelectIv.setImageResource(R.drawable.icon_bind_device_unselect);
                mSelectTv.setTextColor(context.getResources().getColor(R.color.color_888888));
                mLine1LeftTv.setTextColor(context.getResources().getColor(R.color.color_888888));
                mLine1RightTv.setTextColor(context.getResources().getColor(R.color.app_bind_device_step));

                mConnectIv.setImageResource(R.drawable.icon_bind_device_ble_connect);
                mConnectTv.setTextColor(context.getResources().getColor(R.color.app_bind_device_step));
                mLine2LeftTv.setTextColor(context.getResources().getColor(R.color.app_bind_device_step));
                mLine2RightTv.setTextColor(context.getResources().getColor(R.color.color_888888));

                mBoundIv.setImageResource(R.drawable.icon_bind_device_unbound);
                mBoundTv.setTextColor(context.getResources().getColor(R.color.color_888888));
            } else if (select == 2) {
                mSelectIv.setImageResource(R.drawable.icon_bind_device_unselect);
                mSelectTv.setTextColor(context.getResources().getColor(R.color.color_888888));
                mLine1LeftTv.setTextColor(context.getResources().getColor(R.color.color_888888));
                mLine1RightTv.setTextColor(context.getResources().getColor(R.color.color_888888));

                mConnectIv.setImageResource(R.drawable.icon_bind_device_ble_unconnect);
                mConnectTv.setTextColor(context.getResources().getColor(R.color.color_888888));
                mLine2LeftTv.setTextColor(context.getResources().getColor(R.color.color_888888));
                mLine2RightTv.setTextColor(context.getResources().getColor(R.color.app_bind_device_step));

                mBoundIv.setImageResource(R.drawable.icon_bind_device_bound);
                mBoundTv.setTextColor(context.getResources().getColor(R.color.app_bind_device_step));
            }
        }

        if (ta != null) {
            // Recycling must come after the last read from ta, since the array cannot be used once
            // recycled.
            ta.recycle();
        }

        // Added last, after every child view has been configured.
        addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
