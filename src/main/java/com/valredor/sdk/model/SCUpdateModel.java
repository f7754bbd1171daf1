/*
 * Holds one app update configuration record in String fields plus a Long id, with an empty, an
 * id-only and a full constructor and plain accessors. The class only stores values. It does not
 * compare versions, decide whether to update, download anything or check a package against its
 * digest.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * APP更新配置信息
 * 
 */
public class SCUpdateModel extends SCBaseModel {

	private Long id;
	
	private String appUpdateKey;
	
	private String appPlatform; //应用平台(如ANDROID) 
	
	private String packageName;  //包名
	
	private String channel;     //版本渠道
	
	private String versionName;   //对外版本名
	
	/**
	 * update and forceUpdate are Strings rather than booleans, and the class does not restrict
	 * their text. A caller must compare them against the values it expects and treat null as its
	 * own case.
	 */
	private String update;
	
	private String forceUpdate;  //是否强制更新
	
	private String appUrl;     //外链地址
	
	private String publishTime;  //发布时间
	
	/**
	 * Size is kept as text with no unit fixed here, so it needs parsing before any numeric
	 * comparison.
	 */
	private String apkSize;  //包大小
	
	private String updateContent;   //更新内容
	
	/**
	 * Only stored; nothing in this class computes or compares an MD5 digest.
	 */
	private String apkMd5;   //安装包的md5

	public SCUpdateModel() {
	}

	public SCUpdateModel(Long id) {
		this.id = id;
	}
	

	

	/**
	 * Parameters follow field declaration order and all but id are Strings, so any two swapped
	 * arguments compile and land in the wrong fields.
	 */
	public SCUpdateModel(Long id, String appUpdateKey, String appPlatform,
			String packageName, String channel, String versionName,
			String update, String forceUpdate, String appUrl,
			String publishTime, String apkSize, String updateContent,
			String apkMd5) {
		super();
		this.id = id;
		this.appUpdateKey = appUpdateKey;
		this.appPlatform = appPlatform;
		this.packageName = packageName;
		this.channel = channel;
		this.versionName = versionName;
		this.update = update;
		this.forceUpdate = forceUpdate;
		this.appUrl = appUrl;
		this.publishTime = publishTime;
		this.apkSize = apkSize;
		this.updateContent = updateContent;
		this.apkMd5 = apkMd5;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getAppUpdateKey() {
		return appUpdateKey;
	}

	public void setAppUpdateKey(String appUpdateKey) {
		this.appUpdateKey = appUpdateKey;
	}

	public String getAppPlatform() {
		return appPlatform;
	}

	public void setAppPlatform(String appPlatform) {
		this.appPlatform = appPlatform;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getUpdate() {
		return update;
	}

	public void setUpdate(String update) {
		this.update = update;
	}

	public String getForceUpdate() {
		return forceUpdate;
	}

	public void setForceUpdate(String forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getApkSize() {
		return apkSize;
	}

	public void setApkSize(String apkSize) {
		this.apkSize = apkSize;
	}

	public String getUpdateContent() {
		return updateContent;
	}

	public void setUpdateContent(String updateContent) {
		this.updateContent = updateContent;
	}

	public String getApkMd5() {
		return apkMd5;
	}

	public void setApkMd5(String apkMd5) {
		this.apkMd5 = apkMd5;
	}
}
