/*
 * Fills the rows of a BMI history list from a List of SCBMIModel. getView inflates a row only when
 * no recycled view is given and caches its widgets in a BmiViewHolder stored as the view's tag. It
 * then writes the date, time, weight, BMI and a remark indicator from the record at that position.
 * refreshListView replaces the list and triggers a redraw.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valredor.sdk.model.SCBMIModel;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;

import java.util.List;

public class BmiHistoryListAdapter extends BaseAdapter
{
    private LayoutInflater mInflater;

    private List<SCBMIModel> mList;

    private Context mContext;

    public BmiHistoryListAdapter(Context context, List<SCBMIModel> mList)
    {
        super();
        this.mList = mList;
        this.mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the position itself, not the SCBMIModel, so anyone needing the record has to
        // read it from the list.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (mList != null)
        {

            BmiHistoryListAdapter.BmiViewHolder viewHolder = null;
            // A recycled row already carries its holder in the tag, so the findViewById lookups
            // run only for newly inflated rows.
            if (convertView == null)
            {
                convertView = mInflater.inflate(R.layout.bmi_list_item, null);
                viewHolder = new BmiViewHolder();
                viewHolder.dateTv = (TextView) convertView.findViewById(R.id.bmi_textview_date);
                viewHolder.timeTv = (TextView) convertView.findViewById(R.id.bmi_textview_time);
                viewHolder.weightTv = (TextView) convertView.findViewById(R.id.bmi_textview_weight);
                viewHolder.bmiTv = (TextView) convertView.findViewById(R.id.bmi_textview_value);
                viewHolder.remarkImageView = (ImageView)convertView.findViewById(R.id.imageview_comment);
                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (BmiViewHolder) convertView.getTag();
            }

            if (viewHolder != null)
            {
                SCBMIModel bmiModel = mList.get(position);
                if (bmiModel != null)
                {
                    // The date and time come from the same measure time string.
                    // Utils.StringPattern reads it with the pattern yyyy-MM-dd HH:mm:ss and
                    // reformats it as yyyy-MM-dd for the date cell and HH:mm for the time cell.
                    String date = Utils.StringPattern(bmiModel.getMeasureTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                    String time = Utils.StringPattern(bmiModel.getMeasureTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm");
                    // A null weight becomes empty, so the row shows just the kg unit string
                    // appended below.
                    String weight = bmiModel.getWeight() == null ? "" : bmiModel.getWeight();
                    String bmi = bmiModel.getBmi() == null ? "" : bmiModel.getBmi();
                    viewHolder.dateTv.setText(date);
                    viewHolder.timeTv.setText(time);
                    viewHolder.weightTv.setText(weight + convertView.getResources().getString(R.string.kg));
                    viewHolder.bmiTv.setText(bmi);
                    // Both branches set visibility because a recycled row keeps the previous
                    // record's state. INVISIBLE hides the icon but keeps its space in the layout.
                    if (Utils.isEmpty(bmiModel.getRemark()))
                    {
                        viewHolder.remarkImageView.setVisibility(View.INVISIBLE);
                    }
                    else
                    {
                        viewHolder.remarkImageView.setVisibility(View.VISIBLE);
                    }
                }
            }
            
        }
        return convertView;
    }

    /**
     * This is an inner class, and getView can still read its private fields because both belong to
     * the same outer class.
     */
    public class BmiViewHolder
    {
        private TextView dateTv;

        private TextView timeTv;

        private TextView weightTv;

        private TextView bmiTv;
        
        public ImageView remarkImageView;
    }

    public void refreshListView(List<SCBMIModel> sclist)
    {
        // The given list is kept by reference, not copied.
        this.mList = sclist;
        this.notifyDataSetChanged();
    }
}
