/*
 * Binds each medication scheme file record to a list row with its date, an input-state label, a
 * detail button, a delete button and a nine-grid of attached images. Which parts are visible
 * follows the record's input status, delete flag and attachment list, and unlike
 * HospitalCheckFileAdapter there is no type that hides the grid. Detail and delete clicks are
 * forwarded to an optional listener with the adapter position read when the click happens.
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

public class MedicineSchemeFileAdapter extends BaseQuickAdapter<SCFileRecordModel, BaseViewHolder> {

    /**
     * Used to read string resources and passed to each grid adapter.
     */
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public MedicineSchemeFileAdapter(Context context, List<SCFileRecordModel> fileList) {
        super(R.layout.list_item_medicine_scheme_file, fileList);
        this.mContext = context;
    }

    /**
     * Can be set before or after binding, since clicks check for null only when they happen.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, SCFileRecordModel item) {
        if (item != null) {
            helper.setText(R.id.tv_list_item_medicine_scheme_file_time, Utils.getYMDDate(item.getFileTime()));

            // The input status must be non-null; "1" gives the not-input label with no detail
            // button, and "2" gives the has-input label with the button visible.
            if (item.getInputStatus().equals("1")) {
                helper.setText(R.id.tv_list_item_medicine_scheme_file_original_State, mContext.getResources().getString(R.string.health_file_not_input));
                helper.getView(R.id.tv_list_item_medicine_scheme_file_detail).setVisibility(View.GONE);
            } else if (item.getInputStatus().equals("2")) {
                helper.setText(R.id.tv_list_item_medicine_scheme_file_original_State, mContext.getResources().getString(R.string.health_file_has_input));
                helper.getView(R.id.tv_list_item_medicine_scheme_file_detail).setVisibility(View.VISIBLE);
            }


            // A null flag hides delete outright.
            if (item.getDeleteFlag() != null) {
                // 0：不可删除 1：可删除
                if (item.getDeleteFlag().equals("0")) {
                    helper.getView(R.id.tv_list_item_medicine_scheme_file_delete).setVisibility(View.GONE);
                } else {
                    // A non-"0" flag shows delete only for status "1". In other cases the button
                    // is hidden.
                    if (item.getInputStatus().equals("1")) {
                        helper.getView(R.id.tv_list_item_medicine_scheme_file_delete).setVisibility(View.VISIBLE);
                    } else {
                        helper.getView(R.id.tv_list_item_medicine_scheme_file_delete).setVisibility(View.GONE);
                    }
                }
            } else {
                helper.getView(R.id.tv_list_item_medicine_scheme_file_delete).setVisibility(View.GONE);
            }

            // The grid is filled only when the list has at least one attachment, so two
            // attachments give two cells, each with a thumbnail URL and a full-size URL.
            if (item.getFileRecordAttachList() != null && item.getFileRecordAttachList().size() > 0) {
                helper.setText(R.id.tv_list_item_medicine_scheme_file_original_title, mContext.getResources().getString(R.string.medicine_scheme_original_file));
                ArrayList<ImageInfo> imageInfo = new ArrayList<ImageInfo>();

                if (item.getFileRecordAttachList() != null) {
                    for (int i = 0; i < item.getFileRecordAttachList().size(); i++) {
                        SCFileRecordAttachModel fileModel = item.getFileRecordAttachList().get(i);
                        ImageInfo info = new ImageInfo();
                        // The thumbnail URL is the attachment URL with ?w=200 appended, and the
                        // preview gets the bare URL.
                        info.setThumbnailUrl(fileModel.getFileAttachUrl() + "?w=200");
                        info.setBigImageUrl(fileModel.getFileAttachUrl());
                        imageInfo.add(info);
                    }
                }

                ((NineGridView) helper.getView(R.id.ngv_list_item_medicine_scheme_file_original_image)).setAdapter(new NineGridViewClickAdapter(mContext, imageInfo));
                helper.getView(R.id.ngv_list_item_medicine_scheme_file_original_image).setVisibility(View.VISIBLE);
            } else {
                // A null attachment list and an empty one both end here.
                helper.setText(R.id.tv_list_item_medicine_scheme_file_original_title, mContext.getResources().getString(R.string.medicine_scheme_original_file_no));
                helper.getView(R.id.ngv_list_item_medicine_scheme_file_original_image).setVisibility(View.GONE);
            }

            // Listeners are set again on each binding, so a recycled row reports its current
            // position rather than that of an earlier record.
            helper.getView(R.id.tv_list_item_medicine_scheme_file_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onDetailClick(helper.getAdapterPosition());
                    }
                }
            });

            helper.getView(R.id.tv_list_item_medicine_scheme_file_delete).setOnClickListener(new View.OnClickListener() {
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
     * Positions passed here are the adapter positions of the clicked rows.
     */
    public interface OnItemClickListener {
        void onDetailClick(int position);

        void onDeleteClick(int position);
    }


}
