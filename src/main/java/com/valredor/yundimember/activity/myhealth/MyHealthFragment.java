/*
 * Shows a health page with a pager of general symptom summaries, a pull-to-refresh list of symptom
 * records, and a drop-down menu that opens medicine records or symptom entry. onCreate reads the
 * user model, inflates the layout, and initViews wires the views before asking SCSDKOpenAPI for
 * both data sets, fetched from the server only. Results come back through SCResultInterface
 * callbacks that rebuild the pager or fill the shared mSCSymptomModelsList. mPage holds the next
 * page to request: pull-down and the symptom broadcast reset it to 1 and replace the list, while
 * pull-up appends. Receivers registered in onAttach trigger reloads and are unregistered in
 * onDestroy.
 */
package com.valredor.yundimember.activity.myhealth;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCBasicSymptomsModel;
import com.valredor.sdk.model.SCGeneralSymptomsModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum.STYLE_GETDATA;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;
import com.valredor.yundimember.activity.adapter.MyUserGeneralSymptomPagerAdapter;
import com.valredor.yundimember.activity.adapter.MyUserSymptomImageAdapter.SymptomImageClickListener;
import com.valredor.yundimember.activity.adapter.MyUserSymptomListViewAdapter;
import com.valredor.yundimember.activity.myhealth.medicinerecord.MedicineRecordActivity;
import com.valredor.yundimember.activity.widget.SCPopMenu;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnRefreshListener2, so the list's pull-down and pull-up gestures call back into
 * onPullDownToRefresh and onPullUpToRefresh.
 */
public class MyHealthFragment extends BaseFragment implements OnRefreshListener2<ListView> {
	private SCUserModel mScUserModel;
	private Bundle mBundle;
	private MyUserSymptomListViewAdapter adapter;

	// layout
	private Button mTopBackBtn;
	private Button mMenuBtn;
	private TextView mTitleTextView;
	private PullToRefreshListView myUserSymptomListView;
	private ViewPager mGeneralSymptomViewPager;
	private CirclePageIndicator mPageIndicator;
	private SCPopMenu mPopMenu;
	private View mNoSymptomView;

	/**
	 * Next page to request, starting at 1 and incremented after each accepted symptom result. For
	 * example, after the first load of page 1 it is 2, so a pull-up asks for page 2 with mCount
	 * (10) items.
	 */
	private int mPage = 1;
	private int mCount = 10;
	private SCGeneralSymptomsModel mGeneralSymptomModel;
	/**
	 * Set true in onCreate and checked with mIsVisible in lazyLoad.
	 */
	private boolean mIsPrepared;

	/**
	 * Single backing list handed to the adapter: it is cleared on a refresh load and appended to
	 * on a load-more.
	 */
	private List<SCBasicSymptomsModel> mSCSymptomModelsList = new ArrayList<SCBasicSymptomsModel>();

	private static final String TAG = MyHealthFragment.class.getSimpleName();

	/**
	 * Neither argument is stored; the fragment is returned with no arguments bundle.
	 */
	public static MyHealthFragment newInstance(String intentValue, int intValue) {
		MyHealthFragment myUserHealthProfileFragment = new MyHealthFragment();
		return myUserHealthProfileFragment;
	}

	@Override
	protected View onCreate(BaseActivity activity, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Read before initViews, because both data requests started there pass mScUserModel to the
		// SDK.
		mScUserModel = Utils.getUserCareUserInfo(getActivity());
		mIsPrepared = true;
		View myUserHealthProfileView = inflater.inflate(R.layout.fragment_myuser_healthprofile, container, false);
		initViews(myUserHealthProfileView);
		return myUserHealthProfileView;
	}

	private void initViews(View myUserHealthProfileView) {
		mTopBackBtn = (Button) myUserHealthProfileView.findViewById(R.id.btn_activity_title_layout_back);
		mTopBackBtn.setVisibility(View.GONE);
		mMenuBtn = (Button) myUserHealthProfileView.findViewById(R.id.btn_activity_title_layout_menu);
		mTitleTextView = (TextView) myUserHealthProfileView.findViewById(R.id.tv_activity_title_layout_title);
		mTitleTextView.setText(R.string.tab_myhealth_text);
		myUserSymptomListView = (PullToRefreshListView) myUserHealthProfileView.findViewById(R.id.activity_myuser_healthprofile_listview);
		mGeneralSymptomViewPager = (ViewPager) myUserHealthProfileView.findViewById(R.id.activity_myuser_healthprofile_viewpager);
		mPageIndicator = (CirclePageIndicator) myUserHealthProfileView.findViewById(R.id.activity_myuser_healthprofile_pagerindicator);
		mNoSymptomView = myUserHealthProfileView.findViewById(R.id.activity_myuser_nosymptom_view);

		initPopMenu();
		mMenuBtn.setOnClickListener(showPopMenu());

		// BOTH enables pull-down (reload from page 1) and pull-up (load the next page).
		myUserSymptomListView.setMode(Mode.BOTH);
		myUserSymptomListView.setFocusable(true);
		myUserSymptomListView.setOnRefreshListener(this);
		// The adapter is a field that outlives the view, so a recreated list is reattached to it
		// and shows the earlier items until new data arrives.
		if (adapter != null) {
			myUserSymptomListView.setAdapter(adapter);
		}

		initUserView();
		getGeneralSymptomData();
		// isRefresh is true, so any items already in the list are replaced by this first page.
		getSymptomData(mPage, mCount, true);
	}

