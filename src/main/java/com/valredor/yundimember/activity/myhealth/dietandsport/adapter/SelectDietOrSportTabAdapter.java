/*
 * Drives a tab strip in a RecyclerView from the ViewPager's TabPagerAdapter. The row count, the
 * icon URLs and the titles all come from that pager adapter, matched by index. Tapping a row moves
 * the pager to that page, records the page in mSelectPosition and redraws, so only that row's
 * title is drawn bold.
 */
package com.valredor.yundimember.activity.myhealth.dietandsport.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valredor.util.ImageLoader;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.adapter.TabPagerAdapter;

public class SelectDietOrSportTabAdapter extends RecyclerView.Adapter<SelectDietOrSportTabAdapter.ViewHolder> {

    private Context mContext;
    private ViewPager mViewPager;
    private TabPagerAdapter mAdapter;
    private int mSelectPosition = 0;

    public SelectDietOrSportTabAdapter(Context context, ViewPager viewPager) {
        mContext = context;
        mViewPager = viewPager;
        // The pager must already have its adapter set, and that adapter must be a TabPagerAdapter,
        // or this cast fails. The reference is read once, so a later setAdapter call on the pager
        // is not seen here.
        mAdapter = (TabPagerAdapter) mViewPager.getAdapter();
    }

    @Override
    public SelectDietOrSportTabAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_select_diet_or_sport_tab, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SelectDietOrSportTabAdapter.ViewHolder holder, int position) {
        // The icon URL list and the title list must each hold at least getCount entries, because
        // both are indexed by the same position.
        ImageLoader.getInstance().displayImageByUrl(mContext, mAdapter.getFragmentIconUrls().get(position), holder.mIconIv);
        holder.mTitleTv.setText(mAdapter.getFragmentTitles().get(position));

        // Fake bold is set on the paint in both branches, so a recycled row never keeps the bold
        // state of the tab it showed before.
        TextPaint tp = holder.mTitleTv.getPaint();
        if (mSelectPosition == position) {
            tp.setFakeBoldText(true);
        } else {
            tp.setFakeBoldText(false);
        }
    }

    @Override
    public int getItemCount() {
        return mAdapter.getCount();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mIconIv;
        TextView mTitleTv;
        LinearLayout mRootLl;

        public ViewHolder(View itemView) {
            super(itemView);
            mRootLl = (LinearLayout) itemView.findViewById(R.id.ll_list_item_select_diet_or_sport_tab);
            mIconIv = (ImageView) itemView.findViewById(R.id.iv_list_item_select_diet_or_sport_tab);
            mTitleTv = (TextView) itemView.findViewById(R.id.tv_list_item_select_diet_or_sport_tab);
            mRootLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it reflects where the row is now rather
                    // than where it was bound.
                    mViewPager.setCurrentItem(getAdapterPosition());
                    mSelectPosition = getAdapterPosition();
                    SelectDietOrSportTabAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * mSelectPosition starts at 0, so the first tab is bold before any tap. In this class it
     * changes only through a row tap.
     */
    public int getSelectPosition() {
        return mSelectPosition;
    }

    private String url;

}
