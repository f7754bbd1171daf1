/*
 * Shows a list of items of any type in a popup window, and each row displays the item's toString
 * text. The list is held by reference, and the inner adapter reads it on every count and row
 * request. A row tap reports only the position to the registered listener, which callers use to
 * index back into their own list. Nothing here dismisses the popup on a tap.
 */
package com.valredor.yundimember.activity.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valredor.yundimember.R;

import java.util.List;

public class SpinnerPopWindow<T> extends PopupWindow {

    private Context mContext;
    private ListView mListView;
    private List<T> list;
    private LayoutInflater inflater;
    private MyAdapter mAdapter;

    public SpinnerPopWindow(Context context, List<T> list) {
        super(context);
        mContext = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
        init();
    }

    private void init() {
        View view = inflater.inflate(R.layout.view_spinner_pop_window, null);
        setContentView(view);
        setWidth(LayoutParams.WRAP_CONTENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        // Context.getDrawable needs API level 21 or higher.
        setBackgroundDrawable(mContext.getDrawable(R.drawable.bg_default_gray_frame_shape));
        // Focusable, so the popup takes key input, such as back to close it.
        setFocusable(true);
        mListView = (ListView) view.findViewById(R.id.lv_view_spinner_pop_window);
        mAdapter = new MyAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps made before a listener is set are ignored.
                if (mOnItemClickLister != null) {
                    mOnItemClickLister.onItemClick(position);
                }
            }
        });
    }

    private OnItemClickLister mOnItemClickLister;

    public void setOnItemClickLister(OnItemClickLister onItemClickLister) {
        this.mOnItemClickLister = onItemClickLister;
    }

    public interface OnItemClickLister {
        public void onItemClick(int i);
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so an id refers to the same item only while the list order
            // stays the same.
            return position;
        }

        @Override
        public View getView(int index, View view, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row keeps its holder in the tag, so findViewById runs only when the row
            // is first inflated.
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.list_item_spinner_pop_window, null);
                holder.tvName = (TextView) view.findViewById(R.id.tv_list_item_spinner_pop_window);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Items must not be null, since the row text comes from toString.
            holder.tvName.setText(getItem(index).toString());
            return view;
        }
    }

    private class ViewHolder {
        private TextView tvName;
    }

}
