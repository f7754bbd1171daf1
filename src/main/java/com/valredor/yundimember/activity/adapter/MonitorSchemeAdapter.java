/*
 * Binds a list of monitor scheme models to rows that show a name, a nickname, content, start and
 * end text, a status toggle and a timeline image. getView fills each recycled row from the model
 * at its position and gives the toggle a click listener that closes over that model. A click moves
 * an in-use scheme to used, or moves any other unused scheme to in use when no scheme in the list
 * is already in use. Each move writes the new status onto the model, then sends the model to the
 * server through the SDK. The callback redraws the toggle from the server's reply, or shows a
 * toast if the request fails.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCMonitorSchemeModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.SCLog;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.common.ErrorOperation;

import java.util.List;

public class MonitorSchemeAdapter extends BaseAdapter {
	
	private Context mContext;
	/**
	 * getCount, getView and every click listener read this list, and the listeners change models
	 * inside it. It may be null, and refreshListView replaces it.
	 */
	private List<SCMonitorSchemeModel> mList;
	private LayoutInflater mInflater;
	
	/**
	 * 0：已提交
	 */
	private final int GLUCOSECONTROLSCHEDULESTATUS_SUBMIT = 0;
	/**
	 * 停用
	 */
	private final int DOSESCHEDULESTATUS_USELESS = 1;
	/**
	 * 使用中
	 */
	private final int DOSESCHEDULESTATUS_USING = 2;
	/**
	 * 已使用
	 */
	private final int DOSESCHEDULESTATUS_USED = 3;
	
	public MonitorSchemeAdapter(List<SCMonitorSchemeModel> mList, Context mContext) {
		super();
		this.mList = mList;
		this.mContext = mContext;
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view is told there are no rows.
		int count = 0;
		if (mList != null) {
			count = mList.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the model at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * 修改监测方案state
	 * @param scDoseSchedule
	 * @param button
	 */
	private void save(SCMonitorSchemeModel scDoseSchedule , ToggleButton button){
		// The model already carries its new status when it is sent, and only the server is asked
		// (SERVERONLY). The button is redrawn later in the callback, not here.
		SCSDKOpenAPI.getInstance(mContext).modifyMonitorScheme(scDoseSchedule, changeMonitorSchemeStatusResult(button), SCEnum.STYLE_GETDATA.SERVERONLY);
	}
	
	private SCResultInterface changeMonitorSchemeStatusResult(final ToggleButton button) {
		// onSuccess passes the payload to changeStatusSuccess, and onFailure shows the SDK error
		// text from ErrorOperation as a short toast. Finish and cancel do nothing, so after a
		// failure the toggle keeps the state the click gave it.
		return new SCResultInterface() {
			
			@Override
			public <T> void onSuccess(T tClass, SCSuccess successInfo, SCError errorInfo) {
				changeStatusSuccess(button, tClass);
			}
			
			@Override
			public void onFinish(SCSuccess successInfo, SCError errorInfo) {
				
			}
			
			@Override
			public void onFailure(SCSuccess successInfo, SCError errorInfo, Throwable throwable) {
				Toast.makeText(mContext.getApplicationContext(), ErrorOperation.getErrorMessage(errorInfo,mContext.getApplicationContext()), Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onCancle(SCSuccess successInfo, SCError errorInfo) {
				
			}
		};
	}
	
	/**
	 * Reads the payload as a list of scheme models and uses only its first element. Status 1 draws
	 * the toggle off with the stopped text, 2 draws it on with the in-use text and base color, and
	 * 3 draws it off with the used text. Status 0, an unknown status, a null payload or an empty
	 * list leaves the button unchanged.
	 */
	private <T> void changeStatusSuccess(ToggleButton button, T tClass){
		if (tClass != null) {
			@SuppressWarnings("unchecked")
			List<SCMonitorSchemeModel> scMonitorSchemeModelList = (List<SCMonitorSchemeModel>)tClass;
			if (scMonitorSchemeModelList != null && scMonitorSchemeModelList.size() > 0) {
				SCMonitorSchemeModel scMonitorSchemeModel = scMonitorSchemeModelList.get(0);
				int scheduleStatus = scMonitorSchemeModel.getStatus();
				if (scheduleStatus == DOSESCHEDULESTATUS_USELESS) {
					button.setChecked(false);
					button.setText(mContext.getResources().getString(R.string.doseschedule_status_useless));
					button.setTextColor(mContext.getResources().getColor(R.color.text_light_black));
				}
				if (scheduleStatus == DOSESCHEDULESTATUS_USING) {
					button.setChecked(true);
					button.setText(mContext.getResources().getString(R.string.doseschedule_status_using));
					button.setTextColor(mContext.getResources().getColor(R.color.app_base_color));
				}
				if (scheduleStatus == DOSESCHEDULESTATUS_USED) {
					button.setChecked(false);
					button.setText(mContext.getResources().getString(R.string.doseschedule_status_used));
					button.setTextColor(mContext.getResources().getColor(R.color.text_light_black));
				}
			}
		}
	}
	
	/**
	 * Holds the row's child views so that a recycled row skips the findViewById lookups. It is
	 * stored as the row's tag.
	 */
	public static class ViewHolder {
		public TextView titleTextView;
		public TextView nameTextView;
		public TextView desciptionTextView;
		public TextView startTimeTv;
		public TextView endTimeTv;
		public ToggleButton statusButton;
		public ImageView imageView;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (mList != null) {
			ViewHolder holder;
			// A new row is inflated and its views are cached in the tag. A recycled row reuses its
			// tag, so every view below must be set again for the new position.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.activity_myuser_manage_monitor_scheme_item_style, null);
				holder = new ViewHolder();
				holder.titleTextView = (TextView) convertView.findViewById(R.id.dosage_schedule_name_textview);
				holder.nameTextView = (TextView)convertView.findViewById(R.id.dosage_schedule_doctor_textview);
				holder.startTimeTv = (TextView)convertView.findViewById(R.id.dosage_schedule_start_time_textview);
				holder.endTimeTv = (TextView)convertView.findViewById(R.id.dosage_schedule_end_time_textview);
				holder.desciptionTextView = (TextView) convertView.findViewById(R.id.dosage_schedule_comment_textview);
				holder.statusButton = (ToggleButton) convertView.findViewById(R.id.dosage_schedule_status_switch);
				holder.imageView = (ImageView)convertView.findViewById(R.id.line_type_imageview);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			if (holder != null) {
				final SCMonitorSchemeModel medicalSchemeModel = mList.get(position);
				if (medicalSchemeModel != null) {
					holder.titleTextView.setText(medicalSchemeModel.getMonitorSchemeName());
					holder.nameTextView.setText(medicalSchemeModel.getNickName());
					holder.desciptionTextView.setText(medicalSchemeModel.getMonitorSchemeContent());
					// The listener is replaced on every bind. Without this, a recycled row's
					// toggle would act on the model of the position it showed before.
					holder.statusButton.setOnClickListener(statusOnClick(medicalSchemeModel));
					if (medicalSchemeModel.getStatus() != null) {
						// Status 2 (in use): the toggle is on and uses the base color. The end
						// line shows only the endtime string, because no end date is shown yet.
						if (medicalSchemeModel.getStatus().equals(2)) {
							holder.statusButton.setChecked(true);
							holder.statusButton.setTextColor(mContext.getResources().getColor(R.color.app_base_color));
							holder.statusButton.setText(mContext.getResources().getString(R.string.doseschedule_status_using));
							holder.startTimeTv.setText(mContext.getResources().getString(R.string.time) + Utils.getYMDDate(medicalSchemeModel.getStartDate()));
							holder.endTimeTv.setText(mContext.getResources().getString(R.string.endtime));
						} else if (medicalSchemeModel.getStatus().equals(3)) {
							holder.statusButton.setChecked(false);
							holder.statusButton.setTextColor(mContext.getResources().getColor(R.color.text_light_black));
							holder.statusButton.setText(mContext.getResources().getString(R.string.doseschedule_status_used));
							holder.startTimeTv.setText(mContext.getResources().getString(R.string.time) + Utils.getYMDDate(medicalSchemeModel.getStartDate()));
							holder.endTimeTv.setText(mContext.getResources().getString(R.string.end) + Utils.getYMDDate(medicalSchemeModel.getEndDate()));
						} else if (medicalSchemeModel.getStatus().equals(GLUCOSECONTROLSCHEDULESTATUS_SUBMIT) || medicalSchemeModel.getStatus().equals(DOSESCHEDULESTATUS_USELESS)) {
							// A submitted or stopped scheme is off and has no end yet, as an in-use one.
							holder.statusButton.setChecked(false);
							holder.statusButton.setTextColor(mContext.getResources().getColor(R.color.text_light_black));
							holder.statusButton.setText(mContext.getResources().getString(R.string.doseschedule_status_useless));
							holder.startTimeTv.setText(mContext.getResources().getString(R.string.time) + Utils.getYMDDate(medicalSchemeModel.getStartDate()));
							holder.endTimeTv.setText(mContext.getResources().getString(R.string.endtime));
						} else {
							SCLog.e(this.getClass().toString(), "用药方案item出现数据错误");
						}
					}
					
					// Only the last position gets the end piece of the timeline background, and
					// every other position gets the middle piece.
					if (position == (mList.size()-1)) {
						holder.imageView.setBackgroundResource(R.drawable.dosage_schedule_time_line_end_bg);
					} else {
						holder.imageView.setBackgroundResource(R.drawable.dosage_schedule_time_line_middle_bg);
					}
				}
			}
		}
		return convertView;
	}
	
	/**
	 * From status 2, the model is set to 3 and saved. From 3, the click is undone locally and no
	 * request is sent. From any other status, the whole list is scanned first. For example, with
	 * statuses [2, 1], a click on the second row finds the first row at 2 and is refused. After
	 * the first row is moved to 3, the second row can be switched on.
	 */
	private View.OnClickListener statusOnClick(final SCMonitorSchemeModel medicalSchemeModel) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToggleButton button = (ToggleButton)v;
				
				int status = medicalSchemeModel.getStatus();
				if (status == DOSESCHEDULESTATUS_USING) {
					medicalSchemeModel.setStatus(3);
					save(medicalSchemeModel, button);
				} else if (status == DOSESCHEDULESTATUS_USED) {
					button.setChecked(false);
					button.setText(mContext.getResources().getString(R.string.doseschedule_status_used));
				} else {
					for (SCMonitorSchemeModel sc : mList) {
						if (sc.getStatus().equals(DOSESCHEDULESTATUS_USING)) {
							Toast.makeText(mContext.getApplicationContext(), mContext.getResources().getString(R.string.doseschedule_status_warning_using), Toast.LENGTH_SHORT).show();
							// A ToggleButton flips itself before onClick runs, so it is forced
							// back off and relabelled to undo that flip.
							button.setChecked(false);
							button.setText(mContext.getResources().getString(R.string.doseschedule_status_useless));
							return;
						}
					}
					medicalSchemeModel.setStatus(DOSESCHEDULESTATUS_USING);
					save(medicalSchemeModel, button);
				}
			}
		};
	}
	
	/**
	 * Keeps the given list itself, without a copy, and asks the list view to redraw. Later clicks
	 * change the models in this same list.
	 */
	public void refreshListView(List<SCMonitorSchemeModel> doseScheduleList){
		this.mList = doseScheduleList;
		notifyDataSetChanged();
	}
	
}
