/*
 * Shows each attachment's stored image by URL and reports taps by row index through an optional
 * ImageClickListener. The listener can be set or replaced after the list is shown, because the
 * click handler reads the field when tapped.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valredor.sdk.model.SCBasicAttachModel;
import com.valredor.util.ImageLoader;
import com.valredor.yundimember.R;

import java.util.List;

/**
 * Pictures attached to a check report; a tap tells the ImageClickListener which one.
 */
public class MyUserCheckReportImageAdapter extends BaseAdapter {

    public interface ImageClickListener {
        void onClick(View view, int index);
    }

    private final Context mContext;
    private final List<SCBasicAttachModel> mList;
    private ImageClickListener mImageClickListener;

    public MyUserCheckReportImageAdapter(Context context, List<SCBasicAttachModel> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setImageClickListener(ImageClickListener listener) {
        this.mImageClickListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no image views are bound.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows are reused; the image view is looked up on every bind because no
            // holder is kept.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_check_report_image_util, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_check_report_image_util);
        // ic_default_color is passed as the fallback for this attachment URL.
        ImageLoader.getInstance().displayImageByUrl(mContext, mList.get(position).getAttachFileStorageUrl(), imageView,
                R.drawable.ic_default_color);
        // A new click handler is attached on each bind with that bind's position. A recycled row
        // therefore reports the index it currently shows, not the one it first showed.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mImageClickListener != null) {
                    // Example: a tap on the third picture calls onClick(imageView, 2).
                    mImageClickListener.onClick(v, position);
                }
            }
        });
        return convertView;
    }
}
