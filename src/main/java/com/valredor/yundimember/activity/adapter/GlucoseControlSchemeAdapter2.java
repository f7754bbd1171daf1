/*
 * Binds a list of SCGlucoseControlModel entries to rows of a list. getView inflates a row once,
 * caches its child views in a ViewHolder kept in the row's tag, and then fills in the title,
 * abstract and remark on every call. statusBtnAndTvShow then sets the status label, the date lines
 * and the status button from the entry's status code. refreshListView swaps the backing list and
 * asks the list to redraw, and a null list counts as zero rows.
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
import com.valredor.sdk.model.SCGlucoseControlModel;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.common.ErrorOperation;

import java.util.List;

public class GlucoseControlSchemeAdapter2 extends BaseAdapter{
	/**
	 * Backing list, held by reference: changes made to it outside this class show up after the
	 * next notifyDataSetChanged.
	 */
	private List<SCGlucoseControlModel> mList;
	private LayoutInflater mInflater;
	/**
	 * Kept for resource lookups (strings, colors) while rows are bound.
	 */
	private Context mContext;

	// Button 监听类
	private View.OnClickListener mProcessClickListener;

	public void setProcessClickListener(View.OnClickListener mClickListener){
		mProcessClickListener = mClickListener;
	}

	public GlucoseControlSchemeAdapter2(List<SCGlucoseControlModel> list, Context context){
		mList = list;
		mContext = context;
		// The inflater is fetched once here and reused for every new row.
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list draws nothing instead of failing.
		int count = 0;
		if(mList != null) {
			count = mList.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Expects a non-null list and a position from 0 to size-1; otherwise the list access
		// throws.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids move when refreshListView supplies a reordered
		// list.
		return position;
	}

	private final String GLUCOSECONTROLSCHEDULESTATUS_SUBMIT = "0";
	private final String GLUCOSECONTROLSCHEDULESTATUS_USELESS = "1";
	private final String GLUCOSECONTROLSCHEDULESTATUS_USING = "2";
	private final String GLUCOSECONTROLSCHEDULESTATUS_USED = "3";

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

		List<SCGlucoseControlModel> glucoseControlSchemeList =	(List<SCGlucoseControlModel>)data;
		if(glucoseControlSchemeList == null || glucoseControlSchemeList.size() <= 0){
			return;
		}

		SCGlucoseControlModel updateGlucoseControlScheme = glucoseControlSchemeList.get(0);
		String statusString = updateGlucoseControlScheme.getStatus();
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
			// With no list, the recycled row (which may be null) is handed back as it is, with no
			// binding.
			return convertView;
		}
		ViewHolder holder = null;
		if(convertView == null) {
			// A new row is inflated only when no recycled view is offered. Its child views are
			// looked up once and stored in the tag, which the else branch below casts back; a row
			// reaching this method without that tag would lose its holder.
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
			SCGlucoseControlModel model = mList.get(position);
			if(model != null)
			{
				// A null type name becomes "", so the title is cleared instead of keeping a
				// recycled row's old text.
				String comcodeName = model.getComCodeName() == null ? "" : model.getComCodeName().toString(); //类型名称
				if(model.getPersonName() != null) {
					model.getPersonName().toString();
				}
				if(model.getStartDate() != null) {
					model.getStartDate();
				}
				if(model.getEndDate() != null) {
					model.getEndDate();
				}
				String content = model.getGlucoseControlContent() == null ? "" : model.getGlucoseControlContent().toString(); //血糖控制方案内容

				// Every text is overwritten on each call because a recycled row still shows the
				// previous entry's values.
				holder.titleTextView.setText(comcodeName);
				holder.digestTextView.setText(Utils.getGlucoseControlSchemeAbstract(model));
				// The remark label from resources is prefixed to the content, so empty content
				// leaves just the label.
				if(content.isEmpty()) {
					holder.desciptionTextView.setText(mContext.getResources().getString(R.string.remark) + content);
				} else {
					holder.desciptionTextView.setText(mContext.getResources().getString(R.string.remark) + content);
				}
				// Status and date views come from the same holder, so they are updated on the same
				// recycled row.
				statusBtnAndTvShow(model, holder.statusTextView, holder.statusButton, holder.startTimeTv, holder.endTimeTv);
			}
		}
		return convertView;
	}

	/**
	 * Maps the status string to an int through Utils.praserScheduleStatusType, then switches on 0
	 * to 3. Cases 0 and 1 show a waiting label and the no-dates text, and clear the end line. Case
	 * 2 shows the start date and an end-time label, and case 3 shows both dates. Any other value
	 * leaves all views as they were.
	 */
	private void statusBtnAndTvShow(SCGlucoseControlModel glucoseControlScheduleModel, TextView statusTextView, Button saveDoseScheduleBtn,
			TextView startTimeTextView, TextView endTimeTextView){
		
		String statusString = glucoseControlScheduleModel.getStatus();
		boolean canVerify = false;
		
		// How the string maps to 0 to 3 is decided in Utils. The switch only relies on those four
		// results.
		int statusInt = Utils.praserScheduleStatusType(statusString);
		switch (statusInt) {
		case 0:
			statusTextView.setVisibility(View.VISIBLE);
			statusTextView.setText(R.string.status_wating_submit);
			statusTextView.setTextColor(mContext.getResources().getColor(R.color.text_gray));
			// For an entry not yet started, the start line shows a fixed "no start/end" string and
			// the end line is emptied.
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
			// In the two later states the button is hidden but still styled and made
			// non-clickable, so it is already set if it is shown again.
			saveDoseScheduleBtn.setVisibility(View.GONE);
			
			saveDoseScheduleBtn.setText(R.string.status_using);
			saveDoseScheduleBtn.setTextColor(mContext.getResources().getColor(R.color.app_base_color));
			saveDoseScheduleBtn.setBackgroundResource(R.drawable.button_blue_bg);
			saveDoseScheduleBtn.setClickable(false);

			// The start date is formatted by Utils.getYMDDate and followed by a tab. The end line
			// shows only a label because the scheme has not ended.
			startTimeTextView.setText(mContext.getResources().getString(R.string.time)+Utils.getYMDDate(glucoseControlScheduleModel.getStartDate())+"\t");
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

			// A finished scheme shows both its start and end dates, each formatted by
			// Utils.getYMDDate.
			startTimeTextView.setText(mContext.getResources().getString(R.string.time)+Utils.getYMDDate(glucoseControlScheduleModel.getStartDate()));
			endTimeTextView.setText(mContext.getResources().getString(R.string.end)+Utils.getYMDDate(glucoseControlScheduleModel.getEndDate()));
			break;
		default:
			break;
		}
	}

	public void refreshListView(List<SCGlucoseControlModel> list) {
		// The new list replaces the old reference. notifyDataSetChanged makes the list call
		// getCount and getView again, so this runs on the UI thread like other adapter updates.
		mList = list;
		notifyDataSetChanged();
	}

	/**
	 * Per-row cache of child views, stored in the row's tag so that a recycled row skips
	 * findViewById.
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
