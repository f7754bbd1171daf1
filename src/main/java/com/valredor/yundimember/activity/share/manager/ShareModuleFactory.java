/*
 * Defines the two share targets, a WeChat chat and a WeChat Moments entry, each as an icon with a
 * label.
 */
package com.valredor.yundimember.activity.share.manager;

import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.share.bean.ShareModuleBean;

import java.util.ArrayList;
import java.util.List;

public class ShareModuleFactory {
	public static List<ShareModuleBean> shareModuleList = new ArrayList<>();
	
	public static final ShareModuleBean MODULE_SHARE_TO_WX_SESSION = new ShareModuleBean(R.drawable.icon_share_wechat, "微信");
	public static final ShareModuleBean MODULE_SHARE_TO_WX_TIME_LINE = new ShareModuleBean(R.drawable.icon_share_wxcircle, "朋友圈");
	
	static {
		// The static block fixes the list order, chat first and Moments second.
		shareModuleList.add(MODULE_SHARE_TO_WX_SESSION);
		shareModuleList.add(MODULE_SHARE_TO_WX_TIME_LINE);
	}
	
}
