/*
 * Shows the user's blood glucose records in a list that loads more when pulled up, filtered by a
 * chosen start day and end day. The first page is fetched while the views are built. Later fetches
 * come from the two date pickers, from pulling up at the list's end and from an update broadcast.
 * All of them send results to one shared callback, whose direction field decides whether new
 * records replace the list or are added to it. Long-pressing a row deletes that record on the
 * server and then broadcasts the update action, which makes this screen reload page one.
 */
package com.valredor.yundimember.activity.myhealth.bloodglucose;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCGlucoseModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.adapter.GlucoseRecordListAdapter;
import com.valredor.yundimember.activity.myhealth.MyUserEditGlucoseRecordActivity;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 血糖历史记录列表
 */
public class GlucoseHistoryListActivity extends TitleActivity implements
		View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {

	private static final String TAG = GlucoseHistoryListActivity.class.getSimpleName() ;
	/**
	 * Shared by all instances of the screen; initDefaultDate replaces it with a fresh instance
	 * each time the views are built, so the defaults reflect that moment rather than class load.
	 */
	private static Calendar rightNowCalendar = null;
	static {
		rightNowCalendar = Calendar.getInstance(Locale.CHINA);
	}
	/**
	 * Starts at 1 and is reset to 1 by every refresh path; only jumpPage with NEXT increments it.
	 */
	private int mPage = 1; // 当前页码
	/**
	 * Stays empty until a start day is picked; while empty, the receiver and pull-up fetches pass
	 * "" and the end picker's lower bound falls back to 70 years ago. Once set it has the form
	 * yyyy-MM-dd HH:mm:ss.
	 */
	private String mStartTime = "" ; // 血糖历史记录开始时间
	private String mEndTime = ""; // 血糖历史记录结束时间
	/**
	 * Both calendars are created in initDefaultDate and are read as the pickers' initial values,
	 * so they must exist before either button is tapped.
	 */
	private Calendar mStartDate = null ;
	private Calendar mEndDate = null ;
	private int mMaxCount = 500 ; // 每次最大获取条数
	/**
	 * This same list object is handed to the adapter and is cleared or appended in place, never
	 * replaced.
	 */
	private List<SCGlucoseModel> mSCGlucoseModelList = new ArrayList<SCGlucoseModel>();
	
	private TextView mBeginTimeButton ; // 开始时间按钮
	private TextView mEndTimeButton ; // 结束时间按钮
	private PullToRefreshListView mHistoryTable;
	private GlucoseRecordListAdapter mAdapter;
	private View mEmptyView;
	private SCUserModel mScUserModel;
	private TimePickerDialog mStartTimePickerDialog;
	private TimePickerDialog mEndTimePickerDialog;
	/**
	 * Tells the shared callback how to merge a result: REFRESH clears first, while FIRST, NEXT and
	 * LAST add to what is already listed.
	 */
	private enum JumpDirection {
		FIRST,
		REFRESH,
		LAST,
		NEXT,
	}
	// SCResultInterface接口的实现,可以用来接收血糖查询的结果
	private CustomSCResultInterface resultInterface = null ;
	// 定义一个广播接收器,接收血糖截面和详情更新的广播
	BroadcastReceiver mUpdateGlucoseBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				Log.e(TAG, "mUpdateGlucoseBroadcastReceiver receive");
				// Sets REFRESH before resetting to page one so the arriving result replaces the
				// list instead of being appended to it.
				resultInterface.setDirection(JumpDirection.REFRESH);
				mPage = 1 ;
				SCSDKOpenAPI.getInstance(getApplicationContext()).getGlucoseData(mScUserModel, resultInterface, mPage, mMaxCount, mStartTime, mEndTime, SCEnum.STYLE_GETDATA.SERVERONLY);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 保存获取到的血糖信息
	 * @param symptomModelList
	 */
	private void getGlucoseList(List<SCGlucoseModel> symptomModelList) {
		// A null result adds nothing and leaves the current records as they are.
		if (symptomModelList != null) {
			for (SCGlucoseModel symptomModel : symptomModelList) {
				mSCGlucoseModelList.add(symptomModel);
			}
		}
	}
	
	/**
	 * 每次条件改变的时候清空集合
	 */
	private void clearCurrentGlucoseList(){
		Log.e(TAG, "clearCurrentGlucoseList");
		mSCGlucoseModelList.clear() ;
	}

	@Override
	public void onClick(View v) {
		// Calls the base handler first so the title bar's own clicks still work, then matches the
		// two buttons by identity.
		super.onClick(v);
		if (v == mBeginTimeButton) {
			showSetStartDateDialog();
		} else if (v == mEndTimeButton) {
			showSetEndDateDialog();
		}
	}

	/**
	 * 点击开始时间,响应的对话框
	 */
	private void showSetStartDateDialog(){
		
		long maxLongTimeMillisecond = System.currentTimeMillis() ;  // 开始时间一定要在结束时间之前.如果结束时间为空,默认为当前系统时间
		if(!Utils.isEmpty(mEndTime)){
			maxLongTimeMillisecond = mEndDate.getTimeInMillis(); // 如果结束时间不为空,则开始时间要小于结束时间
		}
		// The L suffix keeps the product in long arithmetic: 70*365*24*60*60*1000 is
		// 2,207,520,000,000, far above the int maximum of 2,147,483,647. Years are counted as 365
		// days.
		long minLongTimeMillisecond = maxLongTimeMillisecond - 70L * 365 * 24 * 60 * 60 * 1000; //70年之前的时间
		// The dialog opens on mStartDate, which initDefaultDate set to the current day, or on the
		// last picked start day.
		mStartTimePickerDialog = new TimePickerDialog.Builder()
				.setMinMillseconds(minLongTimeMillisecond)
				.setMaxMillseconds(maxLongTimeMillisecond)
				.setCurrentMillseconds(mStartDate.getTimeInMillis())
				.setType(Type.YEAR_MONTH_DAY).setCyclic(false)
				.setThemeColor(getResources().getColor(R.color.app_base_color))
				.setTitleStringId("")
				.setCallBack(new OnDateSetListener() {
					@Override
					public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
						// Only year, month and day are taken from the picked value; the time is
						// forced to 00:00:00 so the range begins at the start of that day.
						Calendar nowCalendar = Calendar.getInstance();
						nowCalendar.setTimeInMillis(millseconds);
						mStartDate.set(Calendar.YEAR, nowCalendar.get(Calendar.YEAR));
						mStartDate.set(Calendar.MONTH, nowCalendar.get(Calendar.MONTH));
						mStartDate.set(Calendar.DAY_OF_MONTH, nowCalendar.get(Calendar.DAY_OF_MONTH));
						mStartDate.set(Calendar.HOUR_OF_DAY, 0);
						mStartDate.set(Calendar.MINUTE, 0);
						mStartDate.set(Calendar.SECOND, 0);
						// mStartTime must be formatted before the button text and the request,
						// because both read it.
						processSelectBeginDateTime(mStartDate); // 处理用户选择的开始时间
						//将选择好的开始时间展示出来
						mBeginTimeButton.setText(processDisplayTime(mStartTime)); 
						// The list is cleared here and again in onSuccess, since the direction set
						// next is REFRESH.
						clearCurrentGlucoseList();
						Log.e(TAG, "start time:"+mStartTime+" end time:"+mEndTime);
						resultInterface.setDirection(JumpDirection.REFRESH) ;
						mPage = 1 ;
						SCSDKOpenAPI.getInstance(getApplicationContext()).getGlucoseData(mScUserModel, resultInterface, mPage, mMaxCount, mStartTime, mEndTime, SCEnum.STYLE_GETDATA.SERVERONLY);
					}
				}).build();
		mStartTimePickerDialog.show(getSupportFragmentManager(),
				"year_month_day");
	}
	
	/**
	 * 点击结束时间,响应的对话框
	 */
	private void showSetEndDateDialog(){
		// The same 70-year span as the start picker, measured back from the current time.
		long minLongTimeMillisecond = System.currentTimeMillis() - 70L * 365 * 24 * 60 * 60 * 1000;  // 结束时间一定要在开始时间之后.如果开始时间为空,默认为70年前的系统时间
		if(!Utils.isEmpty(mStartTime)){
			minLongTimeMillisecond = mStartDate.getTimeInMillis(); // 如果开始时间不为空,则结束时间要大于开始时间
		}
		// The maximum is the current time, so the end day can never be in the future.
		mEndTimePickerDialog = new TimePickerDialog.Builder()
				.setMinMillseconds(minLongTimeMillisecond)
				.setMaxMillseconds(System.currentTimeMillis())
				.setCurrentMillseconds(mEndDate.getTimeInMillis())
				.setType(Type.YEAR_MONTH_DAY).setCyclic(false)
				.setThemeColor(getResources().getColor(R.color.app_base_color))
				.setTitleStringId("")
				.setCallBack(new OnDateSetListener() {
					@Override
					public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
						Calendar nowCalendar = Calendar.getInstance();
						nowCalendar.setTimeInMillis(millseconds);
						mEndDate.set(Calendar.YEAR, nowCalendar.get(Calendar.YEAR));
						mEndDate.set(Calendar.MONTH, nowCalendar.get(Calendar.MONTH));
						mEndDate.set(Calendar.DAY_OF_MONTH, nowCalendar.get(Calendar.DAY_OF_MONTH));
						// Setting 23:59:59 makes the range include records from the whole last
						// day.
						mEndDate.set(Calendar.HOUR_OF_DAY, 23);
						mEndDate.set(Calendar.MINUTE, 59);
						mEndDate.set(Calendar.SECOND, 59);
						processSelectEndDateTime(mEndDate) ; // 处理用户选择的截止时间
						//将选择的结束时间展示出来
						mEndTimeButton.setText(processDisplayTime(mEndTime)); 
						clearCurrentGlucoseList();
						Log.e(TAG, "start time:"+mStartTime+" end time:"+mEndTime);
						resultInterface.setDirection(JumpDirection.REFRESH) ;
						mPage = 1 ;
						SCSDKOpenAPI.getInstance(getApplicationContext()).getGlucoseData(mScUserModel, resultInterface, mPage, mMaxCount, mStartTime, mEndTime, SCEnum.STYLE_GETDATA.SERVERONLY);
					}
				}).build();
		mEndTimePickerDialog.show(getSupportFragmentManager(),
				"year_month_day");
	}
	
	/**
	 * 处理开始时间
	 * @param _cal
	 */
	private void processSelectBeginDateTime(Calendar _cal){
		// Formats a copy of the calendar with the default time zone; the start day produces a
		// yyyy-MM-dd 00:00:00 string.
		Calendar cal = (Calendar) _cal.clone(); // 这里得到的时间是年月日   +00:00:00
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		mStartTime = sdf.format(cal.getTime());	
		Log.e(TAG, "start time: "+mStartTime) ;
	}
	
	/**
	 * 处理时间的截止时间
	 * @param _cal
	 */
	private void processSelectEndDateTime(Calendar _cal){
		Calendar cal = (Calendar) _cal.clone(); // 得到的时间是年月日  +23:59:59
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		mEndTime = sdf.format(cal.getTime());
		Log.e(TAG, " end time: "+mEndTime) ;
	}
	
	/**
	 * 解析显示用的时间
	 * @param _time
	 * @return
	 */
	private String processDisplayTime(String _time){
		// Returns the text before the first space, so yyyy-MM-dd HH:mm:ss becomes yyyy-MM-dd; a
		// string with no space, such as an empty one, comes back unchanged.
		if(_time.indexOf(" ") != -1){
			String tmpStr = _time.substring(0, _time.indexOf(" "));
			return tmpStr ;
		}else{
			return _time ;
		}
			
	}
	
	
	/**
	 * 翻页
	 */
	private void jumpPage(JumpDirection direction) {
		// 表示是点击上一页按钮
		if(direction == JumpDirection.LAST){
		// 表示是点击下一页按钮
		}else if(direction == JumpDirection.NEXT){
			// NEXT is the only direction that moves the page; LAST and REFRESH leave mPage as is,
			// and refresh callers set it to 1 themselves.
			mPage++ ;
		}
		// 表示下拉刷新和上拉加载
		else if(direction == JumpDirection.REFRESH){
			
		}
	}
	
	/**
	 * 显示日期选择对话框时，获取其日期面板
	 * @param group
	 * @return
	 */
	private DatePicker findDatePicker(ViewGroup group) {
		// Searches depth-first in child order, returning the first DatePicker found at any depth,
		// or null when the group is null or contains none.
		if (group != null) {
		  for (int i = 0, j = group.getChildCount(); i < j; i++) {
		       View child = group.getChildAt(i);
		       if (child instanceof DatePicker) {
		           return (DatePicker)child;
		       } else if (child instanceof ViewGroup) {
		           DatePicker result = findDatePicker((ViewGroup)child);
		           if (result != null) 
		               return result;
		       }
		    }
		}
		return null;
	}
	
	@Override
	protected void onDestroy() {
		// Undoes the registerReceiver call made in initViews before the base teardown runs.
		unregisterReceiver(mUpdateGlucoseBroadcastReceiver); // 取消广播接收
		super.onDestroy();
	}
	
	/**
	 * Left empty because the list is set to PULL_FROM_END, so a pull-down gesture is never
	 * offered.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadMoreData(JumpDirection.NEXT) ;
	}
	
	/**
	 * The page is advanced before the direction is set and the request sent, so NEXT asks for the
	 * following page and its result is appended.
	 */
	private void loadMoreData(JumpDirection direction){
		jumpPage(direction) ;
		resultInterface.setDirection(direction) ;
		SCSDKOpenAPI.getInstance(getApplicationContext()).getGlucoseData(mScUserModel, resultInterface, mPage, mMaxCount, mStartTime, mEndTime, SCEnum.STYLE_GETDATA.SERVERONLY);
	}

	@Override
	protected void setContentView() throws Exception {
		// Turns off automatic activity timing so the analytics library relies on the
		// onPageStart/onPageEnd calls made in onResume and onPause.
		MobclickAgent.openActivityDurationTrack(false);
		
		// Read before initViews because initViews sends the first request for this user.
		mScUserModel = Utils.getUserCareUserInfo(this);
		setContentView(R.layout.activity_glucose_list_history);
		initViews(); // 初始化View控件
	}

	/**
	 * 初始化View控件
	 */
	private void initViews(){
		// Must run before the buttons become clickable, since both pickers read mStartDate and
		// mEndDate.
		initDefaultDate(); // 初始化开始和结束时间
		mBeginTimeButton = (TextView) findViewById(R.id.btn_begintime);
		mEndTimeButton = (TextView) findViewById(R.id.btn_endtime);
		mBeginTimeButton.setOnClickListener(GlucoseHistoryListActivity.this);
		mEndTimeButton.setOnClickListener(GlucoseHistoryListActivity.this);
		mEmptyView = findViewById(R.id.acitivity_glucose_history_empty_view) ;
		mHistoryTable = (PullToRefreshListView) findViewById(R.id.acitivity_glucose_history_list);
		mHistoryTable.setMode(PullToRefreshBase.Mode.PULL_FROM_END); // 只能上拉加载更多
		mHistoryTable.setFocusable(true);
		mHistoryTable.setOnRefreshListener(this);
		// Registers the inner ListView rather than the wrapper so a long-press supplies
		// AdapterContextMenuInfo with the row position.
		registerForContextMenu(mHistoryTable.getRefreshableView());
		
		
		/** 注册一个广播,用来接收添加血糖/更新血糖成功的消息,只要接收到这样的广播,重新查询该用户的血糖记录  */
		IntentFilter glucoseUpdateFilter = new IntentFilter("com.valredor.broadcast.updatebg");
		// deleteGlucose sends this same action, so a deletion made here also triggers this
		// receiver.
		this.registerReceiver(mUpdateGlucoseBroadcastReceiver, glucoseUpdateFilter);
		
		mHistoryTable.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(mSCGlucoseModelList == null && mSCGlucoseModelList.isEmpty()){
					return ;
				}
				// Adapter positions are one ahead of list indexes here, so row position p maps to
				// record p - 1.
				if(position < 0 || position - 1 >= mSCGlucoseModelList.size()){
					return ;
				}
				SCGlucoseModel selectedGlucoseModel = mSCGlucoseModelList.get(position - 1);
				if(selectedGlucoseModel.getGlucoseId() != null){
					Bundle bundle = new Bundle() ;
					// Only the record's id is passed on; a record without an id opens nothing.
					bundle.putString("glucosemodel", selectedGlucoseModel.getGlucoseId()) ;
					openActivity(MyUserEditGlucoseRecordActivity.class, bundle);
				}
				
			}
		});
		
		// The callback is created with FIRST before the first request, which uses the overload
		// without a time range. The pickers, receiver and pull-up later reuse this instance.
		resultInterface = new CustomSCResultInterface(JumpDirection.FIRST) ;
		// 加载第一页的数据
		SCSDKOpenAPI.getInstance(getApplicationContext()).getGlucoseData(mScUserModel, resultInterface,mPage,mMaxCount,SCEnum.STYLE_GETDATA.SERVERONLY);
	}

	/**
	 * 自定义SCResultInterface 类. 用来接收血糖的查询结果
	 */
	private class CustomSCResultInterface implements SCResultInterface{
		
		/**
		 * Holds whatever the most recent caller set before its fetch, and is read when a result
		 * arrives.
		 */
		private JumpDirection direction ;
		
		public CustomSCResultInterface(JumpDirection direction){
			this.direction = direction ;
		}
		
		/**
		 *  指定这次跳转的方向
		 * @param direction
		 */
		public void setDirection(JumpDirection direction){
			this.direction = direction ;
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
			
			// Stops the pull indicator first, whatever the result turns out to be.
			mHistoryTable.onRefreshComplete();
			// 表示成功
			if (t != null && t.getClass().equals(new ArrayList<SCGlucoseModel>().getClass())) {
				// Only REFRESH clears the list. FIRST, LAST and NEXT append, so 500 records on
				// page one plus 200 from NEXT gives 700 rows.
				if(direction != JumpDirection.FIRST && direction != JumpDirection.LAST){  // 如果不是第一次加载也不是仅仅是上一页数据,则都是翻页或者是刷新数据
					if(direction == JumpDirection.REFRESH){
						clearCurrentGlucoseList() ;
					}
				}
				//当返回的信息格式为mSCGlucoseModelList时
				getGlucoseList((List<SCGlucoseModel>) t);				
				// The empty view is shown whenever the merged list has no records.
				if (mSCGlucoseModelList == null || mSCGlucoseModelList.isEmpty()) {
					mEmptyView.setVisibility(View.VISIBLE);
				} else {
					mEmptyView.setVisibility(View.GONE);
				}
				
				// The adapter is created on the first result and wraps mSCGlucoseModelList; later
				// results only ask it to redraw that list.
				if (mAdapter == null) {
					mAdapter = new GlucoseRecordListAdapter(GlucoseHistoryListActivity.this, mSCGlucoseModelList);
					mHistoryTable.setAdapter(mAdapter);
				} else {
					mAdapter.refreshListView(mSCGlucoseModelList);
				}
			}
			// 表示没有数据,此时应该只显示textview:暂无数据
			else {
				// Any result that is not an ArrayList, including null, is treated as "no data":
				// unless loading a further page, the list is emptied and the empty view shown.
				if(direction != JumpDirection.NEXT){
					clearCurrentGlucoseList() ;
				}
				if (mSCGlucoseModelList == null || mSCGlucoseModelList.isEmpty()) {
					mEmptyView.setVisibility(View.VISIBLE);
				} else {
					mEmptyView.setVisibility(View.GONE);
				}
				if (mAdapter == null) {
					mAdapter = new GlucoseRecordListAdapter(GlucoseHistoryListActivity.this, mSCGlucoseModelList);
					mHistoryTable.setAdapter(mAdapter);
				} else {
					mAdapter.refreshListView(mSCGlucoseModelList);
				}
			}
		}

		@Override
		public void onFailure(SCSuccess scInformation, SCError scError,Throwable throwable) {
			// Failure, cancel and finish only stop the pull indicator and leave the list
			// untouched.
			mHistoryTable.onRefreshComplete();
		}
		@Override
		public void onCancle(SCSuccess scInformation, SCError scError) {
			mHistoryTable.onRefreshComplete();
		}
		@Override
		public void onFinish(SCSuccess scInformation, SCError scError) {
			mHistoryTable.onRefreshComplete();
		}
	}
	
	/**
	 * 初始化开始时间和结束时间
	 */
	private void initDefaultDate(){
		// The default dates are taken when the screen sets them up, not when the class loads.
		rightNowCalendar = Calendar.getInstance(Locale.CHINA);
		// Cloned separately so that changing one date never moves the other.
		mStartDate = (Calendar) rightNowCalendar.clone();
		mEndDate = (Calendar)rightNowCalendar.clone();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The start keeps the current hour and only loses minutes and seconds, while the end moves
		// to 23:59:59. mStartTime and mEndTime are not set here, so they stay empty until a day is
		// picked.
		mStartDate.set(Calendar.MINUTE, 0);
		mStartDate.set(Calendar.SECOND, 0);
		mEndDate.set(Calendar.HOUR_OF_DAY, 23);
		mEndDate.set(Calendar.MINUTE, 59);
		mEndDate.set(Calendar.SECOND, 59);
		Log.e(TAG, "start time: "+mStartTime +" end time: "+mEndTime) ;
	}
	
	@Override
	protected void setChangeTitleText() throws Exception {
		displayTitleLayout(2);
		mTopTitleTextView.setText(R.string.glucose_history);
		
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		// Every long-pressed row gets the same delete menu.
		inflater.inflate(R.menu.delete, menu);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean isDeleted = false;
		if (item.getItemId() == R.id.delete) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
					.getMenuInfo();
			int position = info.position;
			// Position 0 has no record behind it, so the event is consumed without deleting
			// anything.
			if(position < 1){
				return true ;
			}
			if (mSCGlucoseModelList == null || mSCGlucoseModelList.get(position - 1) == null) {
			} else {
				SCGlucoseModel selectedGlucoseModel = mSCGlucoseModelList
						.get(position - 1);
				// 删除血糖
				deleteGlucose(selectedGlucoseModel);
			}
			// The delete item is reported as handled even when the entry was null and nothing was
			// deleted.
			isDeleted = true;
		} else {
			isDeleted = super.onContextItemSelected(item);
		}
		return isDeleted;
	}
	
	/**
	 * 删除selectedGlucoseModel所指向的血糖
	 * @param glucoseModel 指向需要删除的血糖
	 */
	private void deleteGlucose(final SCGlucoseModel glucoseModel) {
		SCSDKOpenAPI.getInstance(this).deleteGlucoseData(glucoseModel,new SCResultInterface() {

					@Override
					public <T> void onSuccess(T t,
							SCSuccess scInformation, SCError scError) {
						Toast.makeText(GlucoseHistoryListActivity.this,getResources().getString(R.string.delete_success),Toast.LENGTH_SHORT).show();
						// The record is removed locally first so the row disappears before the
						// server reload arrives.
						mSCGlucoseModelList.remove(glucoseModel);
						mAdapter.refreshListView(mSCGlucoseModelList);
						if (mSCGlucoseModelList == null
								|| mSCGlucoseModelList.isEmpty()) {
							mEmptyView.setVisibility(View.VISIBLE);
						} else {
							mEmptyView.setVisibility(View.GONE);
						}
						// 删除成功后, 发送广播,更新血糖记录
						Intent intent = new Intent("com.valredor.broadcast.updatebg");
						// This activity's own receiver also gets this broadcast and reloads page
						// one from the server with REFRESH, replacing the locally edited list.
						sendBroadcast(intent);
					}

					@Override
					public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
						// On failure only a toast is shown; the list is left unchanged.
						Toast.makeText(GlucoseHistoryListActivity.this,getResources().getString(R.string.delete_failure),Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onCancle(SCSuccess scInformation, SCError scError) {
					}

					@Override
					public void onFinish(SCSuccess scInformation, SCError scError) {
					}

				}, SCEnum.STYLE_GETDATA.SERVERONLY);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same page label, so each visit is timed.
		MobclickAgent.onPageStart("查看血糖历史");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("查看血糖历史");
		MobclickAgent.onPause(this);
	}

}