	@Override
	public void onAttach(Activity activity) {
		Log.e(TAG, "registerReceiver BROADCAST_USER_SYMPTOM_UPDATE");
		IntentFilter generalSymptomUpdateFilter = new IntentFilter("com.valredor.broadcast.refreshbgchart");
		generalSymptomUpdateFilter.addAction("com.valredor.broadcast.updatebg");
		generalSymptomUpdateFilter.addAction("com.valredor.broadcast.refreshbpchart");
		generalSymptomUpdateFilter.addAction("com.valredor.broadcast.updatebp");
		generalSymptomUpdateFilter.addAction("com.valredor.broadcast.refreshbmichart");
		generalSymptomUpdateFilter.addAction("com.valredor.broadcast.updatebmi");
		activity.registerReceiver(mUpdateGeneralSymptomBroadcastReceiver, generalSymptomUpdateFilter);
		IntentFilter symptomUpdateFilter = new IntentFilter("com.valredor.broadcast.updateusersymptom");
		activity.registerReceiver(mUpdateSymptomBroadcastReceiver, symptomUpdateFilter);
		super.onAttach(activity);
	}

	/**
	 * Any of the six registered actions reloads the general symptom pager; exceptions are caught
	 * and printed so they do not escape onReceive.
	 */
	BroadcastReceiver mUpdateGeneralSymptomBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				Log.e(TAG, "update General SymptomBroadcastReceiver receive: " + intent.getAction());
				getGeneralSymptomData();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Resets to page 1 and reloads with isRefresh true, so the list is replaced, not appended to.
	 */
	BroadcastReceiver mUpdateSymptomBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				Log.e(TAG, "updateSymptomBroadcastReceiver receive");
				mPage = 1;
				getSymptomData(mPage, mCount, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private void initUserView() {
		if (mScUserModel != null) {
			String userProfileUrl = null;
			if (mScUserModel.getAvatar() != null) {
				userProfileUrl = mScUserModel.getAvatar().toString().trim();
			}
		}
	}

	/**
	 * Shows the pop menu anchored below the clicked view, which is the title bar's menu button.
	 */
	private OnClickListener showPopMenu() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopMenu.showAsDropDown(v);
			}
		};
	}

	/**
	 * Appends each element cast to SCBasicSymptomsModel; a null list adds nothing, and an element
	 * of another type throws ClassCastException.
	 */
	private void getUserSymptomInfoList(List<?> basicSymptomslist) {
		if (basicSymptomslist != null) {
			for (Object object : basicSymptomslist) {
				mSCSymptomModelsList.add((SCBasicSymptomsModel) object);
			}
		}
	}

	/**
	 * Success with an SCGeneralSymptomsModel replaces the stored model and rebuilds the pager; the
	 * finish, failure and cancel callbacks do nothing.
	 */
	private void getGeneralSymptomData() {
		SCResultInterface resultInterface = new SCResultInterface() {

			@Override
			public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
				if (t != null && t instanceof SCGeneralSymptomsModel) {
					mGeneralSymptomModel = (SCGeneralSymptomsModel) t;
					Log.e("fdsfdsf", "s" + String.valueOf(mGeneralSymptomModel));
					refreshGeneralSymptomView();
				}
			}

			@Override
			public void onFinish(SCSuccess scInformation, SCError scError) {

			}

			@Override
			public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {

			}

			@Override
			public void onCancle(SCSuccess scInformation, SCError scError) {

			}

		};
		SCSDKOpenAPI.getInstance(getActivity()).getGeneralSymptomData(mScUserModel, resultInterface, STYLE_GETDATA.SERVERONLY);
	}

	/**
	 * A new pager adapter is built on every update, and the indicator is re-bound so its dots
	 * match the new page count.
	 */
	protected void refreshGeneralSymptomView() {
		mGeneralSymptomViewPager.setAdapter(new MyUserGeneralSymptomPagerAdapter(mGeneralSymptomModel, getActivity()));
		mPageIndicator.setViewPager(mGeneralSymptomViewPager);
	}

	/**
	 * isRefresh decides whether a successful result replaces mSCSymptomModelsList or is appended
	 * to it.
	 */
	private void getSymptomData(int page, int counts, final boolean isRefresh) {
		SCResultInterface resultInterface = new SCResultInterface() {
			@Override
			public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
				// Stops the refresh animation on every success, even when the result is then
				// rejected by the type check.
				myUserSymptomListView.onRefreshComplete();
				// Compares the runtime class with ArrayList's class, so only a java.util.ArrayList
				// result is accepted; because of erasure, its element type is not checked here.
				if (t != null && t.getClass().equals(new ArrayList<SCBasicSymptomsModel>().getClass())) {
					if (isRefresh) {
						mSCSymptomModelsList.clear();
					}
					getUserSymptomInfoList((List<?>) t);
					// Advances after every accepted result, even an empty page. For example, a
					// pull-down sets 1, success makes it 2, and the next pull-up loads page 2 and
					// makes it 3.
					mPage++;
					Log.e("ss", "size: " + mSCSymptomModelsList.size());
					// An empty combined list shows the placeholder view and hides the list.
					if (mSCSymptomModelsList == null || mSCSymptomModelsList.isEmpty()) {
						mNoSymptomView.setVisibility(View.VISIBLE);
						myUserSymptomListView.setVisibility(View.GONE);
					} else {
						mNoSymptomView.setVisibility(View.GONE);
						myUserSymptomListView.setVisibility(View.VISIBLE);

						// The adapter is created once around the shared list instance; later loads
						// go through refreshListView.
						if (adapter == null) {
							adapter = new MyUserSymptomListViewAdapter(mSCSymptomModelsList, getActivity());
							adapter.setImageClickListener(new SymptomImageClickListener() {

								// symptomIndex indexes into mSCSymptomModelsList; the image viewer
								// receives the starting image index and that symptom model, cast
								// to Serializable.
								@Override
								public void onClick(View v, int imagePosition, int symptomIndex, int imageIndex) {
									mBundle = new Bundle();
									mBundle.putInt("startindex", imageIndex);
									mBundle.putSerializable("basicSymptomsModel", (Serializable) mSCSymptomModelsList.get(symptomIndex));
									openActivity(ImageViewPagerActivity.class, mBundle);
									mPopMenu.dismiss();
								}
							});
							myUserSymptomListView.setAdapter(adapter);
						} else {
							adapter.refreshListView(mSCSymptomModelsList);
						}
					}
				}
			}

			@Override
			public void onCancle(SCSuccess scInformation, SCError scError) {

			}

			@Override
			public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
				// Failure only ends the refresh animation; mPage is unchanged, so the next pull-up
				// asks for the same page again.
				myUserSymptomListView.onRefreshComplete();
			}

			@Override
			public void onFinish(SCSuccess scInformation, SCError scError) {

			}
		};
		SCSDKOpenAPI.getInstance(getActivity()).getSymptomData(mScUserModel, resultInterface, STYLE_GETDATA.SERVERONLY, page, counts);
	}

	/**
	 * Returns the on-screen child when pos is visible, or otherwise a fresh view built by the
	 * adapter. For example, with first visible 5 and 4 children the range is 5..8: pos 7 gives
	 * child 2, and pos 10 calls getView.
	 */
	public View getViewByPosition(int pos, ListView listView) {
		final int firstListItemPosition = listView.getFirstVisiblePosition();
		final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

		if (pos < firstListItemPosition || pos > lastListItemPosition) {
			return listView.getAdapter().getView(pos, null, listView);
		} else {
			final int childIndex = pos - firstListItemPosition;
			return listView.getChildAt(childIndex);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The abbreviated current date and time become the pull header's last-updated label.
		String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		mPage = 1;
		getSymptomData(mPage, mCount, true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// mPage already points past the last loaded page, and isRefresh false appends the results.
		getSymptomData(mPage, mCount, false);
	}

	/**
	 * The three labels are passed in the same order as the three listeners from
	 * getOnClickListeners; the two lists must stay aligned.
	 */
	private void initPopMenu() {
		mPopMenu = new SCPopMenu(getActivity());
		String myuserGlucoseData = getResources().getString(R.string.bg_record);
		String myuserDrugInfo = getResources().getString(R.string.medicine_record);
		String myUserAddProfile = getResources().getString(R.string.symptom_add);
		mPopMenu.addItems(new String[] { myuserGlucoseData, myuserDrugInfo, myUserAddProfile });
		mPopMenu.setOnItemClickListener(getOnClickListeners());
	}

	/**
	 * The first listener (glucose record) only dismisses the menu; the second opens
	 * MedicineRecordActivity and the third opens MyUserAddSymptomActivity, each then dismissing
	 * the menu.
	 */
	private List<OnClickListener> getOnClickListeners() {
		List<OnClickListener> clickListeners = new ArrayList<OnClickListener>();
		clickListeners.add(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopMenu.dismiss();
			}
		});
		clickListeners.add(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openActivity(MedicineRecordActivity.class);
				mPopMenu.dismiss();
			}
		});
		clickListeners.add(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openActivity(MyUserAddSymptomActivity.class);
				mPopMenu.dismiss();
			}
		});
		return clickListeners;
	}

	@Override
	protected void lazyLoad() {
		if (!mIsPrepared || !mIsVisible) {
			return;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainActivity"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainActivity");
	}

	@Override
	public void onDestroy() {
		// Unregisters the receivers registered in onAttach through getActivity, so this must run
		// while the fragment still has its activity.
		getActivity().unregisterReceiver(mUpdateGeneralSymptomBroadcastReceiver);
		getActivity().unregisterReceiver(mUpdateSymptomBroadcastReceiver);
		super.onDestroy();
	}
}
