/*
 * Binds a list of symptom records to timeline rows. Each row shows a formatted record date, an
 * optional description and up to three image grids, for symptom, medical record and prescription
 * attachments; each grid appears only when its attachment list has entries. Rows are recycled
 * through a ViewHolder kept in the view's tag. A click listener set before binding is passed into
 * every nested image adapter along with the row's index. refreshListView swaps the backing list
 * and triggers a rebind.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.litesuits.android.async.Log;
import com.valredor.sdk.model.SCBasicSymptomsModel;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.widget.NoScrollGridView;

import java.util.List;

public class MyUserSymptomListViewAdapter extends BaseAdapter {
	
	private static final String TAG = MyUserSymptomListViewAdapter.class.getSimpleName();
	private LayoutInflater mInflater;
	private Context mContext;
	private List<SCBasicSymptomsModel> mSymptomList;
	/**
	 * Only read inside getView, where it is handed to each nested image adapter, so setting it
	 * affects rows bound after the call and not rows already on screen.
	 */
	private MyUserSymptomImageAdapter.SymptomImageClickListener imageClickListener;
	
	
	/**
	 * The list reference is stored as given, not copied, so later changes the caller makes to it
	 * appear on the next rebind. A null list is allowed and yields zero rows.
	 */
	public MyUserSymptomListViewAdapter(List<SCBasicSymptomsModel> symptomList, Context context) {
		mContext = context;
		mSymptomList = symptomList;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setImageClickListener(MyUserSymptomImageAdapter.SymptomImageClickListener listener) {
		imageClickListener = listener;
		
	}
	
	/**
	 * Caches the child views of one inflated row so recycled rows skip repeated findViewById
	 * lookups. It is built once per inflated view and stored in that view's tag.
	 */
	public static class ViewHolder {

		ImageView timelineImageView;
		TextView timeTextView;
		LinearLayout symptomDesLl;
		TextView symptomTextView;
		View checkReportOtherInfoView;
		View medicalRecordOtherInfoView;
		View prescriptionOtherInfoView;
		NoScrollGridView checkReportImageGridView;
		NoScrollGridView medicalRecordImageGridView;
		NoScrollGridView prescriptionImageGridView;
		View dividerView;
		ImageView timeLineTopIv;
		ImageView timeLineBottomIv;

		public ViewHolder(View v) {
			timelineImageView = (ImageView) v.findViewById(R.id.symptom_timeline_imageview);
			timeTextView = (TextView) v.findViewById(R.id.symptom_time_textview);
			symptomDesLl = (LinearLayout) v.findViewById(R.id.ll_symptom_description);
			symptomTextView = (TextView) v.findViewById(R.id.symptom_description_textview);
			checkReportOtherInfoView = v.findViewById(R.id.symptom_otherinfo);
			medicalRecordOtherInfoView = v.findViewById(R.id.medical_record_otherinfo);
			prescriptionOtherInfoView = v.findViewById(R.id.prescription_otherinfo);
			checkReportImageGridView = (NoScrollGridView) v.findViewById(R.id.symptom_image_gridview);
			medicalRecordImageGridView = (NoScrollGridView) v.findViewById(R.id.medical_record_image_gridview);
			prescriptionImageGridView = (NoScrollGridView) v.findViewById(R.id.prescription_image_gridview);
			dividerView = v.findViewById(R.id.divider_view);
			timeLineTopIv = (ImageView) v.findViewById(R.id.iv_symptom_timeline_top);
			timeLineBottomIv = (ImageView) v.findViewById(R.id.iv_symptom_timeline_bottom);
		}
	}

	@Override
	public int getCount() {
		int sum = 0;
		// A null list counts as empty, so the list view requests no rows.
		if (mSymptomList != null) {
			sum = mSymptomList.size();
		}
		return sum;
	}

	@Override
	public Object getItem(int position) {
		return mSymptomList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		
		Log.e(TAG, "refresh listview");
		if (mSymptomList != null) {
			
			ViewHolder viewHolder = null;
			
			// A null view means there is nothing to recycle, so a new row is inflated and its
			// holder attached. Otherwise the holder stored earlier in the tag is reused.
			if (view == null) {
				view = mInflater.inflate(R.layout.activity_symptom_listview_item, null);
				viewHolder = new ViewHolder(view);
				view.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder) view.getTag();
			}
			
			if (viewHolder != null) {
				// Timeline connectors: the first row hides the top segment, the last row hides the
				// bottom, and a lone row hides both. With three items, index 0 shows only the
				// bottom, index 1 shows both and index 2 shows only the top. Each branch sets both
				// images because a recycled row still carries the previous row's visibility.
				if (index == 0) {
					if (mSymptomList.size() == 1) {
						viewHolder.timeLineTopIv.setVisibility(View.INVISIBLE);
						viewHolder.timeLineBottomIv.setVisibility(View.INVISIBLE);
					} else {
						viewHolder.timeLineTopIv.setVisibility(View.INVISIBLE);
						viewHolder.timeLineBottomIv.setVisibility(View.VISIBLE);
					}
				} else if (index == mSymptomList.size() - 1) {
					viewHolder.timeLineTopIv.setVisibility(View.VISIBLE);
					viewHolder.timeLineBottomIv.setVisibility(View.INVISIBLE);
				} else {
					viewHolder.timeLineTopIv.setVisibility(View.VISIBLE);
					viewHolder.timeLineBottomIv.setVisibility(View.VISIBLE);
				}

				// Only the last row drops its divider. Every other row sets it back to visible,
				// because recycled views keep their old visibility.
				if (index == mSymptomList.size() - 1) {
					viewHolder.dividerView.setVisibility(View.GONE);
				} else {
					viewHolder.dividerView.setVisibility(View.VISIBLE);
				}

				SCBasicSymptomsModel scModel = mSymptomList.get(index);
				viewHolder.timeTextView.setText(Utils.formatDisplayDateAndTime(scModel.getRecordDate()));
				// An empty description hides the whole description block instead of showing a
				// blank line.
				if (Utils.isEmpty(scModel.getSymptomsDescription())) {
					viewHolder.symptomDesLl.setVisibility(View.GONE);
				} else {
					viewHolder.symptomDesLl.setVisibility(View.VISIBLE);
					viewHolder.symptomTextView.setTextColor(mContext.getResources().getColor(R.color.black));
					viewHolder.symptomTextView.setText(scModel.getSymptomsDescription());
				}
				// Null and empty attachment lists are treated alike and hide the section.
				// Otherwise a new image adapter is built on every bind, carrying image type 2,
				// this row's index and the shared listener if one is set.
				if (scModel.getSymptomAttachFiles() == null || scModel.getSymptomAttachFiles().isEmpty()) {
					viewHolder.checkReportOtherInfoView.setVisibility(View.GONE);
				} else {
					viewHolder.checkReportOtherInfoView.setVisibility(View.VISIBLE);
					MyUserSymptomImageAdapter mAdapter = new MyUserSymptomImageAdapter(mContext, scModel.getSymptomAttachFiles());
					mAdapter.setImageType(2);
					mAdapter.setSymptomIndex(index);
					if(imageClickListener != null) {
						mAdapter.setSymptomImageClickListener(imageClickListener);
					}
					viewHolder.checkReportImageGridView.setAdapter(mAdapter);
				}
				// Same pattern for medical record files, with image type 0.
				if (scModel.getMedicalRecordAttachFiles() == null || scModel.getMedicalRecordAttachFiles().isEmpty()) {
					viewHolder.medicalRecordOtherInfoView.setVisibility(View.GONE);
				} else {
					viewHolder.medicalRecordOtherInfoView.setVisibility(View.VISIBLE);
					MyUserSymptomImageAdapter mAdapter = new MyUserSymptomImageAdapter(mContext, scModel.getMedicalRecordAttachFiles());
					mAdapter.setImageType(0);
					mAdapter.setSymptomIndex(index);
					if(imageClickListener != null) {
						mAdapter.setSymptomImageClickListener(imageClickListener);
					}
					viewHolder.medicalRecordImageGridView.setAdapter(mAdapter);
				}
				// Same pattern for prescription files, with image type 1.
				if (scModel.getPrescriptionAttachFiles() == null || scModel.getPrescriptionAttachFiles().isEmpty()) {
					viewHolder.prescriptionOtherInfoView.setVisibility(View.GONE);
				} else {
					viewHolder.prescriptionOtherInfoView.setVisibility(View.VISIBLE);
					MyUserSymptomImageAdapter mAdapter = new MyUserSymptomImageAdapter(mContext, scModel.getPrescriptionAttachFiles());
					mAdapter.setImageType(1);
					mAdapter.setSymptomIndex(index);
					if(imageClickListener != null) {
						mAdapter.setSymptomImageClickListener(imageClickListener);
					}
					viewHolder.prescriptionImageGridView.setAdapter(mAdapter);
				}
			}
		}
		return view;
	}
	
	/**
	 * Replaces the backing list reference and asks the list view to rebind visible rows; passing
	 * null leaves the list showing zero rows.
	 */
	public void refreshListView(List<SCBasicSymptomsModel> scList) {
		mSymptomList = scList;
		this.notifyDataSetChanged();
	}

}
