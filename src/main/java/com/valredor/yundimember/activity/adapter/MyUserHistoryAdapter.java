/*
 * Shows a list of history strings as checkbox rows and records which positions are checked in the
 * public state map. getView labels each checkbox with its string and applies the checked state
 * from the map, and the checkbox listener writes changes back under the same position.
 * refreshListView swaps in a new list and a caller-supplied map together and redraws, so the
 * caller's map object becomes the one the rows read and write.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.valredor.yundimember.R;

import java.util.HashMap;
import java.util.List;

public class MyUserHistoryAdapter extends BaseAdapter {
    private List<String> mListData;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Checked positions map to true; unchecking stores null rather than removing the key, so
     * readers treat any non-null value as checked. Keys are row indexes, so an entry stays with
     * the index, not with the string at that index.
     */
    public HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();
    public MyUserHistoryAdapter(Context context, List<String> listdata) {
        mContext = context;
        mListData = listdata;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // While a list is set, every call inflates a new row and attaches a fresh holder as its
        // tag; the holder is read back from convertView only when mListData is null.
        if (mListData != null) {
            convertView = mInflater.inflate(R.layout.activity_myuser_history_listview_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mCheckbox = (CheckBox) convertView.findViewById(R.id.myuser_history_checkbox);
            convertView.setTag(viewHolder);

        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ViewHolder finalViewHolder = viewHolder;

        String historyName = mListData.get(position).toString();
        viewHolder.mCheckbox.setText(historyName);
        viewHolder.mCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    state.put(position, isChecked);
                } else {
                    state.put(position, null);
                }
                finalViewHolder.mCheckbox.setChecked(state.get(position) != null);
            }
        });
        // The listener is attached before this call, so restoring a checked row fires it and puts
        // true again for the same position.
        viewHolder.mCheckbox.setChecked(state.get(position) != null);
        return convertView;
    }

    public static class ViewHolder {
        public CheckBox mCheckbox;
    }

    public void refreshListView(List<String> listdata, HashMap<Integer, Boolean> mState) {
        state = mState;
        mListData = listdata;
        notifyDataSetChanged();
    }
}
