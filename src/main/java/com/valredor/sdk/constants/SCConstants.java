/*
 * Holds process-wide values of the SDK: the last logged-in account id and two code-to-text tables,
 * filled once in the static block.
 */
package com.valredor.sdk.constants;

import java.util.HashMap;
import java.util.Map;

/**
 * Error and success texts of the SDK, read by code.
 */
public class SCConstants {

	/**
	 * Id of the account that logged in last (user id or staff person id).
	 */
	public static String SC_ACCOUNT_ID;

	/**
	 * The map reference is final but its entries are not, so any code can put or replace a text. A
	 * code with no entry, such as 1007 or 1013, gives null from get.
	 */
	public static final Map<Integer, String> SCErrorCode = new HashMap<Integer, String>();

	public static final Map<Integer, String> SCSuccessCode = new HashMap<Integer, String>();

	static {
		// Code 1 matches the server status "1" that CustomCallback answers with the logout
		// broadcast. 1000 is the generic fallback, and 1005 is the code CustomCallback reports for
		// call failures.
		SCErrorCode.put(1, "登录已失效，请重新登录");
		SCErrorCode.put(1000, "未知错误");
		SCErrorCode.put(1001, "账号不能为空");
		SCErrorCode.put(1002, "密码不能为空");
		SCErrorCode.put(1003, "设备号不能为空");
		SCErrorCode.put(1004, "验证码不能为空");
		SCErrorCode.put(1005, "网络未连接");
		SCErrorCode.put(1006, "账号信息不能为空");
		SCErrorCode.put(1008, "查询条件不能为空");
		SCErrorCode.put(1009, "数据不能为空");
		SCErrorCode.put(1010, "不支持该方式修改数据");
		SCErrorCode.put(1011, "不支持该方式添加数据");
		SCErrorCode.put(1012, "用户ID不能为空");
		SCErrorCode.put(1014, "数据ID不能为空");
		SCErrorCode.put(1015, "测量时间不能为空");
		SCErrorCode.put(1016, "不支持该方式删除数据");
		SCErrorCode.put(1017, "区号不能为空");
		SCErrorCode.put(1018, "机构代码不能为空");
		SCErrorCode.put(1019, "头像路径不能为空");
		SCErrorCode.put(1020, "头像文件不存在");
		SCErrorCode.put(1021, "头像文件不能大于1M");
		SCErrorCode.put(1022, "提醒参数不能为空");
		SCErrorCode.put(1023, "服务医生不能为空");
		SCErrorCode.put(1024, "提醒时间不能为空");
		SCErrorCode.put(1025, "测量值不能为空");
		SCErrorCode.put(1026, "家人信息不能为空");
		SCErrorCode.put(1027, "方案类型不能为空");
		SCErrorCode.put(1028, "方案状态不能为空");
		SCErrorCode.put(1029, "医生ID不能为空");
		SCErrorCode.put(1030, "方案明细不能为空");
		SCErrorCode.put(1031, "药品ID不能为空");
		SCErrorCode.put(1032, "药品剂量不能为空");
		SCErrorCode.put(1033, "服药次数不能为空");
		SCErrorCode.put(1034, "服药时间不能为空");
		SCErrorCode.put(1035, "方案名称不能为空");
		SCErrorCode.put(1036, "个人方案的用户ID不能为空");
		SCErrorCode.put(1037, "方案ID不能为空");
		SCErrorCode.put(1038, "方案明细ID不能为空");
		SCErrorCode.put(1088, "AppKey不能为空");
		SCErrorCode.put(1089, "AppId不能为空");
		// 1100 carries the same text as 1024, and 1111 the same as 1008, so the text alone does
		// not identify the code.
		SCErrorCode.put(1100, "提醒时间不能为空");
		SCErrorCode.put(1108, "查询类型错误");
		SCErrorCode.put(1109, "查询类型不能为空");
		SCErrorCode.put(1110, "查询关键字不能为空");
		SCErrorCode.put(1111, "查询条件不能为空");
		SCErrorCode.put(1116, "分类级别不能为空");
		SCErrorCode.put(1117, "分类类型不能为空");
		SCErrorCode.put(1118, "分类类型错误");
		SCErrorCode.put(1119, "文章类型不能为空");
		SCErrorCode.put(1120, "分类ID不能为空");
		SCErrorCode.put(2001, "Context不能为空");
		SCErrorCode.put(2002, "回调接口不能为空");
		SCErrorCode.put(2003, "请求头信息错误");

		// SCSuccess.defaultSuccess reads 3000; 1000 repeats the generic error text in this table
		// too.
		SCSuccessCode.put(1000, "未知错误");
		SCSuccessCode.put(3000, "操作成功");
	}
}
