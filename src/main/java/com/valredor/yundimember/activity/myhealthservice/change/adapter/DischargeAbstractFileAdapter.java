/*
 * Binds each discharge abstract file record to one row of a BaseQuickAdapter list, showing the
 * record's date, a delete button and a nine-grid of attached images. The record list is handed
 * over in the constructor, and convert runs for each row as it is bound. Clicks on the delete
 * button go to an optional OnItemClickListener, which the host may set at any time, because the
 * listener field is only read when a click happens.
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

public class DischargeAbstractFileAdapter extends BaseQuickAdapter<SCFileRecordModel, BaseViewHolder> {

    /**
     * Passed to each NineGridViewClickAdapter that convert builds.
     */
    private Context mContext;
    /**
     * May stay null, in which case delete clicks are ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    public DischargeAbstractFileAdapter(Context context, List<SCFileRecordModel> fileList) {
        super(R.layout.list_item_discharge_abstract_file, fileList);
        this.mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, SCFileRecordModel item) {
        if (item != null) {
            helper.setText(R.id.tv_list_item_discharge_abstract_file_time, Utils.getYMDDate(item.getFileTime()));


            //			deleteFlag，0：不可删除 1：可删除
            if (item.getDeleteFlag() != null) {
                // Every branch sets the delete button's visibility explicitly, because rows are
                // recycled and would otherwise keep the previous record's state. For example, flag
                // "1" with status "1" shows the button, while flag "1" with status "2", or a null
                // flag, hides it.
                if (item.getDeleteFlag().equals("0")) {
                    helper.getView(R.id.tv_list_item_discharge_abstract_file_delete).setVisibility(View.GONE);
                } else {
                    // If the input status is not "1", the button is hidden; a null input status
                    // throws here.
                    if (item.getInputStatus().equals("1")) {
                        helper.getView(R.id.tv_list_item_discharge_abstract_file_delete).setVisibility(View.VISIBLE);
                    } else {
                        helper.getView(R.id.tv_list_item_discharge_abstract_file_delete).setVisibility(View.GONE);
                    }
                }
            } else {
                helper.getView(R.id.tv_list_item_discharge_abstract_file_delete).setVisibility(View.GONE);
            }

            // A new list is built on each binding, so images from a previously bound record never
            // carry over.
            ArrayList<ImageInfo> imageInfo = new ArrayList<ImageInfo>();
            if (item.getFileRecordAttachList() != null && item.getFileRecordAttachList().size() > 0) {
                for (int i = 0; i < item.getFileRecordAttachList().size(); i++) {
                    SCFileRecordAttachModel fileModel = item.getFileRecordAttachList().get(i);
                    ImageInfo info = new ImageInfo();
                    // The thumbnail address is the attachment URL with ?w=200 appended, and the
                    // full-size preview uses the bare URL, so .../a.jpg becomes .../a.jpg?w=200
                    // for the grid cell.
                    info.setThumbnailUrl(fileModel.getFileAttachUrl() + "?w=200");
                    info.setBigImageUrl(fileModel.getFileAttachUrl());
                    imageInfo.add(info);
                }
                ((NineGridView) helper.getView(R.id.ngv_list_item_discharge_abstract_file_original_image)).setAdapter(new NineGridViewClickAdapter(mContext, imageInfo));
                // The grid appears only when there is at least one attachment; a null or empty
                // list hides it rather than leaving an empty grid.
                helper.getView(R.id.ngv_list_item_discharge_abstract_file_original_image).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.ngv_list_item_discharge_abstract_file_original_image).setVisibility(View.GONE);
            }

            // The listener is replaced on every binding, and the position comes from
            // getAdapterPosition at click time, so it follows the row even if items moved after
            // binding.
            helper.getView(R.id.tv_list_item_discharge_abstract_file_delete).setOnClickListener(new View.OnClickListener() {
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
     * The position passed in is the adapter position of the row whose delete button was clicked.
     */
    public interface OnItemClickListener {
        void onDeleteClick(int position);
    }
}
