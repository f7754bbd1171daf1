/*
 * Binds each hospital check file record to a list row showing the file date, an input-state label
 * with a detail button, a delete button and a nine-grid of attached images. What a row shows
 * depends on three record fields (input status, delete flag and attachment list) and on an
 * adapter-wide type that can hide the image grid. Detail and delete clicks go to an optional
 * listener, which receives the adapter position read at click time.
 */
package com.valredor.yundimember.activity.myhealthservice.change.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.valredor.sdk.model.SCFileRecordAttachModel;
import com.valredor.sdk.model.SCFileRecordModel;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;

import java.util.ArrayList;
import java.util.List;

public class HospitalCheckFileAdapter extends BaseQuickAdapter<SCFileRecordModel, BaseViewHolder> {

    /**
     * The constructor always overwrites this default, and the value must be non-null because
     * convert calls equals on it.
     */
    private String mType = "0"; // "1" 时不显示原始图片
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public HospitalCheckFileAdapter(Context context, List<SCFileRecordModel> fileList, String type) {
        super(R.layout.list_item_hospital_check_file, fileList);
        this.mContext = context;
        this.mType = type;
    }


    /**
     * Applies only to rows bound after the call; rows already bound keep their grid until they are
     * rebound, for example through notifyDataSetChanged.
     */
    public void setType(String type) {
        this.mType = type;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, SCFileRecordModel item) {
        if (item != null) {
            helper.setText(R.id.tv_list_item_hospital_check_file_time, Utils.getYMDDate(item.getFileTime()));

            // Status "1" shows the not-input label and hides the detail button, while status "2"
            // shows the has-input label and the button. The status must be non-null, since equals
            // is called on it.
            if (item.getInputStatus().equals("1")) {
                helper.setText(R.id.tv_list_item_hospital_check_file_original_State, mContext.getResources().getString(R.string.health_file_not_input));
                helper.getView(R.id.tv_list_item_hospital_check_file_detail).setVisibility(View.GONE);
            } else if (item.getInputStatus().equals("2")) {
                helper.setText(R.id.tv_list_item_hospital_check_file_original_State, mContext.getResources().getString(R.string.health_file_has_input));
                helper.getView(R.id.tv_list_item_hospital_check_file_detail).setVisibility(View.VISIBLE);
            }


            // A null flag or "0" hides delete, and any other flag defers to the input status
            // below.
            if (item.getDeleteFlag() != null) {
                if (item.getDeleteFlag().equals("0")) {
                    helper.getView(R.id.tv_list_item_hospital_check_file_delete).setVisibility(View.GONE);
                } else {
                    // Delete only becomes visible for status "1" and a non-"0" flag. Otherwise it
                    // is hidden.
                    if (item.getInputStatus().equals("1")) {
                        helper.getView(R.id.tv_list_item_hospital_check_file_delete).setVisibility(View.VISIBLE);
                    } else {
                        helper.getView(R.id.tv_list_item_hospital_check_file_delete).setVisibility(View.GONE);
                    }
                }
            } else {
                helper.getView(R.id.tv_list_item_hospital_check_file_delete).setVisibility(View.GONE);
            }

            if (item.getFileRecordAttachList() != null && item.getFileRecordAttachList().size() > 0) {
                // Whenever attachments exist, the title uses the original-file string, whatever
                // the type.
                helper.setText(R.id.tv_list_item_hospital_check_file_original_title, mContext.getResources().getString(R.string.hospital_check_original_file));

                // Type "1" hides the grid without building an image list at all.
                if (mType.equals("1")) {
                    helper.getView(R.id.ngv_list_item_hospital_check_file_original_image).setVisibility(View.GONE);
                } else {
                    ArrayList<ImageInfo> imageInfo = new ArrayList<ImageInfo>();
                    if (item.getFileRecordAttachList() != null) {
                        for (int i = 0; i < item.getFileRecordAttachList().size(); i++) {
                            SCFileRecordAttachModel fileModel = item.getFileRecordAttachList().get(i);
                            ImageInfo info = new ImageInfo();
                            // Each grid cell gets the attachment URL with ?w=200 appended as its
                            // thumbnail, and the preview gets the bare URL.
                            info.setThumbnailUrl(fileModel.getFileAttachUrl() + "?w=200");
                            info.setBigImageUrl(fileModel.getFileAttachUrl());
                            imageInfo.add(info);
                        }
                    }
                    ((NineGridView) helper.getView(R.id.ngv_list_item_hospital_check_file_original_image)).setAdapter(new NineGridViewClickAdapter(mContext, imageInfo));
                    helper.getView(R.id.ngv_list_item_hospital_check_file_original_image).setVisibility(View.VISIBLE);
                }
            } else {
                // A null attachment list and an empty one both end here, with the no-original-file
                // title and a hidden grid.
                helper.setText(R.id.tv_list_item_hospital_check_file_original_title, mContext.getResources().getString(R.string.hospital_check_original_file_no));
                helper.getView(R.id.ngv_list_item_hospital_check_file_original_image).setVisibility(View.GONE);
            }

            // Both listeners are set on every binding, replacing those left from the record the
            // recycled row held before; a hidden button never receives a click.
            helper.getView(R.id.tv_list_item_hospital_check_file_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onDetailClick(helper.getAdapterPosition());
                    }
                }
            });

            helper.getView(R.id.tv_list_item_hospital_check_file_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onDeleteClick(helper.getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * The position is the adapter position at the moment of the click.
     */
    public interface OnItemClickListener {
        void onDetailClick(int position);

        void onDeleteClick(int position);
    }

}
