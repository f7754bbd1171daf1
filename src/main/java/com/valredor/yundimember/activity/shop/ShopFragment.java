/*
 * Inflates the shop tab layout and sets its header title from the app type: "HUASHAN" shows the
 * health-talk text and any other type shows the shop text. lazyLoad and startInvoke do nothing.
 */
package com.valredor.yundimember.activity.shop;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;

public class ShopFragment extends BaseFragment {
	
	private Context mContext;

	private TextView mHeaderTitleTv;
	
	@Override
	protected View onCreate(BaseActivity baseActivity, LayoutInflater layoutInfater, ViewGroup viewGroup, Bundle instance) {
		
		View view = layoutInfater.inflate(R.layout.fragment_shop, viewGroup, false);
		
		// mContext must be set before initWidget, which passes it to Utils.getAppType.
		mContext = getActivity();
		
		mHeaderTitleTv = (TextView) view.findViewById(R.id.tv_fragment_shop_header_title);
		
		initWidget();
		
		startInvoke();
		return view;
	}

	@Override
	protected void lazyLoad() {

	}

	private void initWidget() {
		// The comparison is exact and case-sensitive, so only "HUASHAN" selects the health-talk
		// title.
		if (Utils.getAppType(mContext).equals("HUASHAN")) {
			mHeaderTitleTv.setText(R.string.tab_health_talk_text);
		} else {
			mHeaderTitleTv.setText(R.string.tab_shop_text);
		}
	}
	
	private void startInvoke() {
		
	}
}
