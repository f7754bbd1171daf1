/*
 * Shows the user's smoking, drinking and exercise habits as text, turning the model's string codes
 * into Chinese labels. The model comes from setScUserModel or from the broadcast receiver, and
 * refreshUserInfo copies it into the TextViews. onCreate draws whatever model is held at that
 * moment. Tapping a row opens the matching edit screen with the current model under
 * "user_info_name". The receiver reads the same key from the broadcast it is registered for in
 * onCreate.
 */
package com.valredor.yundimember.activity.usercenter.lifeinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valredor.sdk.model.SCUserModel;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;

/**
 * Fragment 个人信息里面的生活方式模块
 */
public class PatientLifeInfoFragment extends BaseFragment {

	private LinearLayout mSmokeLl;
	private TextView mSmokeTv;
	private LinearLayout mDrinkLl;
	private TextView mDrinkTv;
	private LinearLayout mSportLl;
	private TextView mSportTimeTv;
	private TextView mSportTypeTv;
	private Context mContext;
	/**
	 * Current user model, read by refreshUserInfo and sent to the edit screens; either setter may
	 * replace it at any time.
	 */
	private SCUserModel mScUserModel;

	/**
	 * Created along with the fragment, so the same instance is registered in onCreate and
	 * unregistered in onDestroy.
	 */
	private RefreshUserInfoReceiver mRefreshUserInfoReceiver = new RefreshUserInfoReceiver();

	/**
	 * 设置用户信息
	 * 
	 * @param scUserModel
	 *            用户信息参数
	 * @param isRefresh
	 *            是否需要刷新UI
	 */
	public void setScUserModel(SCUserModel scUserModel, boolean isRefresh)
	{
		// Stored even when isRefresh is false; the next refreshUserInfo call, such as the one from
		// onCreate, displays it.
		mScUserModel = scUserModel;
		if (isRefresh)
		{
			refreshUserInfo();
		}
	}

	@Override
	protected View onCreate(BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container,
	                        Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_patient_life_info, container, false);

		mContext = getActivity();

		registerAppReceiver(mContext, mRefreshUserInfoReceiver, new IntentFilter("com.valredor.broadcast.modifyuserinfo"));

		mSmokeLl = view.findViewById(R.id.ll_fragment_patient_life_info_smoke);
		mSmokeTv = view.findViewById(R.id.tv_fragment_patient_life_info_smoke);
		mDrinkLl = view.findViewById(R.id.ll_fragment_patient_life_info_drink);
		mDrinkTv = view.findViewById(R.id.tv_fragment_patient_life_info_drink);
		mSportLl = view.findViewById(R.id.ll_fragment_patient_life_info_sport);
		mSportTimeTv = view.findViewById(R.id.tv_fragment_patient_life_info_sport_time);
		mSportTypeTv = view.findViewById(R.id.tv_fragment_patient_life_info_sport_type);

		// Fills the texts from any model set before the view existed; the click listeners are
		// attached only after that.
		initWidget();
		startInvoke();

		return view;
	}

	@Override
	protected void lazyLoad()
	{

	}

	private void initWidget()
	{
		refreshUserInfo();
	}

	private void startInvoke()
	{
		mSmokeLl.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				openNextActivity(EditLifeSmokeActivity.class);
			}
		});
		mDrinkLl.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				openNextActivity(EditLifeDrinkActivity.class);
			}
		});
		mSportLl.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				openNextActivity(EditLifeSportActivity.class);
			}
		});
	}

	/**
	 * 跳转
	 * 
	 * @param pClass
	 *            下一个Activity对象
	 */
	private void openNextActivity(Class<?> pClass)
	{
		Intent intent = new Intent(mContext, pClass);
		Bundle bundle = new Bundle();
		// The receiver below reads this same extra key, so a changed model sent back under it
		// replaces mScUserModel.
		bundle.putSerializable("user_info_name", mScUserModel);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void refreshUserInfo()
	{
		// With no model, the texts keep their layout values.
		if (mScUserModel != null)
		{
			mSmokeTv.setText(getSmokeStr(mScUserModel.getSmoke()));
			mDrinkTv.setText(getDrinkStr(mScUserModel.getDrink()));
			mSportTimeTv.setText(getSportStr(mScUserModel.getSportTime()));
			// The sport type is shown as stored, without any code mapping.
			mSportTypeTv.setText(mScUserModel.getMajorSportType());
		}
	}

	@Override
	public void onDestroy()
	{
		// Uses the context captured in onCreate, the same one used to register the receiver.
		mContext.unregisterReceiver(mRefreshUserInfoReceiver);
		super.onDestroy();
	}

	class RefreshUserInfoReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Broadcasts without extras are ignored. If the extras lack the key, the model becomes
			// null and refreshUserInfo leaves the old texts in place.
			if (intent != null && intent.getExtras() != null)
			{
				Bundle mBundle = intent.getExtras();
				mScUserModel = (SCUserModel)mBundle.getSerializable("user_info_name");
				refreshUserInfo();
			}
		}
	}

	/**
	 * 根据抽烟情况Id返回抽烟情况
	 * 
	 * @param smokeId
	 *            抽烟情况Id
	 * @return 抽烟情况
	 */
	private String getSmokeStr(String smokeId)
	{
		// Null, empty and unlisted codes give "". Only "0", "2", "3" and "4" are mapped, so "1"
		// also gives "".
		String smokeStr = "";
		if (!TextUtils.isEmpty(smokeId))
		{
			if (smokeId.equals("0"))
			{
				smokeStr = "无";
			}
			else if (smokeId.equals("2"))
			{
				smokeStr = "偶尔";
			}
			else if (smokeId.equals("3"))
			{
				smokeStr = "经常(每天10支以上)";
			}
			else if (smokeId.equals("4"))
			{
				smokeStr = "过量(每天20支以上)";
			}
		}
		return smokeStr;
	}

	/**
	 * 根据喝酒情况Id返回喝酒情况
	 * 
	 * @param drinkId
	 *            喝酒情况Id
	 * @return 喝酒情况
	 */
	private String getDrinkStr(String drinkId)
	{
		// Uses the same code set as getSmokeStr: "1" or any unlisted code returns "".
		String drinkStr = "";
		if (!TextUtils.isEmpty(drinkId))
		{
			if (drinkId.equals("0"))
			{
				drinkStr = "无";
			}
			else if (drinkId.equals("2"))
			{
				drinkStr = "偶尔";
			}
			else if (drinkId.equals("3"))
			{
				drinkStr = "经常(每周4次以上)";
			}
			else if (drinkId.equals("4"))
			{
				drinkStr = "过量(每天白酒100ml以上)";
			}
		}
		return drinkStr;
	}

	/**
	 * 根据运动情况Id返回运动情况
	 * 
	 * @param sportId
	 *            运动情况Id
	 * @return 运动情况
	 */
	private String getSportStr(String sportId)
	{
		// Unlike smoke and drink, this maps "0" through "3"; for example "1" gives the weekly-once
		// label and "4" gives "".
		String sportStr = "";
		if (!TextUtils.isEmpty(sportId))
		{
			if (sportId.equals("0"))
			{
				sportStr = "无";
			}
			else if (sportId.equals("1"))
			{
				sportStr = "偶尔(每周1次以上)";
			}
			else if (sportId.equals("2"))
			{
				sportStr = "一般(每周2次以上)";
			}
			else if (sportId.equals("3"))
			{
				sportStr = "经常(每周4次以上)";
			}
		}
		return sportStr;
	}

}
