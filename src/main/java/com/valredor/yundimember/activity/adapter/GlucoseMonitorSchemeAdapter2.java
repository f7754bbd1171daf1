/*
 * Binds a list of SCMonitorSchemeModel entries to list rows, using the same row layout and
 * ViewHolder scheme as the control-scheme list. Here the status is a numeric object that is turned
 * into a string before it is mapped to one of four display states. Each row also has an add
 * button: getView sets its label and shows it only for a single in-use scheme. It then attaches
 * the listener given through setProcessClickListener, so that listener should be set before rows
 * are bound.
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
import com.valredor.sdk.model.SCMonitorSchemeModel;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.common.ErrorOperation;

import java.util.List;

public class GlucoseMonitorSchemeAdapter2 extends BaseAdapter{
	private List<SCMonitorSchemeModel> mList;
	private LayoutInflater mInflater;
	private Context mContext;
	// Button 监听类
	private View.OnClickListener mProcessClickListener;

	/**
	 * Rows bound before this call keep their old listener until they are bound again, because
	 * getView attaches the listener only while binding.
	 */
	public void setProcessClickListener(View.OnClickListener mClickListener){
		mProcessClickListener = mClickListener;
	}

	public GlucoseMonitorSchemeAdapter2(List<SCMonitorSchemeModel> list, Context context){
		mList = list;
		mContext = context;
		// The inflater is fetched once and reused for every new row.
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
		int count = 0;
		if(mList != null) {
			count = mList.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Expects a non-null list and a valid position; otherwise the list access throws.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids are not stable across refreshListView.
		return position;
	}
	
	private final String GLUCOSECONTROLSCHEDULESTATUS_SUBMIT = "0";
	private final String GLUCOSECONTROLSCHEDULESTATUS_USELESS = "1";
	private final String GLUCOSECONTROLSCHEDULESTATUS_USING = "2";
	private final String GLUCOSECONTROLSCHEDULESTATUS_USED = "3";
	
	private void save(SCMonitorSchemeModel monitorScheme,Button button) {
	}
	
	private SCResultInterface changeDoseSchduleStatusResult(final Button button)
	{
		return new SCResultInterface()
		{

			@Override
			public <T> void onSuccess(T data, SCSuccess success,
									  SCError error) {
				changeStatusSuccess(button, data);
			}

			@Override
			public void onFailure(SCSuccess success, SCError error,
								  Throwable throwable) {
				Toast.makeText(mContext.getApplicationContext(),
						ErrorOperation.getErrorMessage(error,mContext.getApplicationContext()),
						Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onFinish(SCSuccess success, SCError error) {

			}
			@Override
			public void onCancle(SCSuccess success, SCError error) {

			}
		};
	}
	
	private <T>  void changeStatusSuccess(Button button, T data){
		if(data == null){
			return;
		}
		
		List<SCMonitorSchemeModel> glucoseControlSchemeList =	(List<SCMonitorSchemeModel>)data;
		if(glucoseControlSchemeList == null || glucoseControlSchemeList.size() <= 0){
			return;
		}
		
		SCMonitorSchemeModel updateGlucoseControlScheme = glucoseControlSchemeList.get(0);
		String statusString = updateGlucoseControlScheme.getStatus()+"";
		if(statusString != null && statusString.equalsIgnoreCase(GLUCOSECONTROLSCHEDULESTATUS_USING)){
			button.setTextColor(mContext.getResources().getColor(R.color.app_base_color));
			button.setText(mContext.getResources().getString(R.string.doseschedule_status_using));
			button.setBackgroundResource(R.drawable.button_blue_bg);
		}
		if(statusString != null && statusString.equalsIgnoreCase(GLUCOSECONTROLSCHEDULESTATUS_USED)){
			button.setTextColor(mContext.getResources().getColor(R.color.text_gray));
			button.setText(mContext.getResources().getString(R.string.doseschedule_status_used));
			button.setBackgroundResource(R.drawable.button_grey_bg);
		}
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		if(mList == null) {
			// With no list, the recycled row (possibly null) is returned unbound.
			return convertView;
		}
		ViewHolder holder = null;
		if(convertView == null) {
			// Child views are looked up only for a newly inflated row and cached in its tag for
			// later reuse.
			convertView = mInflater.inflate(R.layout.activity_myuser_manage_control_schedule_item_style, null);
			holder = new ViewHolder();
			holder.titleTextView = (TextView)convertView.findViewById(R.id.control_schedule_name_textview);
			holder.startTimeTv = (TextView)convertView.findViewById(R.id.control_schedule_start_time_textview);
			holder.endTimeTv = (TextView)convertView.findViewById(R.id.control_schedule_end_time_textview);
			holder.digestTextView = (TextView)convertView.findViewById(R.id.control_schedule_digest_textview);
			holder.desciptionTextView = (TextView)convertView.findViewById(R.id.control_schedule_comment_textview);
			holder.statusTextView = (TextView)convertView.findViewById(R.id.control_schedule_status_textview);
			holder.statusButton = (Button)convertView.findViewById(R.id.control_schedule_status_switch);
			holder.addButton = (Button)convertView.findViewById(R.id.control_scheme_add);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder)convertView.getTag();
		}

		if(holder != null)
		{
			SCMonitorSchemeModel model = mList.get(position);
			if(model != null)
			{
				// A null type name becomes "", so a recycled row does not keep the old title.
				String comcodeName = model.getComCodeName() == null ? "" : model.getComCodeName().toString(); //类型名称
				if(model.getNickName() != null) {
					model.getNickName().toString();
				}
				if(model.getStartDate() != null) {
					model.getStartDate();
				}
				if(model.getEndDate() != null) {
					model.getEndDate();
				}
				String content = model.getMonitorSchemeContent() == null ? "" : model.getMonitorSchemeContent().toString(); //血糖监测方案内容

				holder.titleTextView.setText(comcodeName);
				holder.digestTextView.setText(Utils.getGlucoseMonitorSchemeAbstract(model));
				// The remark label is prefixed to the content; empty content leaves only the
				// label.
				if(content.isEmpty()) {
					holder.desciptionTextView.setText(mContext.getResources().getString(R.string.remark) + content);
				} else {
					holder.desciptionTextView.setText(mContext.getResources().getString(R.string.remark) + content);
				}
				// Status label, button and date lines are set from the entry's numeric status,
				// converted in statusBtnAndTvShow.
				statusBtnAndTvShow(model, holder.statusTextView, holder.statusButton, holder.startTimeTv, holder.endTimeTv);
				
				// The label is set on every bind because recycled rows share one layout.
				holder.addButton.setText(R.string.glucose_control_scheme_add);
				// Offer adding a scheme only when the list is empty or its single scheme is in use
				if(mList.size() == 0 || (mList.size() == 1
						&& model.getStatus() != null
						&& model.getStatus().intValue() == Integer.parseInt(GLUCOSECONTROLSCHEDULESTATUS_USING))) {
					// Integer.parseInt("2") gives 2. With one entry whose status is 2 the button
					// is shown. With two entries it is hidden on both rows whatever their status,
					// and a null status also hides it.
					holder.addButton.setVisibility(View.VISIBLE);
				} else {
					holder.addButton.setVisibility(View.GONE);
				}
				// The same listener instance goes to every row's add button, so it gets only the
				// clicked view and no row position.
				if(mProcessClickListener != null) {
					holder.addButton.setOnClickListener(mProcessClickListener);
				}
			}
		}

		return convertView;
	}

	private void statusBtnAndTvShow(SCMonitorSchemeModel medicalSchemeModel, TextView statusTextView, Button saveDoseScheduleBtn,
			TextView startTimeTextView, TextView endTimeTextView){
		
		// Appending "" turns the numeric status into text, for example 2 becomes "2". A null
		// status becomes "null" before Utils.praserScheduleStatusType maps it.
		String statusString = medicalSchemeModel.getStatus()+"";
		boolean canVerify = false;
		
		// Utils decides which of 0 to 3 the string maps to; any other result leaves every view
		// untouched.
		int statusInt = Utils.praserScheduleStatusType(statusString);
		switch (statusInt) {
		case 0:
			statusTextView.setVisibility(View.VISIBLE);
			statusTextView.setText(R.string.status_wating_submit);
			statusTextView.setTextColor(mContext.getResources().getColor(R.color.text_gray));
			// When no dates apply, the start line shows a fixed text and the end line is emptied.
			startTimeTextView.setText(mContext.getResources().getString(R.string.time_start_end_no));
			endTimeTextView.setText("");
			
			if(canVerify){
				saveDoseScheduleBtn.setVisibility(View.VISIBLE);
				saveDoseScheduleBtn.setText(mContext.getResources().getString(R.string.status_submit));
				saveDoseScheduleBtn.setTextColor(mContext.getResources().getColor(R.color.app_base_color));
				saveDoseScheduleBtn.setBackgroundResource(R.drawable.button_blue_bg);
				saveDoseScheduleBtn.setClickable(true);
			}else{
				saveDoseScheduleBtn.setVisibility(View.GONE);
			}
			break;
		case 1:
			statusTextView.setVisibility(View.VISIBLE);
			statusTextView.setText(R.string.status_wating_verify);
			statusTextView.setTextColor(mContext.getResources().getColor(R.color.text_gray));
			startTimeTextView.setText(mContext.getResources().getString(R.string.time_start_end_no));
			endTimeTextView.setText("");

			if(canVerify){
				saveDoseScheduleBtn.setVisibility(View.VISIBLE);
				saveDoseScheduleBtn.setText(R.string.status_verify);
				saveDoseScheduleBtn.setTextColor(mContext.getResources().getColor(R.color.app_base_color));
				saveDoseScheduleBtn.setBackgroundResource(R.drawable.button_blue_bg);
				saveDoseScheduleBtn.setClickable(true);
			}else{
				saveDoseScheduleBtn.setVisibility(View.GONE);
			}

			break;
		case 2:
			statusTextView.setVisibility(View.VISIBLE);
			statusTextView.setText(R.string.status_using);
			// In both later states the button is hidden but also styled and made non-clickable, so
			// its look is already set if it becomes visible.
			saveDoseScheduleBtn.setVisibility(View.GONE);
			
			saveDoseScheduleBtn.setText(R.string.status_using);
			saveDoseScheduleBtn.setTextColor(mContext.getResources().getColor(R.color.app_base_color));
			saveDoseScheduleBtn.setBackgroundResource(R.drawable.button_blue_bg);
			saveDoseScheduleBtn.setClickable(false);
			
			// Start date via Utils.getYMDDate plus a trailing tab; the end line shows only a label
			// while the scheme runs.
			startTimeTextView.setText(mContext.getResources().getString(R.string.time)+Utils.getYMDDate(medicalSchemeModel.getStartDate())+"\t");
			endTimeTextView.setText(mContext.getResources().getString(R.string.endtime));
			break;
		case 3:
			statusTextView.setVisibility(View.VISIBLE);
			statusTextView.setText(R.string.status_used);

			saveDoseScheduleBtn.setVisibility(View.GONE);
			
			saveDoseScheduleBtn.setText(R.string.status_used);
			saveDoseScheduleBtn.setTextColor(mContext.getResources().getColor(R.color.text_gray));
			saveDoseScheduleBtn.setBackgroundResource(R.drawable.button_grey_bg);
			saveDoseScheduleBtn.setClickable(false);
			
			// A finished scheme shows both its formatted start and end dates.
			startTimeTextView.setText(mContext.getResources().getString(R.string.time)+Utils.getYMDDate(medicalSchemeModel.getStartDate()));
			endTimeTextView.setText(mContext.getResources().getString(R.string.end)+Utils.getYMDDate(medicalSchemeModel.getEndDate()));
			break;
		default:
			break;
		}
	}

	public void refreshListView(List<SCMonitorSchemeModel> list) {
		// Replaces the list reference and makes the list call getCount and getView again; run on
		// the UI thread.
		mList = list;
		notifyDataSetChanged();
	}

	/**
	 * Cached child views of one row, kept in the row's tag between getView calls.
	 */
	public static class ViewHolder {
		public TextView nameTextView;
		public TextView startTimeTv;
		public TextView endTimeTv;
		public Button statusButton;
		public TextView digestTextView;
		public TextView desciptionTextView;
		public TextView titleTextView;
		public TextView statusTextView;
		public Button addButton;
	}
}
