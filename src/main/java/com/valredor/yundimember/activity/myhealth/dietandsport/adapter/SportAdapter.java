/*
 * Binds a feed of sport topics through BaseQuickAdapter. Each row is either a step-count summary
 * or a sport post with a type icon, a duration, text and up to six images in a nested grid. Both
 * kinds of row share the comment and like counts and the comment, like, share and delete buttons.
 * Their taps go to one OnItemClickListener, with an index one below the adapter position. Image
 * taps skip the listener and open SportBigimgshowActivity directly with the image list.
 * SportGridAdapter backs the nested grid and is created fresh for each bound sport row.
 */
package com.valredor.yundimember.activity.myhealth.dietandsport.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.ninegrid.ImageInfo;
import com.valredor.sdk.model.dietandsport.SCDietOrSportExtension;
import com.valredor.sdk.model.dietandsport.SCDietOrSportTopicModel;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.myhealth.dietandsport.SportBigimgshowActivity;

import java.util.ArrayList;
import java.util.List;

public class SportAdapter extends BaseQuickAdapter<SCDietOrSportTopicModel, BaseViewHolder> {

    private Context mContext;
    /**
     * Kept next to BaseQuickAdapter's data only for the bottom-view check in convert. updateList
     * points the two at the same list.
     */
    private List<SCDietOrSportTopicModel> mList;

    public SportAdapter(Context context, List<SCDietOrSportTopicModel> l) {
        super(R.layout.list_item_sport, l);
        mContext = context;
        mList = l;
    }

    /**
     * Updates mList and the list BaseQuickAdapter binds from, so the two stay the same list.
     */
    public void updateList(List<SCDietOrSportTopicModel> l) {
        this.mList = l;
        this.mData = l;
        this.notifyDataSetChanged();
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemDeleteClick(int itemPosition);

        void onItemStepClick(int itemPosition);

        /**
         * Passes the row's like views so the listener can update the count, colour and icon in
         * place, without a rebind.
         */
        void onItemZanClick(int itemPosition, LinearLayout zanLayout, TextView zanText, ImageView zanIcon);

        void onItemCommentClick(int itemPosition);

        void onItemShareClick(int itemPositon);

        void onItemClick(int itemPosition);
    }

