/*
 * Shows the drugs of one third-level category, which arrive as a list under the "third_class_id"
 * extra, and returns the user's picks. initViews binds that list to the adapter, and startInvoke
 * arms pull-up loading. Each pull-up runs FinishRefresh, whose background step calls refreshData
 * to read the next local page of the staff's drugs and append the ones that
 * drugsOfThisCategoryNotListed keeps. The confirm button sends the adapter's bundled drugs back
 * under the same key. The incoming list must hold at least one drug, because both the title and
 * the category filter read its first element.
 */
package com.valredor.yundimember.activity.myhealth.medicinerecord;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCDrugModel;
import com.valredor.sdk.model.SCStaffModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.adapter.DosageScheduleMedicineCategoryListInfoListViewAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MedicineCategoryListInfoActivity extends TitleActivity{
	/** PullToRefreshListView对象. **/
	private PullToRefreshListView mMedicineCategoryyListInfoPullToRefreshListView;
	/** listview适配器对象. **/
	private DosageScheduleMedicineCategoryListInfoListViewAdapter mDosageScheduleMedicineCategoryListInfoListViewAdapter;
	/** 页码. **/
	private int mPage = 0;
	/** 药品模型列表. **/
	private List<SCDrugModel> scDrugModelsList = new ArrayList<SCDrugModel>();

	/**
	 * Needs a non-empty scDrugModelsList, since get(0) throws IndexOutOfBoundsException otherwise;
	 * the first drug's third class becomes the title.
	 */
	@Override
	protected void setChangeTitleText() throws Exception {
		displayTitleLayout(4);
		mTopTitleTextView.setText(scDrugModelsList.get(0).getThirdClass());
		mTopMenuBtn.setText(R.string.confirm);
		mTopMenuBtn.setOnClickListener(addNewMedicalRecord());
	}

	protected void initViews() {
		mMedicineCategoryyListInfoPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.dosage_schedule_medicine_category_list_info_pull_to_refresh_listview);
		ListView medicineCategoryInfoShowListView = mMedicineCategoryyListInfoPullToRefreshListView
				.getRefreshableView();
		if ((getIntent() != null) && (getIntent().getExtras() != null)
				&& (getIntent().getExtras().get("third_class_id") != null)) {
			scDrugModelsList = (List<SCDrugModel>) getIntent().getExtras()
					.get("third_class_id");
		}
		mDosageScheduleMedicineCategoryListInfoListViewAdapter = new DosageScheduleMedicineCategoryListInfoListViewAdapter(
				scDrugModelsList, MedicineCategoryListInfoActivity.this);
		mMedicineCategoryyListInfoPullToRefreshListView
				.setAdapter(mDosageScheduleMedicineCategoryListInfoListViewAdapter);

		mDosageScheduleMedicineCategoryListInfoListViewAdapter
				.refreshListView(scDrugModelsList);
		startInvoke();
		
	}

	@Override
	protected void setContentView() throws Exception {
		setContentView(R.layout.activity_myuser_manage_dosage_schedule_medicine_category_list_info);
		initViews();

	}

	protected void startInvoke() {
		ListView actualListView = mMedicineCategoryyListInfoPullToRefreshListView
				.getRefreshableView();
		// PULL_FROM_END allows only the pull-up gesture at the bottom of the list, so
		// onPullUpToRefresh is the only refresh callback that fires.
		mMedicineCategoryyListInfoPullToRefreshListView
				.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mMedicineCategoryyListInfoPullToRefreshListView
				.setOnRefreshListener(onRefreshListener2());

	}

	private View.OnClickListener addNewMedicalRecord() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<SCDrugModel> scDrugModelLists = new ArrayList<SCDrugModel>();
				// The result carries whatever the adapter bundles, not scDrugModelsList itself.
				// The launching intent is reused, and its "third_class_id" extra is overwritten
				// before the activity finishes with code 1000.
				scDrugModelLists = mDosageScheduleMedicineCategoryListInfoListViewAdapter
						.bundleDrugModels();
				Intent intent = getIntent();
		        Bundle bundle = new Bundle();
		        bundle.putSerializable("third_class_id", (Serializable) scDrugModelLists);
		        intent.putExtras(bundle);
		        setResult(1000, intent);
		        finish();	

			}
		};
	}
	
	/**
	 * 数据更新.
	 */
	private void dataChanged() {
		mDosageScheduleMedicineCategoryListInfoListViewAdapter.refreshListView(scDrugModelsList);
	}
	
	/**
	 * 本地打开activity.
	 */
	private void openActivityLocal(Class<?> pClass) {

		// Passes the adapter's bundled drugs to the given activity under the same "third_class_id"
		// key that is used for input and result.
		List<SCDrugModel> scDrugModelLists = new ArrayList<SCDrugModel>();
		scDrugModelLists = mDosageScheduleMedicineCategoryListInfoListViewAdapter
				.bundleDrugModels();
		Intent intent = new Intent(this, pClass);
		Bundle bundle = new Bundle();
		bundle.putSerializable("third_class_id",(Serializable) scDrugModelLists);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 刷新适配.
	 */
	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2() {
		return new PullToRefreshBase.OnRefreshListener2<ListView>() {

			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				String pullUpLabel = DateUtils.formatDateTime(
						MedicineCategoryListInfoActivity.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy()
						.setLastUpdatedLabel(pullUpLabel);
				// The task loads in the background and closes the indicator when done. The adapter
				// refresh on the next line runs at once, before that load, and redraws from
				// scDrugModelsList.
				new FinishRefresh().execute();
				mDosageScheduleMedicineCategoryListInfoListViewAdapter.refreshListView(scDrugModelsList);
			}

		};
	}
	
	/**
	 * The drugs of a page that the caller would have listed here (this third class, status "1")
	 * and that are not listed yet; the pages hold every drug of the staff.
	 */
	private List<SCDrugModel> drugsOfThisCategoryNotListed(List<SCDrugModel> page) {
		List<SCDrugModel> drugs = new ArrayList<SCDrugModel>();
		// Example: with one listed drug of id 7 and a page holding drug 7, drug 8 (status "1",
		// same third class id) and drug 9 (status "0"), only drug 8 is returned.
		for (SCDrugModel drug : page) {
			// Status is compared case-insensitively. The category comes from the first listed
			// drug, so that drug's third class id must be non-null.
			boolean skip = !"1".equalsIgnoreCase(drug.getStatus())
					|| !scDrugModelsList.get(0).getThirdClassId().equals(drug.getThirdClassId());
			// Drugs are compared only against scDrugModelsList, by drug id, which must be non-null
			// on every listed drug; two copies of one id within the same page are both kept.
			for (SCDrugModel listed : scDrugModelsList) {
				skip |= listed.getDrugId().equals(drug.getDrugId());
			}
			if (!skip) {
				drugs.add(drug);
			}
		}
		return drugs;
	}

	/**
	 * Reads one page of 10 drugs for the current user's staff from local data only, starting at
	 * page 0, and appends the drugs of this category that it does not list yet to the adapter.
	 */
	private void refreshData() {
		SCStaffModel scStaffModel = Utils.getCurrentUserBelongStaffInfo(MedicineCategoryListInfoActivity.this);
		SCResultInterface scResultInterface = new SCResultInterface() {

			@SuppressWarnings("unchecked")
			@Override
			public <T> void onSuccess(T entity, SCSuccess success, SCError error) {
				try {
					// Only success code 3000 is handled; any other code leaves the list and the
					// page unchanged.
					if (3000 == success.getSuccessCode()) {
						List<SCDrugModel> addlist = (List<SCDrugModel>) entity;
						if ((addlist != null) && (addlist.size() != 0)) {
									mDosageScheduleMedicineCategoryListInfoListViewAdapter.addLast(drugsOfThisCategoryNotListed(addlist));
									// The page advances whenever the SDK returned any drugs, even
									// if the filter kept none. Example: page 0 yields 10 drugs of
									// other categories, nothing is added, and mPage becomes 1.
									mPage++;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}

			@Override
			public void onFailure(SCSuccess success, SCError error,
					Throwable throwable) {
				
			}

			@Override
			public void onCancle(SCSuccess success, SCError error) {

			}

			@Override
			public void onFinish(SCSuccess success, SCError error) {
			}

		};
		// Reads from local data only, starting at page 0, 10 drugs per page.
		SCSDKOpenAPI.getInstance(MedicineCategoryListInfoActivity.this)
				.getStaffDrugData(scStaffModel,
						scResultInterface, SCEnum.STYLE_GETDATA.LOCALONLY, mPage, 10);
	}
	/**
	 * Runs one paging load: after a 400 ms pause, the background step calls refreshData, and
	 * onPostExecute on the UI thread ends the pull-to-refresh indicator.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// If the sleep is interrupted, the catch skips refreshData, but onPostExecute
				// still closes the indicator.
				Thread.sleep(400);
				refreshData();
			} catch (InterruptedException e) {
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			mMedicineCategoryyListInfoPullToRefreshListView.onRefreshComplete();
		}
	}

}
