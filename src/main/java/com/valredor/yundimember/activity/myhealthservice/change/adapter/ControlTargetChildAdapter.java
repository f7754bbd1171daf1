/*
 * Shows the items of one control target, each as a name, a relation symbol, a value and a unit. It
 * can also let the user edit the value and pick the relation. A model's operation is a string
 * holding an index into a four-symbol list built in the constructor. The value is written back
 * into the model as the user types. check enables or disables the value fields and rebinds
 * everything; with editable false, values show as stored and no relation picker is offered.
 */
package com.valredor.yundimember.activity.myhealthservice.change.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.lib.WheelView;
import com.valredor.sdk.model.SCControlTemplateItemModel;
import com.valredor.util.DensityUtil;
import com.valredor.yundimember.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 控制目标详情二级元素的Adapter
 */
public class ControlTargetChildAdapter extends RecyclerView.Adapter<ControlTargetChildAdapter.ViewHolder> {

    /**
     * Enables the value fields. It changes only through check and is false until then.
     */
    private boolean isChecked;
    private boolean editable = true;
    private List<SCControlTemplateItemModel> mData;
    /**
     * Index order matters: a stored operation indexes this list, and the picker saves the chosen
     * index back. The four symbols must therefore keep these positions.
     */
    private List<String> operationArray = new ArrayList<>();
    private List<String> realOperations = new ArrayList<>();
    private Context context;

    public ControlTargetChildAdapter() {
        operationArray.add(0, ">");
        operationArray.add(1, "\u2265"); // '≥' 的代码
        operationArray.add(2, "<");
        operationArray.add(3, "\u2264"); // '≤' 的代码
    }

    public ControlTargetChildAdapter(boolean editable) {
        this();
        this.editable = editable;
    }

    public List<SCControlTemplateItemModel> getData() {
        return mData;
    }

    public void setData(List<SCControlTemplateItemModel> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void check(boolean isChecked) {
        this.isChecked = isChecked;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for the picker builder, which needs a context for text size and colors. It is set
        // here before any bind can use it.
        context = parent.getContext();
        View rootView = LayoutInflater.from(context).inflate(R.layout.list_item_control_target_child, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.mTvItemName.setText(mData.get(position).getElementName());
        // The operation string is parsed as an index into the symbol list; for example, "1" shows
        // the greater-or-equal sign. It must hold a number from 0 to 3.
        holder.mTvItemRelation.setText(operationArray.get(Integer.valueOf(mData.get(position).getOperation())));

        // An empty value is stored back into the model as "0", so data read later through getData
        // holds that default too.
        mData.get(position).setValue(TextUtils.isEmpty(mData.get(position).getValue()) ? "0" : mData.get(position).getValue());
        holder.mTvItemValue.setEnabled(isChecked);
        // The old watcher must be removed before setText. Otherwise setting this row's text would
        // fire it and write into the model at the position the view was last bound to.
        if (holder.mValueWatcher != null) {
            holder.mTvItemValue.removeTextChangedListener(holder.mValueWatcher);
            holder.mValueWatcher = null;
        }
        if (!editable) {
            holder.mTvItemValue.setText(mData.get(position).getValue());
        } else {
            // When the row is editable but unchecked, the field is cleared on screen only; the
            // model keeps its value.
            holder.mTvItemValue.setText(isChecked ? mData.get(position).getValue() : "");
            // Each bind replaces the previous watcher of this view, so only the current position
            // is written on edit.
            holder.mValueWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    mData.get(position).setValue(s.toString());
                }
            };
            holder.mTvItemValue.addTextChangedListener(holder.mValueWatcher);
        }

        holder.mTvItemUnit.setText(mData.get(position).getUnit());

        if (editable) {
            holder.mTvItemRelation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The picker's first-wheel index is saved as the new operation string and the
                    // row is rebound. The rebind then shows the matching symbol through the lookup
                    // above.
                    OptionsPickerView pvOptions = new OptionsPickerView.Builder(v.getContext(), new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            mData.get(position).setOperation("" + options1);
                            notifyItemChanged(position);
                        }
                    })
                            .setContentTextSize(DensityUtil.sp2px(context, 16))
                            .setSubmitColor(Color.WHITE)
                            .setCancelColor(Color.WHITE)
                            .setDividerType(WheelView.DividerType.FILL)
                            .setBgColor(ContextCompat.getColor(context, R.color.default_bg_gray))
                            .setTitleBgColor(ContextCompat.getColor(context, R.color.app_base_color))
                            .build();
                    realOperations = operationArray;
                    realOperations.remove(mData.get(position).getOperation());
                    pvOptions.setPicker(realOperations);
                    pvOptions.show();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvItemName;
        TextView mTvItemRelation;
        TextView mTvItemValue;
        TextView mTvItemUnit;
        /**
         * Holds the watcher added by the last bind, so the next bind can remove it.
         */
        TextWatcher mValueWatcher;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvItemName = (TextView) itemView.findViewById(R.id.tv_control_target_item_name);
            mTvItemRelation = (TextView) itemView.findViewById(R.id.tv_control_target_item_relation);
            mTvItemValue = (TextView) itemView.findViewById(R.id.tv_control_target_item_value);
            mTvItemUnit = (TextView) itemView.findViewById(R.id.tv_control_target_item_unit);
        }
    }
}
