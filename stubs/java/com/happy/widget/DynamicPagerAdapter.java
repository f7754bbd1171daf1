/* Stand-in for the happy DynamicViewPager widget library, which is not served here: only the members this app calls, written from its callers. */
package com.happy.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Splits the items into pages of up to eight, four to a row. Each page is the root layout with a
 * grid (its own GridView, or one added to it) of item layouts, whose first ImageView shows the
 * item's image and first TextView its text (both are added when the layout has none).
 */
public class DynamicPagerAdapter extends PagerAdapter {
    private static final int COLUMNS = 4;
    private static final int PAGE_SIZE = 8;

    private final Context mContext;
    private final DynamicViewPager mViewPager;
    private final int mRootLayoutId;
    private final int mItemLayoutId;
    private final List<DataItem> mItems;

    public DynamicPagerAdapter(Context context, DynamicViewPager viewPager, int rootLayoutId, int itemLayoutId,
                               List<DataItem> items) {
        mContext = context;
        mViewPager = viewPager;
        mRootLayoutId = rootLayoutId;
        mItemLayoutId = itemLayoutId;
        mItems = items;
    }

    @Override
    public int getCount() {
        return (mItems.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int page) {
        View root = LayoutInflater.from(mContext).inflate(mRootLayoutId, container, false);
        final int start = page * PAGE_SIZE;
        final int count = Math.min(PAGE_SIZE, mItems.size() - start);
        GridView grid = (GridView) findFirst(root, GridView.class);
        if (grid == null) {
            grid = new GridView(mContext);
            grid.setNumColumns(COLUMNS);
            ((ViewGroup) root).addView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public Object getItem(int position) {
                return mItems.get(start + position);
            }

            @Override
            public long getItemId(int position) {
                return start + position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView != null ? convertView : newItemView(parent);
                DataItem item = mItems.get(start + position);
                ((ImageView) findFirst(view, ImageView.class)).setImageResource(item.getImageResId());
                ((TextView) findFirst(view, TextView.class)).setText(item.getText());
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mViewPager.onItemClick(page, position, mItems.get(start + position));
            }
        });
        container.addView(root);
        return root;
    }

    /** The item layout, given an image and a text view when it has none. */
    private View newItemView(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(mItemLayoutId, parent, false);
        if (findFirst(view, ImageView.class) == null) {
            ((ViewGroup) view).addView(new ImageView(mContext));
        }
        if (findFirst(view, TextView.class) == null) {
            TextView text = new TextView(mContext);
            text.setGravity(Gravity.CENTER);
            ((ViewGroup) view).addView(text);
        }
        return view;
    }

    private static View findFirst(View view, Class<? extends View> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findFirst(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
