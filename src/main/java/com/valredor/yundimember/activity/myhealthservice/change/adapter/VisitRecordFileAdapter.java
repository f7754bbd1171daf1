/*
 * Binds each file record into a row of R.layout.list_item_visit_record_file through
 * BaseQuickAdapter. For each record it sets the formatted file date and decides whether the delete
 * button is visible from two status codes. It then fills a nine-image grid from the attachment
 * list, or hides the grid when there are none, and finally sets the diagnosis text. A tap on the
 * delete button sends the row's current adapter position to the optional listener, which is read
 * at tap time and may be set at any point.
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

/*
*诊疗记录诊断文件的adapter
* */
public class VisitRecordFileAdapter extends BaseQuickAdapter<SCFileRecordModel, BaseViewHolder> {
    /**
     * Used for the original-file title strings and as the context for the nine-grid click adapter.
     */
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    /**
     * The data list is handed to BaseQuickAdapter together with the row layout id.
     */
    public VisitRecordFileAdapter(Context context, List<SCFileRecordModel> data) {
        super(R.layout.list_item_visit_record_file, data);
        mContext = context;
    }

    /**
     * Delete is the only event reported; taps elsewhere in the row are not forwarded.
     */
    public interface OnItemClickListener {
        void onDeleteClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, SCFileRecordModel item) {
        if (item != null) {
            helper.setText(R.id.tv_list_item_visit_record_file_time, Utils.getYMDDate(item.getFileTime()));
            //delete属性为0或为空时隐藏删除按钮，否则录入状态为1时显示删除按钮
            if (item.getDeleteFlag() != null) {
                if (item.getDeleteFlag().equals("0")) {
                    helper.getView(R.id.tv_list_item_visit_record_file_delete).setVisibility(View.GONE);
                } else {
                    // Input status may be null. With input status other than "1" the button is
                    // hidden, so a recycled row does not keep what the previous item set.
                    if ("1".equals(item.getInputStatus())) {
                        helper.getView(R.id.tv_list_item_visit_record_file_delete).setVisibility(View.VISIBLE);
                    } else {
                        helper.getView(R.id.tv_list_item_visit_record_file_delete).setVisibility(View.GONE);
                    }

                }
            } else {
                helper.getView(R.id.tv_list_item_visit_record_file_delete).setVisibility(View.GONE);
            }
//            如果带有原始图片则展示
            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            // A null or empty attachment list takes the else branch: the title reads that there is
            // no original file and the grid is hidden.
            if (item.getFileRecordAttachList() != null && item.getFileRecordAttachList().size() > 0) {
                helper.setText(R.id.tv_list_item_visit_record_file_original_title, mContext.getResources().getString(R.string.visit_record_original_file));
                for (int i = 0; i < item.getFileRecordAttachList().size(); i++) {
                    SCFileRecordAttachModel fileRecordAttachModel = item.getFileRecordAttachList().get(i);
                    ImageInfo info = new ImageInfo();
                    // For an attachment URL u, the thumbnail is u followed by ?w=200, and the
                    // large image is u unchanged.
                    info.setThumbnailUrl(fileRecordAttachModel.getFileAttachUrl() + "?w=200");
                    info.setBigImageUrl(fileRecordAttachModel.getFileAttachUrl());
                    imageInfo.add(info);
                }
                ((NineGridView) helper.getView(R.id.ngv_list_item_visit_record_file_original_image)).setAdapter(new NineGridViewClickAdapter(mContext, imageInfo));
                helper.getView(R.id.ngv_list_item_visit_record_file_original_image).setVisibility(View.VISIBLE);

            } else {
                helper.setText(R.id.tv_list_item_visit_record_file_original_title, mContext.getResources().getString(R.string.visit_record_original_file_no));
                helper.getView(R.id.ngv_list_item_visit_record_file_original_image).setVisibility(View.GONE);
            }

            //设置诊断详情
            helper.setText(R.id.tv_list_item_visit_record_file_detail, item.getDiagnosis());


            //列表项删除点击事件
            helper.getView(R.id.tv_list_item_visit_record_file_delete).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnItemClickListener != null) {
                                // The position is read when the tap happens, so it reflects rows
                                // inserted or removed after this row was bound.
                                mOnItemClickListener.onDeleteClick(helper.getAdapterPosition());
                            }
                        }
                    });

        }
    }
}
