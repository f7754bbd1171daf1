/*
 * Binds monitoring reminders to ListView rows that show a time, an AM/PM label, a title, a weekday
 * summary and an on/off toggle button. getView reuses rows through a ViewHolder and reads the hour
 * from the first two characters of the time to choose AM or PM. It expands the day string into
 * text and sets the toggle background from the status. A tap on the toggle flips the status stored
 * in the model, then hands the model to the ClickListener passed to the constructor. addLast
 * appends to the held list, while refreshListView replaces that list and redraws.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.valredor.sdk.model.SCMonitorReminderModel;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 ***************************************************************************************************
 * @Description: 重写ListView自定义适配器
 ***************************************************************************************************
 */

public class MonitorRemindListViewAdapter extends BaseAdapter {

	/**
	 * Held by reference, so addLast also grows the caller's list. A null list gives zero rows.
	 */
	private List<SCMonitorReminderModel> mSCMonitorReminderModelListView;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Invoked on every toggle tap without a null check, so it must be non-null whenever taps can
	 * happen.
	 */
	private ClickListener mClickListener;

	public MonitorRemindListViewAdapter(List<SCMonitorReminderModel> mSCMonitorReminderModelListView, Context mContext,ClickListener clickListener) {
		super();
		this.mContext = mContext;
		this.mSCMonitorReminderModelListView = mSCMonitorReminderModelListView;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mClickListener = clickListener;
	}

	/**
	 * Null or empty input is ignored; otherwise items are appended in order. The held list must be
	 * non-null and modifiable, and the caller must refresh the view afterwards because no notify
	 * call is made here.
	 */
	public void addLast(List<SCMonitorReminderModel> mSCMonitorReminderModelList) {
		if (mSCMonitorReminderModelList != null && mSCMonitorReminderModelList.size() != 0) {
			for (SCMonitorReminderModel remindModel : mSCMonitorReminderModelList) {
				mSCMonitorReminderModelListView.add(remindModel);

			}
		}
	}

