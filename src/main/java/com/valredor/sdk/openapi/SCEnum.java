/*
 * Holds two nested enums used as mode flags: one picks the step of a two-step registration, the
 * other where data is looked up.
 */
package com.valredor.sdk.openapi;

public class SCEnum {
	/**
	 * 获取注册验证信息注册账号的模式，
	 * REQUEST_VERIFYMSG,请求验证信息
	 * REGISTER_ACCOUNT,注册账号
	 */
	public enum STYLE_REGISTER{
		REQUEST_VERIFYMSG,REGISTER_ACCOUNT
	};
	/**
	 * 获取数据的模式，
	 * LOCALONLY,从本地获取
	 * SERVERONLY,从服务器获取
	 * LOCALANDSERVER,先去本地获取，本地没有的话，再去服务器获取
	 */
	public enum STYLE_GETDATA{
		LOCALONLY,SERVERONLY,LOCALANDSERVER
	};
}