    @Override
    protected void convert(final BaseViewHolder helper, SCDietOrSportTopicModel item) {
        if (item != null) {

            // Only a stepsFlag of exactly "1" selects the step layout; null, empty or any other
            // value falls through to the sport layout. Each branch hides the other branch's
            // container, because recycled rows move between the two kinds.
            if (!TextUtils.isEmpty(item.getStepsFlag()) && item.getStepsFlag().equals("1")) {
                //这是个计步的item
                helper.getView(R.id.ll_list_item_sport_default).setVisibility(View.GONE);
                helper.getView(R.id.ll_list_item_sport_step).setVisibility(View.VISIBLE);

                helper.setText(R.id.tv_ll_list_item_sport_step_date, Utils.getYMDDate(item.getDothingsTime()));

                // The step count and the calorie text come only from the first extension entry,
                // and the calorie text is prefixed with 约.
                if (item.getExtension() != null && item.getExtension().size() > 0) {
                    SCDietOrSportExtension ext = item.getExtension().get(0);
                    helper.setText(R.id.tv_ll_list_item_sport_step_history_count, ext.getNumber());
                    helper.setText(R.id.tv_ll_list_item_sport_step_consume_calorie, "约" + ext.getCalorie());
                }

                helper.getView(R.id.ll_list_item_sport_step).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            // Passes the adapter position minus one, so the row at adapter
                            // position 4 reports 3. This matches mList indexes only when exactly
                            // one row comes before the data rows. Reading the position at tap time
                            // keeps it current after rows are inserted above.
                            mOnItemClickListener.onItemStepClick(helper.getAdapterPosition() - 1);
                        }
                    }
                });

            } else {

                //这是个运动item
                helper.getView(R.id.ll_list_item_sport_default).setVisibility(View.VISIBLE);
                helper.getView(R.id.ll_list_item_sport_step).setVisibility(View.GONE);

                // With an extension, the type, duration and icon come from its first entry.
                // Without one, all three are cleared or hidden, so a recycled row shows none of
                // the previous post's values.
                if (item.getExtension() != null && item.getExtension().size() > 0) {
                    SCDietOrSportExtension ext = item.getExtension().get(0);
                    helper.setText(R.id.tv_list_item_sport_default_type, ext.getName());

                    helper.getView(R.id.tv_list_item_sport_default_sport_spend_time).setVisibility(View.VISIBLE);
                    // An empty unit falls back to 分钟, so a number of 30 shows "30分钟".
                    helper.setText(R.id.tv_list_item_sport_default_sport_spend_time, ext.getNumber() + (Utils.isEmpty(ext.getUnit()) ? "分钟" : ext.getUnit()));

                    // Category ids 1, 3, 4, 7, 8 and 9 each map to an icon; a null id or any other
                    // value sets no icon in this branch.
                    if (ext.getCateTypeId() != null) {
                        if (ext.getCateTypeId().equals("1")) {
                            helper.setImageResource(R.id.iv_list_item_sport_default_icon, R.drawable.icon_sport_type_walk_and_run);
                        } else if (ext.getCateTypeId().equals("3")) {
                            helper.setImageResource(R.id.iv_list_item_sport_default_icon, R.drawable.icon_sport_type_dance);
                        } else if (ext.getCateTypeId().equals("4")) {
                            helper.setImageResource(R.id.iv_list_item_sport_default_icon, R.drawable.icon_sport_type_ball);
                        } else if (ext.getCateTypeId().equals("7")) {
                            helper.setImageResource(R.id.iv_list_item_sport_default_icon, R.drawable.icon_sport_type_out_door);
                        } else if (ext.getCateTypeId().equals("8")) {
                            helper.setImageResource(R.id.iv_list_item_sport_default_icon, R.drawable.icon_sport_type_resistance);
                        } else if (ext.getCateTypeId().equals("9")) {
                            helper.setImageResource(R.id.iv_list_item_sport_default_icon, R.drawable.icon_sport_type_others);
                        }
                    }
                } else {
                    helper.setText(R.id.tv_list_item_sport_default_type, "");
                    helper.getView(R.id.tv_list_item_sport_default_sport_spend_time).setVisibility(View.GONE);
                    ((ImageView) helper.getView(R.id.iv_list_item_sport_default_icon)).setImageDrawable(null);
                }

                helper.setText(R.id.tv_list_item_sport_default_time, item.getDothingsTime());
                helper.setText(R.id.tv_list_item_sport_default_content, item.getBrief());

                //九宫格布局，最多6张图
                final ArrayList<ImageInfo> imageInfo = new ArrayList<ImageInfo>();
                if (item.getImageUrl() != null) {
                    // Only the first six image URLs are used, so eight URLs give six tiles. Each
                    // index reads both lists, so thumbnailImage must have an entry for every
                    // imageUrl index up to five.
                    for (int i = 0; i < item.getImageUrl().size(); i++) {
                        if (i < 6) {
                            ImageInfo info = new ImageInfo();
                            info.setThumbnailUrl(item.getThumbnailImage().get(i));
                            info.setBigImageUrl(item.getImageUrl().get(i));
                            imageInfo.add(info);
                        }
                    }
                }
                // A new grid adapter is created on each bind, so the grid always shows the bound
                // item's images and nothing carries over when rows are recycled.
                SportGridAdapter adapter = new SportGridAdapter(mContext, imageInfo);
                ((GridView) helper.getView(R.id.ngv_list_item_sport_default_images)).setAdapter(adapter);
                ((GridView) helper.getView(R.id.ngv_list_item_sport_default_images)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Bundle bundle = new Bundle();
                        // The tile index is passed one-based, so tapping the first tile sends 1.
                        // The whole list of up to six ImageInfo objects goes along as a
                        // Serializable extra.
                        bundle.putInt("currentPosition", i + 1);
                        bundle.putSerializable("imageInfoList", imageInfo);
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        intent.setClass(mContext, SportBigimgshowActivity.class);
                        mContext.startActivity(intent);
                    }
                });

                // A tap on the sport container reports onItemClick; the step container reports
                // onItemStepClick instead.
                helper.getView(R.id.ll_list_item_sport_default).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(helper.getAdapterPosition() - 1);
                        }
                    }
                });

            }

            //评论
            helper.setText(R.id.tv_list_item_sport_comment, item.getPostNum() + "");

            //点赞
            helper.setText(R.id.tv_list_item_sport_zan, item.getLikeNum() + "");
            // Any value other than "0" counts as liked and shows the app colour with the checked
            // icon. getIslike must not be null here.
            if (item.getIslike().equals("0")) {
                helper.setTextColor(R.id.tv_list_item_sport_zan, mContext.getResources().getColor(R.color.color_999999));
                helper.setImageResource(R.id.iv_list_item_sport_zan, R.drawable.icon_forum_zan_uncheck);
            } else {
                helper.setTextColor(R.id.tv_list_item_sport_zan, mContext.getResources().getColor(R.color.app_base_color));
                helper.setImageResource(R.id.iv_list_item_sport_zan, R.drawable.icon_forum_zan_check);
            }

            //评论
            helper.getView(R.id.ll_list_item_sport_comment).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemCommentClick(helper.getAdapterPosition() - 1);
                    }
                }
            });

            //点赞
            helper.getView(R.id.ll_list_item_sport_zan).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemZanClick(helper.getAdapterPosition() - 1, (LinearLayout) helper.getView(R.id.ll_list_item_sport_zan), (TextView) helper.getView(R.id.tv_list_item_sport_zan), (ImageView) helper.getView(R.id.iv_list_item_sport_zan));
                    }
                }
            });

            //分享
            helper.getView(R.id.ll_list_item_sport_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemShareClick(helper.getAdapterPosition() - 1);
                    }
                }
            });

            //删除
            helper.getView(R.id.tv_list_item_sport_default_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemDeleteClick(helper.getAdapterPosition() - 1);
                    }
                }
            });

            //底部视图的显示与隐藏
            if ((helper.getAdapterPosition() - 1) == mList.size()) {
                helper.getView(R.id.iv_list_item_sport_bottom_view).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.iv_list_item_sport_bottom_view).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Plain BaseAdapter for the nested image grid. Each cell is a FrameLayout that wraps a
     * centre-cropped ImageView, and the ImageView is kept as the cell's tag.
     */
    public static class SportGridAdapter extends BaseAdapter {

        private Context mContext;
        private List<ImageInfo> mList;

        public SportGridAdapter(Context mContext, List<ImageInfo> mList) {
            this.mContext = mContext;
            this.mList = mList;
        }

        @Override
        public int getCount() {
            return mList.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // 通过tag实现view的重用
            ImageView imageView;

            // convertView为null的时候初始化convertView。
            if (convertView == null) {

                // 图片高度为屏幕宽度的四分之一
                WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                int width = dm.widthPixels;
                FrameLayout layout = new FrameLayout(mContext);
                // The cell height is a quarter of the screen width in pixels, for example 270 px
                // on a 1080 px wide screen, and the width fills the column. The size is measured
                // only when a new cell is built.
                FrameLayout.LayoutParams viewPream = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, width / 4);
                imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                layout.addView(imageView, viewPream);
                convertView = layout;
                // Storing the ImageView as the tag lets recycled cells get it back with no view
                // lookup.
                convertView.setTag(imageView);
            } else {
                imageView = (ImageView) convertView.getTag();
            }

            final ImageInfo imageInfo = mList.get(position);
            String path = imageInfo.getThumbnailUrl();
            // Falls back to the full-size URL when no thumbnail URL is set.
            if (TextUtils.isEmpty(path)) {
                path = imageInfo.getBigImageUrl();
            }
            // Glide shows the placeholder until the image arrives, and loading into a recycled
            // ImageView replaces any earlier request for that view.
            Glide.with(mContext)
                    .load(path)
                    .placeholder(R.drawable.ease_default_image)
                    .into(imageView);

            return convertView;
        }
    }

}
