/*
 * Base for screens with a shared title bar. onCreate runs the subclass's setContentView, binds the
 * back, title and menu widgets of the bar, and then lets the subclass set its title text. The
 * layout must therefore be inflated before the bar is looked up, and the bar must be bound before
 * the title is set. An exception from any step is logged, and the steps after it are skipped.
 * Subclasses choose which parts of the bar are shown with displayTitleLayout and pass clicks
 * through this class's onClick, which closes the screen on back.
 */
package com.valredor.yundimember.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valredor.util.SCLog;
import com.valredor.yundimember.R;
import com.valredor.yundimember.YunDiApplication;

public abstract class TitleActivity extends BaseActivity implements View.OnClickListener {
	
	private static final String TAG = "TitleActivity";
	
	protected View mActivityTopTitleLayout;
	
	protected Button mTopBackBtn;
	
	protected TextView mTopTitleTextView;
	
	protected Button mTopMenuBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView();
			initWidgetTitle();
			setChangeTitleText();
		} catch (Exception e) {
		    SCLog.e(TAG, (e==null) ? "" : e.toString());
		}
	}
	
	protected abstract void setContentView() throws Exception;
	
	protected abstract void setChangeTitleText() throws Exception;
	
	protected void initWidgetTitle() {
		mActivityTopTitleLayout = findViewById(R.id.rlly_activity_title);
		mTopBackBtn = (Button)findViewById(R.id.btn_activity_title_layout_back);
		mTopTitleTextView = (TextView)findViewById(R.id.tv_activity_title_layout_title);
		mTopMenuBtn = (Button)findViewById(R.id.btn_activity_title_layout_menu);
		
		// Both buttons report to onClick, so a subclass override that calls super keeps the back
		// handling here.
		mTopBackBtn.setOnClickListener(this);
		mTopMenuBtn.setOnClickListener(this);
		
	}
	
	/**
	 * Modes: 0 hides the bar; 1 shows only the title; 2 shows back, title and menu; 3 shows title
	 * and menu; 4 shows back and menu without changing the title; any other value changes nothing.
	 */
	protected void displayTitleLayout(int i) {
		switch (i) {
		case 0: {
			mActivityTopTitleLayout.setVisibility(View.GONE);
		}
			break;
		case 1: {
			mActivityTopTitleLayout.setVisibility(View.VISIBLE);
			mTopBackBtn.setVisibility(View.INVISIBLE);
			mTopTitleTextView.setVisibility(View.VISIBLE);
			mTopMenuBtn.setVisibility(View.INVISIBLE);
		}
			break;
		case 2: {
			mActivityTopTitleLayout.setVisibility(View.VISIBLE);
			mTopBackBtn.setVisibility(View.VISIBLE);
			mTopTitleTextView.setVisibility(View.VISIBLE);
			mTopMenuBtn.setVisibility(View.VISIBLE);
		}
			break;
		case 3:
		{
			mActivityTopTitleLayout.setVisibility(View.VISIBLE);
			mTopBackBtn.setVisibility(View.INVISIBLE);
			mTopTitleTextView.setVisibility(View.VISIBLE);
			mTopMenuBtn.setVisibility(View.VISIBLE);			
		}
		break;
		
		case 4:
		{
			mActivityTopTitleLayout.setVisibility(View.VISIBLE);
			mTopBackBtn.setVisibility(View.VISIBLE);			
			mActivityTopTitleLayout.setVisibility(View.VISIBLE);
			mTopMenuBtn.setVisibility(View.VISIBLE);			
		}
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_activity_title_layout_back: {
			// Removes this screen from the application's activity list and hides the keyboard
			// before finishing.
			YunDiApplication.getInstance().removeActivity(this);
	        hiddenKeyboart();
	        finish();
		}
			break;
		}
	}

}
