package com.valredor.yundimember.activity.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valredor.util.ImageLoader;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.share.bean.ShareModuleBean;

import java.util.List;

/**
 * Grid of share targets. Each item shows an icon and a title, and a tap on its root layout is
 * passed to the listener.
 */
public class ShareGridAdapter extends BaseAdapter {
    private List<ShareModuleBean> mShareModuleList;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * The on item click listener.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * Instantiates a new share grid adapter.
     *
     * @param context          the context
     * @param shareModuleBeans the share Module beans
     */
    public ShareGridAdapter(Context context, List<ShareModuleBean> shareModuleBeans) {
        this.mContext = context;
        // The list is kept by reference, not copied. getCount throws if it is null.
        this.mShareModuleList = shareModuleBeans;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Sets the on item click listener.
     *
     * @param onItemClickListener the new on item click listener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return this.mShareModuleList.size();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        // Returns no item and id 0, so the grid callbacks get no data; clicks are reported only
        // through OnItemClickListener with the position.
        return null;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled views reuse the holder stored in their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_item_share, parent, false);
            holder = new ViewHolder();
            holder.rootLl = convertView.findViewById(R.id.ll_grid_item_share_root);
            holder.image = convertView.findViewById(R.id.iv_grid_item_share);
            holder.title = convertView.findViewById(R.id.tv_grid_item_share);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShareModuleBean shareModuleBean = mShareModuleList.get(position);
        // For a null entry the recycled view keeps its previous icon, title and click listener, so
        // a tap reports the old position.
        if (shareModuleBean != null) {
            ImageLoader.getInstance().displayImageById(this.mContext, shareModuleBean.getIconId(), holder.image);
            holder.title.setText(shareModuleBean.getTitle());

            // A new listener is set on each bind so the captured position matches the current row.
            holder.rootLl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after binding still receives
                    // clicks.
                    if (onItemClickListener != null)
                        onItemClickListener.onItemImageClick(position);
                }
            });
        }

        return convertView;
    }

    /**
     * ClassName: ViewHolder
     *
     * @Description: View holder
     */
    public class ViewHolder {

        /**
         * image
         */
        ImageView image;

        /**
         * title
         */
        TextView title;

        LinearLayout rootLl;

    }

    /**
     * Interface definition for a callback to be invoked when a image in the GridView is clicked.
     *
     */
    public interface OnItemClickListener {
        /**
         * Called when a view has been clicked.
         *
         * @param position The position of the view in the adapter.
         */
        void onItemImageClick(int position);

    }
}
