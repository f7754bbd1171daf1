/*
 * Lays out glucose history as a grid of nine cells per entry. The first cell shows a date header
 * built from the entry's key, and the other eight each show one reading from the entry's value
 * list. The grid requests entries * 9 items, and getView splits each flat position back into a row
 * and a column to choose the entry, a striped background and the cell content. refreshListView
 * swaps the entry list and triggers a rebind.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valredor.sdk.model.SCGlucoseHistoryDetailsModel;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.myhealth.bloodglucose.GlucoseHistoryAcvitity.GlucoseMapEntry;

import java.util.List;

public class GlucoseRecordTableAdapter extends BaseAdapter {
	
	private static final String TAG = GlucoseRecordTableAdapter.class.getSimpleName();
	private Context           mContext;
	private LayoutInflater    mInflater;
    private List<GlucoseMapEntry> mSCGlucoseMap;
    
    /**
     * Constructor
     */
    public GlucoseRecordTableAdapter(Context context, List<GlucoseMapEntry> glucoseHistory){
        mContext = context;
        mSCGlucoseMap = glucoseHistory;
        mInflater = (LayoutInflater)mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
    }
    
    @Override
    public int getCount()
    {
        // There is one flat item per cell, so 4 entries give 36 cells; a null list throws here.
        return mSCGlucoseMap.size() * 9;
    }
    
    @Override
    public Object getItem(int position)
    {
        // For example, position 20 gives row 2, column 2, which reads value index 0. Column 1
        // reads index 7 and columns 2 to 8 read indices 0 to 6, while column 0 and entries with a
        // null or empty value list return null.
        int row = position / 9;
        int column = position % 9;
        int column_temp = (column == 1) ? 7 : (column - 2);
        return ((column != 0 && mSCGlucoseMap.get(row) != null && !mSCGlucoseMap.get(row).getValue().isEmpty()) ? ((mSCGlucoseMap.get(row).getValue().get(column_temp)) != null ?  mSCGlucoseMap.get(row).getValue().get(column_temp) : null) : null);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        /**
         * init item view,
         * from left to right, every 9 item: 1 item for date and others for data of glucose
         */
    	ViewHolder holder = null;
        int row = position / 9;
        int column = position % 9;
        boolean isChange = false;
        
        if (convertView == null) {
        	convertView = mInflater.inflate(R.layout.table_body_item, parent, false);
        	holder = new ViewHolder();

        	holder.bodyTextView = (TextView)convertView.findViewById(R.id.body_textview);
        	holder.mRedDotIv = (ImageView) convertView.findViewById(R.id.iv_table_body_red_dot);

            convertView.setTag(holder);
        } else {
        	holder = (ViewHolder) convertView.getTag();
        }
        
        // init the background of item view
        if(column == 0){
            if(isChange){
                convertView.setBackgroundResource(R.drawable.lightgrey_right_divider_blue_margin_bg);
            } else {
                convertView.setBackgroundResource(R.drawable.lightgrey_right_divider_bg);
            }
        }
        
        if(column == 1 || column == 4 || column == 5 || column == 8){
            if(isChange){
                convertView.setBackgroundResource(R.drawable.table_body_white_blue_margin_bg);
            }else {
                convertView.setBackgroundResource(R.drawable.table_body_white_bg);
            }
        }
        
        if(column == 2 || column == 3 || column == 6 || column == 7){
            if(isChange){
                convertView.setBackgroundResource(R.drawable.table_body_lightblue_blue_margin_bg);
            } else{
                convertView.setBackgroundResource(R.drawable.table_body_lightblue_bg);
            }
        }
        
        if(holder != null){
            TextView tv = holder.bodyTextView;
        	
	        // The date cell always resets the text color and hides the red dot, since a recycled
	        // view may come from a reading cell.
	        if(column == 0){
	        	tv.setTextColor(mContext.getResources().getColor(R.color.glucose_value_normal));
	            tv.setText(""+formatHeader(mSCGlucoseMap.get(row).getKey()));
	            holder.mRedDotIv.setVisibility(View.GONE);
	        } else {
	            List<SCGlucoseHistoryDetailsModel> mValueList = mSCGlucoseMap.get(row).getValue();
	
	            if(mValueList != null){
	            	// Columns 1 to 8 map to value indices 0 to 7, so each value list must hold at
	            	// least eight slots, with null marking a slot that has no reading. A shorter
	            	// list throws IndexOutOfBoundsException.
	            	int finalColumn = column - 1;
	                
	                if(mSCGlucoseMap.get(row).getValue().get(finalColumn) != null){
	                	// The red dot marks a reading that carries a non-empty remark.
	                	if(!Utils.isEmpty(mSCGlucoseMap.get(row).getValue().get(finalColumn).getRemark())){
	                		holder.mRedDotIv.setVisibility(View.VISIBLE);
	                	} else {
	                		holder.mRedDotIv.setVisibility(View.GONE);
	                	}
	                	
	                	SCGlucoseHistoryDetailsModel mscGlucoseHistoryDetailModel = mSCGlucoseMap.get(row).getValue().get(finalColumn);
	                    // A reading gets the evaluation color from Utils.gMeasureResultColor only
	                    // when it has both a non-empty value and an evaluation; otherwise it uses
	                    // the normal color.
	                    if(!Utils.isEmpty(mscGlucoseHistoryDetailModel.getValue()) && mscGlucoseHistoryDetailModel.getEvaluation() != null) {
	                        tv.setTextColor(mContext.getResources().getColor(Utils.gMeasureResultColor(mscGlucoseHistoryDetailModel.getEvaluation())));
	                    } else {
	                        tv.setTextColor(mContext.getResources().getColor(R.color.glucose_value_normal));
	                    }
	                    
	                    // The value string is passed to Utils.formatDecimal with 1 as the second
	                    // argument.
	                    tv.setText(Utils.formatDecimal(mSCGlucoseMap.get(row).getValue().get(finalColumn).getValue(),1));
	                } else {
	                	// An empty slot shows "--" in the normal color with the dot hidden, the
	                	// same as a row whose whole value list is null.
	                	tv.setTextColor(mContext.getResources().getColor(R.color.glucose_value_normal));
	                	tv.setText("--");
	                	holder.mRedDotIv.setVisibility(View.GONE);
	                }
	                
	
	            } else {
	
	            	tv.setTextColor(mContext.getResources().getColor(R.color.glucose_value_normal));
	            	tv.setText("--");
	            	holder.mRedDotIv.setVisibility(View.GONE);
	            }
	        }
        }    
        
        return convertView;
    }
    
    // drops the part before the first "-" and shows the rest with "/" and no leading zero
    private String formatHeader(String key){
    	// For a key of the form AAAA-03-05, the text after the first dash is 03-05, which becomes
    	// 03/05 and then loses one leading zero to give 3/05. Only a single zero is removed, and a
    	// key with no dash is kept whole apart from that zero.
    	String temp = key;
        int index = temp.indexOf("-");
        if(index != -1) {
        	temp = temp.substring(index + 1).replace("-", "/");
        }
        if(temp.startsWith("0")){
        	temp = temp.substring(1);
        }
        return temp;
    }
    
    // check if it's the first day of month
    private boolean isMonthFirstDay(String key) {
        boolean result = false;
        int index = key.lastIndexOf("-");
        if(index != -1){
            result = key.substring(index + 1).equalsIgnoreCase("01");
        }
        return result;
    }
    
    public static class ViewHolder {
    	TextView bodyTextView;
    	ImageView mRedDotIv;
    }
    
    
    /**
     * Replaces the entry list reference and rebinds; the new list must not be null, because
     * getCount reads its size.
     */
    public void refreshListView(List<GlucoseMapEntry> list) {
		this.mSCGlucoseMap = list;
		notifyDataSetChanged();
	}
}
