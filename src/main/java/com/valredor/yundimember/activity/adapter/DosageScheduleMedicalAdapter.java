/*
 * Feeds an ExpandableListView that has one fixed header group whose children are medical scheme
 * details. The constructor loads two string arrays from resources: interval titles and frequency
 * words. Each child row shows the drug name, the product name in parentheses, the dose with its
 * unit followed by "/次", and a schedule text. The schedule text is built either from
 * comma-separated indexes into the interval titles or from the frequency's num, cycle and times.
 * Parsing errors are caught and logged, so the row keeps whatever schedule text was built before
 * the failure. updateList and refreshListView do the same thing.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.valredor.sdk.model.SCMedicalSchemeDetailModel;
import com.valredor.yundimember.R;

import java.util.Arrays;
import java.util.List;

public class DosageScheduleMedicalAdapter extends BaseExpandableListAdapter {

	private List<SCMedicalSchemeDetailModel> mList;
	private LayoutInflater mInflater;
	private Context mContext;

	private List<String> mTimeIntervals;// 间隔表示
	private List<String> mFrequencyTimes;// 频率表示

	public DosageScheduleMedicalAdapter(Context context, List<SCMedicalSchemeDetailModel> list) {
		mContext = context;
		mList = list;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The positions in this array are the ids that getStandardPeriod lists, so its order must
		// match them.
		mTimeIntervals = Arrays.asList(mContext.getResources().getStringArray(R.array.edit_dosage_schedule_time_interval_titles));
		// Indexed from cycle minus 1, so cycle 1 picks the first entry.
		mFrequencyTimes = Arrays.asList(mContext.getResources().getStringArray(R.array.spinner_dosage_frequency_time));
	}

	public void updateList(List<SCMedicalSchemeDetailModel> list) {
		mList = list;
		notifyDataSetChanged();
	}

	public static class ViewHolder {
		public TextView mDrugNameTv;
		public TextView mProductNameTv;
		public TextView mDrugDoseAndUnitTv;
		public TextView mTimeIntervalOrFrequencyTv;

		public ViewHolder(View view) {
			mDrugNameTv = (TextView) view.findViewById(R.id.tv_list_item_dosage_schedule_medical_child_drug_name);
			mProductNameTv = (TextView) view.findViewById(R.id.tv_list_item_dosage_schedule_medical_child_product_name);
			mDrugDoseAndUnitTv = (TextView) view.findViewById(R.id.tv_list_item_dosage_schedule_medical_child_drug_dose);
			mTimeIntervalOrFrequencyTv = (TextView) view.findViewById(R.id.tv_list_item_dosage_schedule_medical_child_time_interval_or_frequency);
		}
	}

	// 返回一级父item的个数
	@Override
	public int getGroupCount() {
		// There is always exactly one group, whatever the data.
		return 1;
	}

	// 返回二级子item的个数
	@Override
	public int getChildrenCount(int groupPosition) {
		int childLength = 0;

		if (mList != null) {
			childLength = mList.size();
		}

		return childLength;
	}

	// 获取一级父item
	@Override
	public Object getGroup(int groupPosition) {
		// The group object is the constant 1 and carries no data.
		return 1;
	}

	// 获取二级子item
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mList != null ? mList.get(childPosition) : null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Child IDs are positions, so they are not stable when the list changes.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// The header layout is inflated once and no data is bound to it.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_mystaff_dosage_schedule_info_expandablelistview_parent_item_style, null);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New child views get a holder that looks up their text views once; recycled ones read it
		// back from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_dosage_schedule_medical_child, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SCMedicalSchemeDetailModel medicalSchemeDetailModel = mList.get(childPosition);
		// A null model leaves the recycled row's previous text in place.
		if (medicalSchemeDetailModel != null) {

			String mDrugName = "";
			String mProductName = "";
			String mProgectDrugDose = "";
			String timeIntervalOrFrequency = "";
			// 1.药品名
			if (!TextUtils.isEmpty(medicalSchemeDetailModel.getDrugName())) {
				mDrugName = medicalSchemeDetailModel.getDrugName();
			}
			// 2.通用名
			if (!TextUtils.isEmpty(medicalSchemeDetailModel.getProductName())) {
				mProductName = "(" + medicalSchemeDetailModel.getProductName() + ")";
			}
			// 4.项目药品剂量
			if (!TextUtils.isEmpty(medicalSchemeDetailModel.getDrugDose())) {
				mProgectDrugDose = medicalSchemeDetailModel.getDrugDose();
			}

			// 5.药品剂量单位
			if (!TextUtils.isEmpty(medicalSchemeDetailModel.getDrugDoseUnit())) {
				mProgectDrugDose += medicalSchemeDetailModel.getDrugDoseUnit();
			}
			// Example: dose "5" with unit "mg" gives "5mg/次"; with both empty the text is just
			// "/次".
			mProgectDrugDose += "/次";

			// 6.处理单位（间隔）
			try {
				if (medicalSchemeDetailModel.getTimeInterval() != null && medicalSchemeDetailModel.getTimeInterval().getStandardPeriod() != null) {

					String standardPeriod = medicalSchemeDetailModel.getTimeInterval().getStandardPeriod();
					if (!TextUtils.isEmpty(standardPeriod)) {
						// Example: "0,2" appends title[0] + "/" + title[2] + "/", and each id is
						// parsed with Integer.valueOf.
						String[] timeIntervalIds = standardPeriod.split(",");
						for (String timeIntervalId : timeIntervalIds) {
							timeIntervalOrFrequency += mTimeIntervals.get(Integer.valueOf(timeIntervalId)) + "/";
						}

						// The trailing slash is dropped when there is no other period; otherwise
						// the other period follows it, as in "A/B/other".
						if (timeIntervalOrFrequency.length() > 0) {
							if (TextUtils.isEmpty(medicalSchemeDetailModel.getTimeInterval().getOtherPeriod())) {
								timeIntervalOrFrequency = timeIntervalOrFrequency.substring(0, timeIntervalOrFrequency.length() - 1);
							} else {
								timeIntervalOrFrequency += medicalSchemeDetailModel.getTimeInterval().getOtherPeriod();
							}
						}
					} else {
						// A standard period that is non-null but empty falls through to the other
						// period alone.
						timeIntervalOrFrequency += medicalSchemeDetailModel.getTimeInterval().getOtherPeriod();
					}
				} else {
					// Example: num "2", cycle "1" and times "3" give "2" + frequency word[0] + "3"
					// + the unit_time_title string.
					timeIntervalOrFrequency = medicalSchemeDetailModel.getFrequency().getNum()
							+ mFrequencyTimes.get(Integer.valueOf(medicalSchemeDetailModel.getFrequency().getCycle()) - 1) + medicalSchemeDetailModel.getFrequency().getTimes()
							+ mContext.getString(R.string.unit_time_title);
				}
			} catch (Exception e) {
				// Catches a bad number, an index outside an array or a null frequency; the
				// schedule shows only the part built before the error.
				e.printStackTrace();
			}

			holder.mDrugNameTv.setText(mDrugName);
			holder.mProductNameTv.setText(mProductName);
			holder.mDrugDoseAndUnitTv.setText(mProgectDrugDose);
			holder.mTimeIntervalOrFrequencyTv.setText(timeIntervalOrFrequency);
		}
		return convertView;
	}

	// 当选择子节点的时候，调用该方法
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows do not react to selection.
		return false;
	}

	public void refreshListView(List<SCMedicalSchemeDetailModel> list) {
		// Behaves exactly like updateList.
		this.mList = list;
		notifyDataSetChanged();
	}
}