	@Override
	public int getCount() {
		int mCount = 0;
		if (mSCMonitorReminderModelListView != null) {
			mCount = mSCMonitorReminderModelListView.size();
		}
		return mCount;
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return fixed values; rows read their data only from the held list
		// by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (mSCMonitorReminderModelListView != null) {
			ViewHolder mViewHolder;
			// Only a new row is inflated and searched; a recycled row takes its ViewHolder from
			// the tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.activity_myuser_manage_monitor_reminders_listview_item_style, null);
				mViewHolder = new ViewHolder();
				mViewHolder.monitorRemindTimeTextView = (TextView) convertView.findViewById(R.id.monitor_reminders_time_textview);
				mViewHolder.monitorRemindDateTextView = (TextView) convertView.findViewById(R.id.monitor_reminders_times_textview);
				mViewHolder.monitorRemindTitleTextView = (TextView) convertView.findViewById(R.id.monitor_reminders_content_textview);
				mViewHolder.mButton = (Button) convertView.findViewById(R.id.monitor_reminders_togglebutton);
				mViewHolder.amTextView = (TextView) convertView.findViewById(R.id.monitor_reminders_am_pm_textview);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			if (mViewHolder != null) {
				
				final SCMonitorReminderModel mSCMonitorReminderModel = mSCMonitorReminderModelListView.get(position);
				
				String recordTimeString = "";
				if (mSCMonitorReminderModel.getRemindTime() != null && !mSCMonitorReminderModel.getRemindTime().isEmpty()) {
					recordTimeString = mSCMonitorReminderModel.getRemindTime();
				}
				// A non-empty time must begin with two digits, or substring/parseInt throws. For
				// 07:15 the hour is 7, giving AM. For 22:40 it is 22, giving PM. An empty time
				// gives -1 and leaves the label blank.
				int recordTimeInt = recordTimeString.isEmpty() ? -1 : Integer.parseInt(recordTimeString.substring(0, 2));
				if (recordTimeInt < 0) {
					mViewHolder.amTextView.setText("");
				} else if (recordTimeInt > 11) {
					mViewHolder.amTextView.setText(mContext.getResources().getString(R.string.time_pm));
				} else {
					mViewHolder.amTextView.setText(mContext.getResources().getString(R.string.time_am));
				}
				
				String remindeTitleString = "";
				if (mSCMonitorReminderModel.getRemindTitle() != null && !mSCMonitorReminderModel.getRemindTitle().isEmpty()) {
					remindeTitleString = mSCMonitorReminderModel.getRemindTitle();
				}
				
				String remindeDateString = "";
				if (mSCMonitorReminderModel.getRemindDate() != null && !mSCMonitorReminderModel.getRemindDate().isEmpty()) {
					remindeDateString = mSCMonitorReminderModel.getRemindDate();
				}

				String remindDateStr = "";
				// The all-ones and all-zeros strings map to the fixed every-day and no-day texts.
				if (remindeDateString.equals("1111111")) {
					remindDateStr = mContext.getResources().getString(R.string.everyday);
				} else if (remindeDateString.equals("0000000")) {
					remindDateStr = mContext.getResources().getString(R.string.noneday);
				} else {
					// Other patterns are split into characters behind a "0" at index 0 (split("")
					// gives no leading empty element on Java 8 and later). Each index from 1
					// holding "1" is turned into a day label by Utils.praserWeek and joined with
					// trailing spaces.
					String[] mStrings = ("0" + remindeDateString).split("(?!^)");
					List<String> remindWeekList = new ArrayList<String>();
					for (int i = 0; i < mStrings.length; i++) {
						remindWeekList.add(mStrings[i]);
					}

					// For 0100010 the padded list is 0,0,1,0,0,0,1,0. Indices 2 and 6 hold 1, so
					// the text becomes praserWeek("2") followed by a space, then praserWeek("6")
					// followed by a space.
					for (int i = 1; i < remindWeekList.size(); i++) {
						if (remindWeekList.get(i).equals("1")) {
							remindDateStr += Utils.praserWeek(String.valueOf(i)) + " ";
						}
					}
				}

				String remindeStatusString = "";
				if (mSCMonitorReminderModel.getRemindStatus() != null && !mSCMonitorReminderModel.getRemindStatus().isEmpty()) {
					remindeStatusString = mSCMonitorReminderModel.getRemindStatus();
				}

				// Only the exact status 1 gives the on background; anything else, including an
				// empty status, gives off.
				if (remindeStatusString.equals("1")) {
					mViewHolder.mButton.setBackgroundResource(R.drawable.slip_on);
				}
				else
				{
					mViewHolder.mButton.setBackgroundResource(R.drawable.slip_off);
				}
				
				// The captured final model is the reminder bound now. Its background changes only
				// when getView runs again, for example after refreshListView.
				mViewHolder.mButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Calling equals on the literal makes a null status count as off, so it
						// becomes 1 without a null pointer.
						if ("1".equals(mSCMonitorReminderModel.getRemindStatus()))
						{
							mSCMonitorReminderModel.setRemindStatus("0");
						}
						else
						{
							mSCMonitorReminderModel.setRemindStatus("1");
						}

						// The listener receives the model with its status already flipped.
						mClickListener.onClickListener(v,mSCMonitorReminderModel);
					}
				});

				mViewHolder.monitorRemindTimeTextView.setText(recordTimeString.isEmpty() ? "" : recordTimeString);
				mViewHolder.monitorRemindDateTextView.setText(remindDateStr);
				mViewHolder.monitorRemindTitleTextView.setText(remindeTitleString);
			}
		}

		return convertView;
	}

	/**
	 * Swaps in the given list and rebinds the visible rows; later addLast calls append to this new
	 * list.
	 */
	public void refreshListView(List<SCMonitorReminderModel> mSCMonitorReminderModels) {
		this.mSCMonitorReminderModelListView = mSCMonitorReminderModels;
		notifyDataSetChanged();
	}

	/**
	 * Caches the row's child views so recycled rows skip repeated lookups.
	 */
	private static class ViewHolder {
		private TextView monitorRemindTimeTextView;
		private TextView monitorRemindDateTextView;
		private TextView monitorRemindTitleTextView;
		private TextView amTextView;
		private Button mButton;
	}

	/**
	 * Receives the tapped toggle and the reminder whose status was just flipped.
	 */
	public interface ClickListener {
		void onClickListener(View v, SCMonitorReminderModel model);
	}
}
