/*
 * Feeds a timeline list of measurement records. Each row shows the person name, the content, and a
 * date and a time sliced from the record date string. Rows are reused through a ViewHolder kept in
 * each view's tag. The last row gets an end-of-line drawable and every other row a middle one, so
 * the line closes at the bottom. A null list is accepted: getCount returns zero and getItem
 * returns a new empty model. refreshListView replaces the list and asks the view to redraw.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valredor.sdk.model.SCMeasurementModel;
import com.valredor.yundimember.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 我的专员=》专员点评的adapter 类
 * 
 *
 */
public class MyStaffDoctorAssessAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;

	private List<SCMeasurementModel> mList;

	private Context mContext;

	public MyStaffDoctorAssessAdapter(List<SCMeasurementModel> list, Context context)
	{
		this.mList = list;
		this.mContext = context;
		// The inflater comes from the system service of the given context, which therefore must be
		// non-null.
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount()
	{
		int count = 0;
		if (mList != null)
		{
			count = mList.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position)
	{
		// A fresh empty model is returned only when the list is null. With a list, position must
		// lie inside it.
		SCMeasurementModel scMeasurementModel = new SCMeasurementModel();

		if (mList != null)
		{
			scMeasurementModel = mList.get(position);

		}

		return scMeasurementModel;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// When the list is null, no row is inflated or bound.
		if (mList != null)
		{
			ViewHolder viewHolder = null;
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.fragment_myhealth_service_doctor_assess_item_style, null);
				viewHolder = new ViewHolder();
				viewHolder.tvDoctorAssessName = (TextView) convertView.findViewById(R.id.tv_doctor_assess_name);
				viewHolder.tvDoctorAssessDate = (TextView) convertView.findViewById(R.id.tv_doctor_assess_date);
				viewHolder.tvDoctorAssessComment = (TextView) convertView.findViewById(R.id.tv_doctor_assess_comment);
				viewHolder.tvDoctorAssessTime = (TextView) convertView.findViewById(R.id.tv_doctor_assess_time);
				viewHolder.ivLineType = (ImageView) convertView.findViewById(R.id.iv_line_type);
				convertView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (viewHolder != null)
			{
				SCMeasurementModel scMeasurementModel = mList.get(position);
				if (scMeasurementModel != null)
				{

					viewHolder.tvDoctorAssessName
							.setText(scMeasurementModel.getPersonName() == null ? "" : scMeasurementModel.getPersonName());
					viewHolder.tvDoctorAssessComment.setText(scMeasurementModel.getContent() == null ? "" : scMeasurementModel.getContent());

					// The record date is expected in the form yyyy-MM-dd HH:mm…. The first ten
					// characters become the date and characters 11 to 15 become the time, HH:mm.
					if (scMeasurementModel.getRecordDate() != null && !scMeasurementModel.getRecordDate().isEmpty())
					{
						// Each check is separate: a ten-character value such as yyyy-MM-dd shows
						// its date but leaves the time blank, and anything shorter blanks both.
						if (scMeasurementModel.getRecordDate().length() >= 10)
						{
							viewHolder.tvDoctorAssessDate.setText(scMeasurementModel.getRecordDate().substring(0, 10));
						}
						else
						{
							viewHolder.tvDoctorAssessDate.setText("");
						}
						if (scMeasurementModel.getRecordDate().length() >= 16)
						{
							viewHolder.tvDoctorAssessTime.setText(scMeasurementModel.getRecordDate().substring(11, 16));
						}
						else
						{
							viewHolder.tvDoctorAssessTime.setText("");
						}
					}

					// This is decided on every bind because a recycled row may previously have
					// been last. After refreshListView grows the list, the old last row is redrawn
					// with the middle drawable.
					if (position == mList.size() - 1)
					{
						viewHolder.ivLineType.setBackgroundResource(R.drawable.dosage_schedule_time_line_end_bg);
					}
					else
					{
						viewHolder.ivLineType.setBackgroundResource(R.drawable.dosage_schedule_time_line_middle_bg);
					}

				}
			}
		}
		return convertView;
	}

	public static class ViewHolder
	{
		public TextView tvDoctorAssessName;

		public TextView tvDoctorAssessDate;

		public TextView tvDoctorAssessComment;

		public TextView tvDoctorAssessTime;

		public ImageView ivLineType;

	}

	private String getDateFormat(String time)
	{
		String sDate = "";
		SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date begin;
		try
		{
			begin = dfs.parse(sDate);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			sDate = sdf.format(begin);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		return sDate;
	}

	public void refreshListView(List<SCMeasurementModel> list)
	{
		// The new list may be null, which empties the list view through getCount.
		this.mList = list;
		this.notifyDataSetChanged();
	}

}
