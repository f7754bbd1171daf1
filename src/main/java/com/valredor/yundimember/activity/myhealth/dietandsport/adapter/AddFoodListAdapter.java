/*
 * Feeds a plain ListView with added food items; each row shows the name, the amount with its unit,
 * and a delete control. The list is held by reference and swapped whole by updateList. Deletions
 * are not carried out here but reported by position through OnItemClickListener, so the caller
 * must remove the item and then refresh the adapter.
 */
package com.valredor.yundimember.activity.myhealth.dietandsport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valredor.sdk.model.dietandsport.SCDietOrSportItemModel;
import com.valredor.yundimember.R;

import java.util.List;

public class AddFoodListAdapter extends BaseAdapter {

    private Context mContext;
    private List<SCDietOrSportItemModel> mDietItemList;
    private LayoutInflater inflater;


    public AddFoodListAdapter(Context context, List<SCDietOrSportItemModel> mDietItemList) {
        this.mContext = context;
        this.mDietItemList = mDietItemList;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the reference without copying, so later changes the caller makes to this list show
     * up on the next redraw.
     */
    public void updateList(List<SCDietOrSportItemModel> dietItemList){
        mDietItemList = dietItemList;
        notifyDataSetChanged();
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        // The constructor and updateList must be given a non-null list, since every count and
        // lookup reads it directly.
        return mDietItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDietItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // A view is inflated once and its holder stored in the tag, then reused when the ListView
        // recycles that view for later rows.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.list_item_add_food,parent,false);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        }else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        SCDietOrSportItemModel item = mDietItemList.get(position);
        // For a null item nothing is rebound, so a recycled view keeps the previous row's text and
        // delete listener.
        if (item != null){
            mViewHolder.mTitleTv.setText(item.getItemName());
            // Amount and unit are joined with no separator.
            mViewHolder.mNunUnitTv.setText(item.getItemInputNum() + item.getItemUnit());

            // A new listener is set on every bind so it captures this row's position and replaces
            // the one left over from the view's previous row.
            mViewHolder.mDeleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null){
                        onItemClickListener.onItemDeleteClick(position);
                    }
                }
            });

        }
        return convertView;
    }

    public class ViewHolder{
        LinearLayout mRootLl;
        TextView mTitleTv;
        TextView mNunUnitTv;
        TextView mDeleteTv;

        public ViewHolder(View item){
            mRootLl = (LinearLayout) item.findViewById(R.id.ll_list_item_add_food_root);
            mTitleTv = (TextView) item.findViewById(R.id.tv_list_item_add_food_title);
            mNunUnitTv = (TextView) item.findViewById(R.id.tv_list_item_add_food_num_unit);
            mDeleteTv = (TextView) item.findViewById(R.id.tv_list_item_add_food_delete);
        }
    }

    public interface OnItemClickListener{
        void onItemDeleteClick(int position);
    }

}
