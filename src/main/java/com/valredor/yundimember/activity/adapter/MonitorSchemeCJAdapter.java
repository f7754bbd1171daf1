/*
 * Binds monitor scheme models to display-only rows that show a studio name, a summary, start and
 * end text, a status label and a timeline image. getView maps statuses 0 to 3 to four status
 * labels and colors, and only status 3 shows an end date. The class also has a save path: it sends
 * a model to the server through the SDK and, when the request succeeds, restyles a plain Button
 * from the first model in the reply. If the request fails, a toast shows the error.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

public class MonitorSchemeCJAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * This list may be null, in which case getCount reports zero rows. refreshListView replaces
	 * it.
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

	public MonitorSchemeCJAdapter(List<SCMonitorSchemeModel> mList, Context mContext) {
		super();
		this.mList = mList;
		this.mContext = mContext;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
	 * 
	 * @param scDoseSchedule
	 * @param button
	 */
	private void save(SCMonitorSchemeModel scDoseSchedule, Button button) {
		// Sends the model as it stands, asking only the server (SERVERONLY), and passes the reply
		// to a callback that restyles the given button.
		SCSDKOpenAPI.getInstance(mContext).modifyMonitorScheme(scDoseSchedule, changeMonitorSchemeStatusResult(button), SCEnum.STYLE_GETDATA.SERVERONLY);
	}

	private SCResultInterface changeMonitorSchemeStatusResult(final Button button) {
		// onSuccess passes the payload to changeStatusSuccess, and onFailure shows the error text
		// from ErrorOperation as a short toast. Finish and cancel do nothing.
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
				Toast.makeText(mContext.getApplicationContext(), ErrorOperation.getErrorMessage(errorInfo, mContext.getApplicationContext()), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancle(SCSuccess successInfo, SCError errorInfo) {

			}
		};
	}

	/**
	 * Reads the payload as a list of scheme models and uses only its first element. Status 2 gives
	 * the base color, the in-use text and a themed frame. Status 3 gives gray text, the used text
	 * and a gray background. Any other status, a null payload or an empty list leaves the button
	 * unchanged.
	 */
	private <T> void changeStatusSuccess(Button button, T tClass) {
		if (tClass != null) {
			@SuppressWarnings("unchecked")
			List<SCMonitorSchemeModel> scMonitorSchemeModelList = (List<SCMonitorSchemeModel>) tClass;
			if (scMonitorSchemeModelList != null && scMonitorSchemeModelList.size() > 0) {
				SCMonitorSchemeModel scMonitorSchemeModel = scMonitorSchemeModelList.get(0);
				int scheduleStatus = scMonitorSchemeModel.getStatus();
				if (scheduleStatus == 2) {
					button.setTextColor(mContext.getResources().getColor(R.color.app_base_color));
					button.setText(mContext.getResources().getString(R.string.doseschedule_status_using));
					button.setBackgroundResource(R.drawable.bg_theme_frame);
				}
				if (scheduleStatus == 3) {
					button.setTextColor(mContext.getResources().getColor(R.color.text_gray));
					button.setText(mContext.getResources().getString(R.string.doseschedule_status_used));
					button.setBackgroundResource(R.drawable.button_grey_bg);
				}
			}
		}
	}

	/**
	 * Holds the row's child views and is stored as the row's tag. Its fields have package access,
	 * unlike the public fields of the other holders.
	 */
	public static class ViewHolder {
		TextView mStudioTv;
		TextView desciptionTextView;
		TextView startTimeTv;
		TextView endTimeTv;
		TextView statusTv;
		ImageView imageView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (mList != null) {
			ViewHolder holder;
			// A new row is inflated and its views are cached. A recycled row reuses its tag, so
			// every view below must be set again for the new position.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.activity_myuser_manage_monitor_cj_scheme_item_style2, null);
				holder = new ViewHolder();
				holder.startTimeTv = (TextView) convertView.findViewById(R.id.dosage_schedule_start_time_textview);
				holder.endTimeTv = (TextView) convertView.findViewById(R.id.dosage_schedule_end_time_textview);
				holder.mStudioTv = (TextView) convertView.findViewById(R.id.dosage_schedule_studio_textview);
				holder.desciptionTextView = (TextView) convertView.findViewById(R.id.dosage_schedule_comment_textview);
				holder.imageView = (ImageView) convertView.findViewById(R.id.line_type_imageview);
				holder.statusTv = (TextView) convertView.findViewById(R.id.dosage_schedule_status_textview);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (holder != null) {
				final SCMonitorSchemeModel medicalSchemeModel = mList.get(position);
				if (medicalSchemeModel != null) {
					holder.mStudioTv.setText(medicalSchemeModel.getComCodeName());
					// An empty or null summary still shows the summary title, followed by a fixed
					// placeholder word instead of a blank.
					if (TextUtils.isEmpty(medicalSchemeModel.getSummary())) {
						holder.desciptionTextView.setText(mContext.getResources().getString(R.string.summary_title) + "无");
					} else {
						holder.desciptionTextView.setText(mContext.getResources().getString(R.string.summary_title) + medicalSchemeModel.getSummary());
					}
					if (medicalSchemeModel.getStatus() != null) {
						// Statuses 0 and 1 differ only in their label. Both use the muted color
						// and show the endtime string without a date.
						if (medicalSchemeModel.getStatus().equals(0)) {
							holder.statusTv.setTextColor(mContext.getResources().getColor(R.color.color_797979));
							holder.statusTv.setText(convertView.getResources().getString(R.string.status_wating_submit));
							holder.startTimeTv.setText(mContext.getResources().getString(R.string.time) + Utils.getYMDDate(medicalSchemeModel.getStartDate()));
							holder.endTimeTv.setText(mContext.getResources().getString(R.string.endtime));
							// In each of the four status branches, the timeline image gets the
							// same base-color background.
							holder.imageView.setBackgroundResource(R.color.app_base_color);
						} else if (medicalSchemeModel.getStatus().equals(1)) {
							holder.statusTv.setTextColor(mContext.getResources().getColor(R.color.color_797979));
							holder.statusTv.setText(convertView.getResources().getString(R.string.status_wating_verify));
							holder.startTimeTv.setText(mContext.getResources().getString(R.string.time) + Utils.getYMDDate(medicalSchemeModel.getStartDate()));
							holder.endTimeTv.setText(mContext.getResources().getString(R.string.endtime));
							holder.imageView.setBackgroundResource(R.color.app_base_color);
						} else if (medicalSchemeModel.getStatus().equals(2)) {
							holder.statusTv.setTextColor(mContext.getResources().getColor(R.color.ui_color_t1));
							holder.statusTv.setText(convertView.getResources().getString(R.string.status_wating_using));
							holder.startTimeTv.setText(mContext.getResources().getString(R.string.time) + Utils.getYMDDate(medicalSchemeModel.getStartDate()));
							holder.endTimeTv.setText(mContext.getResources().getString(R.string.endtime));
							holder.imageView.setBackgroundResource(R.color.app_base_color);
						} else if (medicalSchemeModel.getStatus().equals(3)) {
							holder.statusTv.setTextColor(mContext.getResources().getColor(R.color.color_797979));
							holder.statusTv.setText(convertView.getResources().getString(R.string.status_wating_used));
							holder.startTimeTv.setText(mContext.getResources().getString(R.string.time) + Utils.getYMDDate(medicalSchemeModel.getStartDate()));
							holder.endTimeTv.setText(mContext.getResources().getString(R.string.end) + Utils.getYMDDate(medicalSchemeModel.getEndDate()));
							holder.imageView.setBackgroundResource(R.color.app_base_color);
						} else {
							SCLog.e(this.getClass().toString(), "用药方案item出现数据错误");
						}
					}
				}
			}
		}
		return convertView;
	}

	/**
	 * Keeps the given list itself, without a copy, and asks the list view to redraw.
	 */
	public void refreshListView(List<SCMonitorSchemeModel> doseScheduleList) {
		this.mList = doseScheduleList;
		notifyDataSetChanged();
	}

}
