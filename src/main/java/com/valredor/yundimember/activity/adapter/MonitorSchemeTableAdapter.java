/*
 * Draws a grid of nine cells for each MonitorMapEntry. Cell 0 shows the day part of the entry's
 * key, and cells 1 to 8 show a check mark for the matching MonitorState in the entry's value list.
 * Each position is split into a row and a column by dividing by nine. Backgrounds depend on the
 * column, and a row whose key ends in "-01" gets a blue-margin variant unless it is row 0.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.myhealth.monitor.MonitorMapEntry;
import com.valredor.yundimember.activity.myhealth.monitor.MonitorState;

import java.util.List;

public class MonitorSchemeTableAdapter extends BaseAdapter {

	private static final String TAG = MonitorSchemeTableAdapter.class.getSimpleName();

	private Context mContext;
	private List<MonitorMapEntry> mSCGlucoseMap;
	private LayoutInflater mInflater;

	public MonitorSchemeTableAdapter(Context context, List<MonitorMapEntry> goodUserList) {
		this.mContext = context;
		this.mSCGlucoseMap = goodUserList;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Nine cells per entry. The list is not checked for null here, so it must be set before
		// the grid asks for a count.
		return mSCGlucoseMap.size() * 9;
	}

	@Override
	public Object getItem(int position) {
		// For example, position 20 gives row 2 and column 2, which maps to value index 1. Column 0
		// maps to index -1, which is the header cell.
		int row = position / 9;
		int column = position % 9;
		int finalColumn = column - 1;
		// Returns null for the header column, a null entry, a null or empty value list, or a null
		// element at that index.
		return finalColumn >= 0 && mSCGlucoseMap.get(row) != null && mSCGlucoseMap.get(row).getValue() != null && !mSCGlucoseMap.get(row).getValue().isEmpty() && mSCGlucoseMap.get(row).getValue().get(finalColumn) != null ? mSCGlucoseMap.get(row).getValue()
				.get(finalColumn) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static class ViewHolder {
		public TextView bodyTextView;
		public ImageView checkView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int row = position / 9;
		int column = position % 9;
		ViewHolder holder;
		if (convertView == null) {
			// The row is inflated against the grid so that its layout params apply, but it is not
			// attached to the grid here.
			convertView = mInflater.inflate(R.layout.table_body_monitor_scheme_item, parent, false);
			holder = new ViewHolder();
			holder.bodyTextView = (TextView) convertView.findViewById(R.id.body_textview);
			holder.checkView = (ImageView) convertView.findViewById(R.id.body_imageview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String key = mSCGlucoseMap.get(row).getKey();
		boolean isMonthFirstDay = isMonthFirstDay(key);

		boolean needBlueDivider = false;
		// Row 0 never gets the blue margin, even when its key ends in "-01".
		if (isMonthFirstDay && row != 0) {
			needBlueDivider = true;
		}

		if (column == 0) {

			if (needBlueDivider) {
				convertView.setBackgroundResource(R.drawable.lightgrey_right_divider_blue_margin_bg);
			} else {
				convertView.setBackgroundResource(R.drawable.lightgrey_no_divider_bg);
			}

		}

		// Data columns pair up: 1 and 4 to 5 and 8 are white, and 2 to 3 and 6 to 7 are light
		// blue.
		if (column == 1 || column == 4 || column == 5 || column == 8) {

			if (needBlueDivider) {
				convertView.setBackgroundResource(R.drawable.table_body_white_blue_margin_bg);
			} else {
				convertView.setBackgroundResource(R.drawable.table_body_white_bg);
			}

		}
		if (column == 2 || column == 3 || column == 6 || column == 7) {

			if (needBlueDivider) {
				convertView.setBackgroundResource(R.drawable.table_body_lightblue_blue_margin_bg);
			} else {
				convertView.setBackgroundResource(R.drawable.table_body_lightblue_bg);
			}

		}

		if (holder != null) {
			TextView tv = holder.bodyTextView;
			ImageView checkView = holder.checkView;
			if (column == 0) {
				tv.setVisibility(View.VISIBLE);
				checkView.setVisibility(View.GONE);
				tv.setTextColor(mContext.getResources().getColor(R.color.glucose_value_normal));
				tv.setText("" + formatHeader(mSCGlucoseMap.get(row).getKey()));
			} else {
				// Data cells hide the text view and use only the check image.
				tv.setVisibility(View.GONE);
				List<MonitorState> modelList = mSCGlucoseMap.get(row).getValue();
				if (modelList != null) {
					int finalColumn = column - 1;
					// Column c reads value index c - 1. A missing or unchecked state hides the
					// check image.
					if (mSCGlucoseMap.get(row).getValue().get(finalColumn) != null) {
						MonitorState currentModel = mSCGlucoseMap.get(row).getValue().get(finalColumn);

						if (currentModel.isCheck()) {
							checkView.setVisibility(View.VISIBLE);
						} else {
							checkView.setVisibility(View.GONE);
						}

					} else {
						checkView.setVisibility(View.GONE);
					}

				} else {
					checkView.setVisibility(View.GONE);
				}

			}
		}
		return convertView;
	}

	/**
	 * Returns the text after the last hyphen with one leading zero removed. For example, a key
	 * ending in "-07" gives "7". A key with no hyphen is used whole, and only one zero is removed,
	 * so "007" becomes "07".
	 */
	private String formatHeader(String key) {
		String day = key;
		int index = key.lastIndexOf("-");
		if (index != -1) {
			day = key.substring(index + 1);
		}
		if (day.startsWith("0")) {
			day = day.substring(1);
		}
		return day;
	}

	/**
	 * True only when the text after the last hyphen is exactly "01". A key with no hyphen gives
	 * false.
	 */
	private boolean isMonthFirstDay(String key) {

		int index = key.lastIndexOf("-");
		if (index != -1) {
			String day = key.substring(index + 1);
			return day.equalsIgnoreCase("01");
		}
		return false;
	}

	/**
	 * Keeps the given list itself, without a copy, and asks the grid to redraw.
	 */
	public void refreshListView(List<MonitorMapEntry> goodUserList) {
		this.mSCGlucoseMap = goodUserList;
		notifyDataSetChanged();
	}
}
