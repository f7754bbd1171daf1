/*
 * Builds one header cell per column label, each sized from the screen width and the number of
 * columns. No view holder is used, so the label view is looked up on every bind.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valredor.util.ScreenUtils;
import com.valredor.yundimember.R;

import java.util.List;

/**
 * Header row of a scheme table: one square cell per column label.
 */
public class FormHeadviewAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<String> mList;

    public FormHeadviewAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_form_head_util, parent, false);
            // The cell height is set only when a view is first inflated. A recycled cell keeps the
            // height worked out for the column count at that time.
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    ScreenUtils.getFormWidth(mContext, getCount())));
        }
        ((TextView) convertView.findViewById(R.id.tv_form_head_util)).setText(mList.get(position));
        // The same view is returned, whether newly inflated or recycled.
        return convertView;
    }
}
