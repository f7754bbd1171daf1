/*
 * Shows the attachment images of a symptom in a list or grid, loading each image from its storage
 * URL through the SDK image loader. The owner sets the symptom index, the image type and the click
 * listener through setters, and swaps the list with refresh. getView binds each row with a
 * recycled ViewHolder and attaches a tap handler that reports the image type, the symptom index
 * and the row position. The tap handler is attached only to rows with a URL, and only if a
 * listener is set when the row is bound.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.valredor.sdk.model.SCBasicAttachModel;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.yundimember.R;

import java.util.List;

/** 
 * Des: 症状图片列表适配器
 * 
 */
public class MyUserSymptomImageAdapter extends BaseAdapter {
    private Context context;
    private List<SCBasicAttachModel> mSCBasicSymptomsAttachList;
    /**
     * A value passed back through SymptomImageClickListener; the adapter does not read it in any
     * other way.
     */
    private int mImageType;
    /**症状序号 */
    private int symptomIndex;
    /**
     * Checked when a row is bound and again on each tap.
     */
    private SymptomImageClickListener imageClickListener;
    
    public MyUserSymptomImageAdapter(Context con, List<SCBasicAttachModel> mSCBasicSymptomsAttachList) {
        super();
        this.context = con;
        this.mSCBasicSymptomsAttachList = mSCBasicSymptomsAttachList;
    }
    
    public void setSymptomIndex(int symptomIndex) {
        this.symptomIndex = symptomIndex;
    }
    
    public void setImageType(int imagetype) {
        this.mImageType = imagetype;
    }
    
    public void setSymptomImageClickListener(SymptomImageClickListener listener){
        this.imageClickListener = listener;
    }
    
    @Override
    public int getCount() {
        // A null list gives no rows.
        return mSCBasicSymptomsAttachList != null ? mSCBasicSymptomsAttachList.size() : 0;
    }
    
    @Override
    public Object getItem(int position) {
        // Returns the position, not the attachment model.
        return position;
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Row recycling: a new row gets a ViewHolder stored as its tag, and a reused row reads it
        // back below.
        if (convertView == null) {
            // Inflated with a null parent, so the row does not take layout params from the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_myuser_symptom_image_item, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        SCBasicAttachModel attachModel = mSCBasicSymptomsAttachList.get(position);
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        // Only attachments with a storage URL get an image load and a tap handler; the others show
        // the default placeholder.
        if (attachModel.getAttachFileStorageUrl() != null) {
            String avatarURLString = attachModel.getAttachFileStorageUrl();
            // Of the four callbacks only completion does anything: it sets the loaded bitmap on
            // the view the loader reports.
            SCSDKOpenAPI.getInstance(context).imageLoader(avatarURLString,  viewHolder.mImageView, null, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {}
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    ImageView imageView = (ImageView) view;
                    imageView.setImageBitmap(loadedImage);
                }
                @Override
                public void onLoadingCancelled(String imageUri, View view) {}
            });
            
            if(imageClickListener != null){
                // The ImageView's tag holds the symptom index that was current when the row was
                // bound.
                viewHolder.mImageView.setTag(symptomIndex);
                viewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View view) {
                        if(imageClickListener != null){
                            // mImageType and symptomIndex are read from the fields at tap time,
                            // while position is the value captured when the row was bound.
                            imageClickListener.onClick(view, mImageType, symptomIndex, position);
                        }
                        
                    }
                });
            }
        }else{
            viewHolder.mImageView.setImageResource(R.drawable.health_record_add_ill_case_pics_default_bg);
        }
        
        return convertView;
    }

    public void refresh(List<SCBasicAttachModel> mSCBasicSymptomsAttachList){
        // Replaces the list and redraws the rows; a null list shows no rows.
        this.mSCBasicSymptomsAttachList = mSCBasicSymptomsAttachList;
        notifyDataSetChanged();
    }
    
    /**
     * Caches the row's ImageView so that recycled rows skip findViewById.
     */
    public class ViewHolder {
        public ImageView mImageView;
        
        public ViewHolder(View cellView) {
            this.mImageView = (ImageView) cellView.findViewById(R.id.myuser_symptom_imageview);
        }
    }
    
    public interface SymptomImageClickListener{
        public void onClick(View view, int imageType, int symptomIndex, int position);
    }
}
