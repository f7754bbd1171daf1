/*
 * Binds diet posts into a BaseQuickAdapter list. Each row shows a meal label and icon, up to six
 * food items in a grid, and up to three images in a nine-grid, plus comment and like counts and a
 * bottom view on the row judged last. Every tappable area reports to OnItemClickListener with the
 * adapter position minus one, which equals the data index when exactly one row comes before the
 * data. updateList swaps both mList and the base class's data, so binding and the last-row test
 * read the same list.
 */
package com.valredor.yundimember.activity.myhealth.dietandsport.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.valredor.sdk.model.dietandsport.SCDietOrSportTopicModel;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.widget.NoScrollTouchInterceptGridView;

import java.util.ArrayList;
import java.util.List;

public class DietAdapter extends BaseQuickAdapter<SCDietOrSportTopicModel,BaseViewHolder> {

    private Context mContext;
    private List<SCDietOrSportTopicModel> mList;
    /**
     * Optional; while it is null, every tap in a row is ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    public DietAdapter(Context context, List<SCDietOrSportTopicModel> list) {
        super(R.layout.list_item_diet, list);
        this.mContext = context;
        this.mList = list;
    }

    /**
     * 更新整个list列表
     */
    public void updateList(List<SCDietOrSportTopicModel> dietList) {
        // Both the superclass's list and mList are replaced, so the rows drawn and the last-row
        // check refer to the same list.
        mList = dietList;
        mData = dietList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, SCDietOrSportTopicModel item) {
        if (item != null){
            if (item.getMealType() != null){
                // The meal type must be numeric text that indexes the diet_meal_type array, and -1
                // means no label is set; "2", for example, picks the third entry.
                int mealType = Integer.valueOf(item.getMealType());
                if (mealType != -1){
                    helper.setText(R.id.tv_list_item_diet_default_type,mContext.getResources().getStringArray(R.array.diet_meal_type)[mealType]);
                }
                // Values other than "0" to "3" set no icon, so the view keeps whatever icon its
                // previous row had.
                if (item.getMealType().equals("0")){
                    helper.setImageResource(R.id.iv_list_item_diet_default_icon,R.drawable.icon_diet_type_breakfast);
                }else if (item.getMealType().equals("1")){
                    helper.setImageResource(R.id.iv_list_item_diet_default_icon,R.drawable.icon_diet_type_lunch);
                }else if (item.getMealType().equals("2")){
                    helper.setImageResource(R.id.iv_list_item_diet_default_icon,R.drawable.icon_diet_type_dinner);
                }else if (item.getMealType().equals("3")){
                    helper.setImageResource(R.id.iv_list_item_diet_default_icon,R.drawable.icon_diet_type_other);
                }
            }
            // A missing or empty food list hides the whole food section.
            if (item.getExtension() != null && item.getExtension().size()>0){
                helper.getView(R.id.ll_list_item_diet_default_diet).setVisibility(View.VISIBLE);
                // The grid shows at most six items. With more, subList(0,6) supplies the first six
                // and an extra text view is made visible; otherwise that view is hidden.
                if (item.getExtension().size() > 6){
                    ((NoScrollTouchInterceptGridView)helper.getView(R.id.gvfsv_list_item_diet_default_diet)).setAdapter(new DietGridAdapter(mContext,item.getExtension().subList(0,6)));
                    helper.getView(R.id.tv_list_item_diet_default_diet).setVisibility(View.VISIBLE);
                }else {
                    ((NoScrollTouchInterceptGridView)helper.getView(R.id.gvfsv_list_item_diet_default_diet)).setAdapter(new DietGridAdapter(mContext,item.getExtension()));
                    helper.getView(R.id.tv_list_item_diet_default_diet).setVisibility(View.GONE);
                }
            }else {
                helper.getView(R.id.ll_list_item_diet_default_diet).setVisibility(View.GONE);
            }

            helper.setText(R.id.tv_list_item_diet_default_time,item.getDothingsTime());
            helper.setText(R.id.tv_list_item_diet_default_content,item.getBrief());
            // Built fresh on each bind so a recycled row never keeps another post's images.
            ArrayList<ImageInfo> imageInfo = new ArrayList<ImageInfo>();
            if (item.getImageUrl() != null){
                // Only the first three images are used, and the thumbnail list is read at the same
                // index, so it needs at least as many entries as are taken from the image list.
                for (int i = 0; i< item.getImageUrl().size(); i++){
                    if (i < 3){
                        ImageInfo info = new ImageInfo();
                        info.setThumbnailUrl(item.getThumbnailImage().get(i)); //图片的缩略图地址
                        info.setBigImageUrl(item.getImageUrl().get(i)); //图片的原图地址
                        imageInfo.add(info);
                    }
                }
            }
            ((NineGridView)helper.getView(R.id.ngv_list_item_diet_default_images)).setAdapter(new NineGridViewClickAdapter(mContext,imageInfo));
            // The counts are prefixed with an empty string to turn them into text.
            helper.setText(R.id.tv_list_item_diet_comment,""+item.getPostNum());
            helper.setText(R.id.tv_list_item_diet_zan,""+item.getLikeNum());
            // "0" means not liked and gets grey text with the unchecked icon; any other value gets
            // the app colour and the checked icon.
            if (item.getIslike().equals("0")){
                helper.setTextColor(R.id.tv_list_item_diet_zan,mContext.getResources().getColor(R.color.color_999999));
                helper.setImageResource(R.id.iv_list_item_diet_zan,R.drawable.icon_forum_zan_uncheck);
            }else {
                helper.setTextColor(R.id.tv_list_item_diet_zan,mContext.getResources().getColor(R.color.app_base_color));
                helper.setImageResource(R.id.iv_list_item_diet_zan,R.drawable.icon_forum_zan_check);
            }

            // 评论
            helper.getView(R.id.ll_list_item_diet_comment).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null){
                        // The position is read at tap time, not bind time, so it stays current
                        // after rows move.
                        mOnItemClickListener.onItemCommentClick(helper.getAdapterPosition()-1);
                    }
                }
            });
            // 点赞
            helper.getView(R.id.ll_list_item_diet_zan).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null){
                        // The row's like views are passed along so the listener can update them in
                        // place without rebinding the row.
                        mOnItemClickListener.onItemZanClick(helper.getAdapterPosition()-1,(LinearLayout) helper.getView(R.id.ll_list_item_diet_zan),(TextView) helper.getView(R.id.tv_list_item_diet_zan),(ImageView) helper.getView(R.id.iv_list_item_diet_zan));
                    }
                }
            });
            // 分享
            helper.getView(R.id.ll_list_item_diet_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null){
                        mOnItemClickListener.onItemShareClick(helper.getAdapterPosition()-1);
                    }
                }
            });
            // A tap on the row body reports onItemClick with the same shifted position.
            helper.getView(R.id.ll_list_item_diet_default).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null){
                        mOnItemClickListener.onItemClick(helper.getAdapterPosition()-1);
                    }
                }
            });
            helper.getView(R.id.tv_list_item_diet_default_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null){
                        mOnItemClickListener.onItemDeleteClick(helper.getAdapterPosition()-1);
                    }
                }
            });
            // 如果是列表中的最后一条数据
            if (helper.getAdapterPosition()-1 == mList.size()){
                // Given the minus-one shift, this branch runs only when the adapter position
                // equals mList.size() + 1.
                helper.getView(R.id.iv_list_item_diet_bottom_view).setVisibility(View.VISIBLE);
            }else {
                helper.getView(R.id.iv_list_item_diet_bottom_view).setVisibility(View.GONE);
            }
        }

    }

    /**
     * One callback for each tappable area; every position argument is the adapter position minus
     * one.
     */
    public interface OnItemClickListener{
        void onItemCommentClick(int position);
        void onItemZanClick(int position,LinearLayout layout,TextView textView,ImageView imageView);
        void onItemShareClick(int position);
        void onItemClick(int position);
        void onItemDeleteClick(int position);
    }
}
