/*
 * Displays pressure control schemes as list rows. getView fills a cached holder with the scheme
 * title, a summary built by Utils and a remark line. It then passes the status text, status button
 * and start/end time views to statusBtnAndTvShow, which chooses their content from the parsed
 * status type. changeDoseSchduleStatusResult builds an SDK result callback tied to one button: on
 * success changeStatusSuccess restyles that button from the first returned scheme's status, and on
 * failure a toast shows the resolved error message. refreshListView swaps the list and triggers a
 * rebind.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCPressureControlModel;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.common.ErrorOperation;

import java.util.List;

public class PressureControlSchemeAdapter2 extends BaseAdapter {

	private List<SCPressureControlModel> mList;
	private LayoutInflater mInflater;
	private Context mContext;
	private android.view.View.OnClickListener mProcessClickListener;
	/**
	 * Status codes are kept as strings because the model's getStatus returns a String.
	 * changeStatusSuccess compares against the same "2" and "3" values as literals.
	 */
	private final String GLUCOSECONTROLSCHEDULESTATUS_SUBMIT="0";
	private final String GLUCOSECONTROLSCHEDULESTATUS_USELESS="1";
	private final String GLUCOSECONTROLSCHEDULESTATUS_USING="2";
	private final String GLUCOSECONTROLSCHEDULESTATUS_USED="3";
	
    /**
     * Stores the caller's list reference without copying; a null list is allowed and gives zero
     * rows.
     */
    public PressureControlSchemeAdapter2(List<SCPressureControlModel> list,Context context) {
        this.mList = list;
        this.mContext =  context;
        this.mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public void setProcessClickListener(android.view.View.OnClickListener mClickListener) {
		this.mProcessClickListener = mClickListener;
	}

    @Override
    public int getCount() {
    	int c = 0;
    	if(mList != null) {
    		c = mList.size();
    	}
        return c;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    private void save(SCPressureControlModel schedule,Button button) {
	}
    
    /**
     * Returns a callback bound to the given button so the asynchronous result updates that exact
     * view. onFinish and onCancle do nothing, so only success and failure change what the user
     * sees. A failure shows a short toast with the text ErrorOperation resolves for the error,
     * built with the application context.
     */
    private SCResultInterface changeDoseSchduleStatusResult(final Button button) {
		return new SCResultInterface() {

			@Override
			public <T> void onSuccess(T obj, SCSuccess success, SCError error) {
				changeStatusSuccess(button,obj);
			}

			@Override
			public void onFinish(SCSuccess success, SCError error) {

			}

			@Override
			public void onFailure(SCSuccess success, SCError error, Throwable throwable) {
				Toast.makeText(mContext.getApplicationContext(), ErrorOperation.getErrorMessage(error,mContext.getApplicationContext()), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancle(SCSuccess success, SCError error) {

			}
		};

	}
    
    /**
     * Reads only the first scheme of the returned list. Status "2" gives the button a blue in-use
     * look and status "3" a grey used look. Any other status, a null status, a null result or an
     * empty list leaves the button untouched.
     */
    private <T> void changeStatusSuccess(Button button, T obj) {
		if (obj != null) {
			// The cast is unchecked: a result that is not a List throws ClassCastException here,
			// and a list with other element types fails when its first element is read.
			List<SCPressureControlModel> mList = (List<SCPressureControlModel>) obj;
			if (mList != null) {
				if (mList.size() > 0) {
					String statusString = mList.get(0).getStatus();
					if (statusString != null && statusString.equalsIgnoreCase("2")) {
						button.setTextColor(mContext.getResources().getColor(R.color.app_base_color));
						button.setText(mContext.getResources().getString(R.string.doseschedule_status_using));
						button.setBackgroundResource(R.drawable.button_blue_bg);
					}
					if (statusString != null && statusString.equalsIgnoreCase("3")) {
						button.setTextColor(mContext.getResources().getColor(R.color.text_gray));
						button.setText(mContext.getResources().getString(R.string.doseschedule_status_used));
						button.setBackgroundResource(R.drawable.button_grey_bg);
					}

				}
			}
		}
	}
    
    @Override
    public View getView(int position, View view, ViewGroup parent) {
    	// A null list skips binding entirely; getCount reports 0 in that case, so no rows are
    	// requested.
    	if(mList != null) {
    		ViewHolder mHolder = null;
    		// A new row has its child views looked up once and cached in the tag; recycled rows
    		// get the holder back from the tag.
    		if(view == null) {
    			view = mInflater.inflate(R.layout.activity_myuser_manage_control_schedule_item_style, null);
    			mHolder = new ViewHolder();
    			mHolder.titleTextView = (TextView)view.findViewById(R.id.control_schedule_name_textview);
    			mHolder.startTimeTv = (TextView)view.findViewById(R.id.control_schedule_start_time_textview);
    			mHolder.endTimeTv = (TextView) view.findViewById(R.id.control_schedule_end_time_textview);
    			mHolder.digestTextView = (TextView)view.findViewById(R.id.control_schedule_digest_textview);
    			mHolder.desciptionTextView = (TextView)view.findViewById(R.id.control_schedule_comment_textview);
    			mHolder.statusTextView = (TextView) view.findViewById(R.id.control_schedule_status_textview);
    			mHolder.statusButton = (Button)view.findViewById(R.id.control_schedule_status_switch);
    			mHolder.addButton = (Button)view.findViewById(R.id.control_scheme_add);
    			view.setTag(mHolder);
    		}
    		else {
    			mHolder = (ViewHolder)view.getTag();
    		}
    		if(mHolder != null) {
    			SCPressureControlModel bean = mList.get(position);
    			// A null entry skips all binding, so the row keeps whatever its views last showed.
    			if(bean != null) {
    				// Each field is changed from null to an empty string before use, so setText
    				// and the remark concatenation never receive null.
    				String comCodeName = "";
    				if(bean.getComCodeName() == null) {
    					comCodeName = "";
    				}else {
    					comCodeName = bean.getComCodeName().toString();
    				}
    				String personnelName = "";
    				if(bean.getPersonName() == null) {
    					personnelName = "";
    				}else {
    					personnelName = bean.getPersonName().toString();
    				}
    				String scheduleStarttime = "";
    				if(bean.getStartDate() == null) {
    					scheduleStarttime = "";
    				}else {
    					scheduleStarttime = bean.getStartDate();
    				}
    				String scheduleEndtime = "";
    				if(bean.getEndDate() == null) {
    					scheduleEndtime = "";
    				}else {
    					scheduleEndtime = bean.getEndDate();
    				}
    				String description = "";
    				if(bean.getPressureControlSchemeContent() == null) {
    					description = "";
    				}else {
    					description = bean.getPressureControlSchemeContent().toString();
    				}
    				mHolder.titleTextView.setText(comCodeName);
    				
    				mHolder.digestTextView.setText(Utils.getPressureControlSchemeAbstract(bean));
    				// In both branches the row shows the remark label followed by the description;
    				// an empty description leaves the label alone.
    				if(description.isEmpty()) {
    					mHolder.desciptionTextView.setText(mContext.getResources().getString(R.string.remark)+description);
    				}else {
    					mHolder.desciptionTextView.setText(mContext.getResources().getString(R.string.remark)+description);
    				}
    				// The status decides the status text, the button and both time texts together.
    				statusBtnAndTvShow(bean, mHolder.statusTextView, mHolder.statusButton,mHolder.startTimeTv,mHolder.endTimeTv);
    				
    				
    			}
    		}
    	}
        return view;
    }
    
	/**
	 * Maps the status string to an int through Utils.praserScheduleStatusType and sets the views
	 * for each case. A type outside 0 to 3 falls to default and changes none of the views.
	 */
	private void statusBtnAndTvShow(SCPressureControlModel medicalSchemeModel,TextView viewStatusTv,Button viewStatusBtn,TextView startTimeTv,TextView endTimeTv) {
		String status = medicalSchemeModel.getStatus();
		int type = Utils.praserScheduleStatusType(status);
		// canVerify starts false and is not reassigned in this method, so cases 0 and 1 take the
		// branch that hides the button.
		boolean canVerify = false; 

		// 0: waiting for submit, 1: waiting for verify, 2: in use, 3: used
		switch (type) {
			// Pending states show the no-time text on the start line and clear the end line,
			// without reading the model's dates.
			case 1:
				viewStatusTv.setVisibility(View.VISIBLE);
				viewStatusTv.setText(R.string.status_wating_verify);
				viewStatusTv.setTextColor(mContext.getResources().getColor(R.color.text_gray));
				startTimeTv.setText(mContext.getResources().getString(R.string.time_start_end_no));
				endTimeTv.setText("");
				if(!canVerify) {
					viewStatusBtn.setVisibility(View.GONE);
				}
				else {
					viewStatusBtn.setVisibility(View.VISIBLE);
					viewStatusBtn.setText(R.string.status_verify);
					viewStatusBtn.setTextColor(mContext.getResources().getColor(R.color.app_base_color));
					viewStatusBtn.setBackgroundResource(R.drawable.button_blue_bg);
					viewStatusBtn.setClickable(true);
				}
				break;
	
			case 0:
				viewStatusTv.setVisibility(View.VISIBLE);
				viewStatusTv.setText(R.string.status_wating_submit);
				viewStatusTv.setTextColor(mContext.getResources().getColor(R.color.text_gray));
				startTimeTv.setText(mContext.getResources().getString(R.string.time_start_end_no));
				endTimeTv.setText("");
				if(!canVerify) {
					viewStatusBtn.setVisibility(View.GONE);
				}
				else {
					viewStatusBtn.setVisibility(View.VISIBLE);
					viewStatusBtn.setText(mContext.getResources().getString(R.string.status_submit));
					viewStatusBtn.setTextColor(mContext.getResources().getColor(R.color.app_base_color));
					viewStatusBtn.setBackgroundResource(R.drawable.button_blue_bg);
					viewStatusBtn.setClickable(true);
				}	
				break;
			// In use: the button is hidden but still given the in-use look and made unclickable.
			// The start line is the time label, then the start date from Utils.getYMDDate, then a
			// tab; the end line shows only the end-time label.
			case 2:
				viewStatusTv.setVisibility(View.VISIBLE);
				viewStatusTv.setText(R.string.status_using);
				viewStatusBtn.setVisibility(View.GONE);
				viewStatusBtn.setText(R.string.status_using);
				viewStatusBtn.setTextColor(mContext.getResources().getColor(R.color.app_base_color));
				viewStatusBtn.setBackgroundResource(R.drawable.button_blue_bg);
				viewStatusBtn.setClickable(false);
				startTimeTv.setText(mContext.getResources().getString(R.string.time)+Utils.getYMDDate(medicalSchemeModel.getStartDate())+"\t");
				endTimeTv.setText(mContext.getResources().getString(R.string.endtime));
				break;
			// Used: both dates are shown, each formatted by Utils.getYMDDate after its own label.
			// The hidden button is styled grey and made unclickable.
			case 3:
				viewStatusTv.setVisibility(View.VISIBLE);
				viewStatusTv.setText(R.string.status_used);
				viewStatusBtn.setVisibility(View.GONE);
				viewStatusBtn.setText(R.string.status_used);
				viewStatusBtn.setTextColor(mContext.getResources().getColor(R.color.text_gray));
				viewStatusBtn.setBackgroundResource(R.drawable.button_grey_bg);
				viewStatusBtn.setClickable(false);
				startTimeTv.setText(mContext.getResources().getString(R.string.time)+Utils.getYMDDate(medicalSchemeModel.getStartDate()));
				endTimeTv.setText(mContext.getResources().getString(R.string.end)+Utils.getYMDDate(medicalSchemeModel.getEndDate()));
				break;

			default:
				break;
		}
	}

    /**
     * Replaces the list reference and notifies the list view so visible rows are rebound with the
     * new data.
     */
    public void refreshListView(List<SCPressureControlModel> list) {
		this.mList = list;
		this.notifyDataSetChanged();
	}
    
   /**
    * Fields are assigned in getView when a row is first inflated and read back from the view's tag
    * when the row is recycled.
    */
   public static class ViewHolder {
    	public TextView titleTextView;
    	public TextView nameTextView;
    	 public TextView digestTextView;
    	 public TextView desciptionTextView;
    	 public TextView statusTextView;
    	 public Button statusButton;
    	 public Button addButton;
    	 public TextView startTimeTv,endTimeTv;
    }

}
