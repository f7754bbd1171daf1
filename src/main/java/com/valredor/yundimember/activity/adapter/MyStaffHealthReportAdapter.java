/*
 * Feeds a timeline list of medical records, one row per model. A row shows the person name, the
 * doctor name in a review field, the record name as the comment, and a date and a time cut from
 * the record date string. Rows are inflated once and reused through a ViewHolder in the view's
 * tag. A null list gives a count of zero, and getItem then returns a new empty model.
 * refreshListView swaps the list and triggers a redraw.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valredor.sdk.model.SCMedicalRecordModel;
import com.valredor.yundimember.R;

import java.util.List;

/**
 * 个人资料=》健康报告的adapter 类
 * 
 * 
 */
public class MyStaffHealthReportAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;

	private List<SCMedicalRecordModel> mList;

	private Context mContext;

	public MyStaffHealthReportAdapter(List<SCMedicalRecordModel> list, Context context)
	{
		this.mList = list;
		this.mContext = context;
		// The inflater is fetched from the context's layout inflater service.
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
		// The empty model is only a fallback for a null list. Otherwise position must be within
		// the list.
		SCMedicalRecordModel scMedicalRecordModel = new SCMedicalRecordModel();

		if (mList != null)
		{
			scMedicalRecordModel = mList.get(position);

		}

		return scMedicalRecordModel;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// With a null list, getView binds nothing and hands back convertView unchanged.
		if (mList != null)
		{
			ViewHolder viewHolder = null;
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.fragment_myhealth_service_health_report_item_style2, null);
				viewHolder = new ViewHolder();
				viewHolder.tvHealthReportName = (TextView) convertView.findViewById(R.id.tv_health_report_name);
				viewHolder.reviewNameTextView = (TextView) convertView.findViewById(R.id.tv_review);
				viewHolder.tvHealthReportDate = (TextView) convertView.findViewById(R.id.tv_health_report_date);
				viewHolder.tvHealthReportComment = (TextView) convertView.findViewById(R.id.tv_health_report_comment);
				viewHolder.tvHealthReportTime = (TextView) convertView.findViewById(R.id.tv_health_report_time);
				viewHolder.ivLineType = (ImageView) convertView.findViewById(R.id.iv_line_type);

				convertView.setTag(viewHolder);
			}
			else
			{
				// Recycled views already hold their ViewHolder, so no lookups are repeated.
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (viewHolder != null)
			{
				SCMedicalRecordModel scMedicalRecordModel = mList.get(position);
				if (scMedicalRecordModel != null)
				{

					viewHolder.tvHealthReportName
							.setText(scMedicalRecordModel.getPersonName() == null ? "" : scMedicalRecordModel.getPersonName());
					// Unlike the neighbouring fields, the doctor name goes to setText without an
					// empty-string fallback.
					viewHolder.reviewNameTextView.setText(scMedicalRecordModel.getDoctorName());
					viewHolder.tvHealthReportComment.setText(scMedicalRecordModel.getMedicalRecordName() == null ? ""
							: scMedicalRecordModel.getMedicalRecordName());

					// A record date of the form yyyy-MM-dd HH:mm… yields yyyy-MM-dd from
					// characters 0 to 9 and HH:mm from characters 11 to 15.
					if (scMedicalRecordModel.getRecordDate() != null && !scMedicalRecordModel.getRecordDate().isEmpty())
					{
						// The date needs at least 10 characters and the time at least 16. Each
						// falls back to an empty string on its own.
						if (scMedicalRecordModel.getRecordDate().length() >= 10)
						{
							viewHolder.tvHealthReportDate.setText(scMedicalRecordModel.getRecordDate().substring(0, 10));
						}
						else
						{
							viewHolder.tvHealthReportDate.setText("");
						}
						if (scMedicalRecordModel.getRecordDate().length() >= 16)
						{
							viewHolder.tvHealthReportTime.setText(scMedicalRecordModel.getRecordDate().substring(11, 16));
						}
						else
						{
							viewHolder.tvHealthReportTime.setText("");
						}
					}

				}
			}
		}
		return convertView;
	}

	public static class ViewHolder
	{
		public TextView tvHealthReportName;
		
		public TextView reviewNameTextView;

		public TextView tvHealthReportDate;

		public TextView tvHealthReportComment;

		public TextView tvHealthReportTime;

		public ImageView ivLineType;

	}

	public void refreshListView(List<SCMedicalRecordModel> list)
	{
		// Only the reference is stored. notifyDataSetChanged re-runs getCount and getView for the
		// visible rows.
		this.mList = list;
		this.notifyDataSetChanged();
	}

}
