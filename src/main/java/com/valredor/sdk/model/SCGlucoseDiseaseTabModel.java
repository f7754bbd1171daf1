/*
 * Describes one tab category: colors for its chosen and unchosen states, an organization code and
 * name, a parent category, modules, exclusion, ordering, status and a creation date. All of these
 * are plain fields set through getters and setters.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

public class SCGlucoseDiseaseTabModel extends SCBaseModel {

	/**
	 * The only constructor takes no arguments, so every String field starts null and status starts
	 * at 0 until set.
	 */
	public SCGlucoseDiseaseTabModel() {
	}

	private String chooseedColor;// 选中颜色
	private String comName;
	private String comcode;// 数据所属机构
	private String createDate;// 创建时间
	private String exclusion;// 互斥选项
	private String generalColor;// 未选中颜色
	/**
	 * Held as a String, so sorting on it without parsing puts "10" before "2".
	 */
	private String showOrder;// 排序号
	/**
	 * A primitive int, so it is never null; an unset status reads as 0.
	 */
	private int status;// 状态
	private String tabId;// 标签分类ID
	private String tabModules;// 显示模块
	private String tabName;// 标签分类名称
	/**
	 * Only the id is stored here; tabParentName is a separate field and is not derived from it.
	 */
	private String tabParent;// 父分类ID
	private String tabParentName;// 标签父分类名称

	public String getChooseedColor() {
		return chooseedColor;
	}

	public void setChooseedColor(String _chooseedColor) {
		this.chooseedColor = _chooseedColor;
	}

	public String getComName() {
		return comName;
	}

	public void setComName(String _comName) {
		this.comName = _comName;
	}

	public String getComcode() {
		return comcode;
	}

	public void setComcode(String _comcode) {
		this.comcode = _comcode;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String _createDate) {
		this.createDate = _createDate;
	}

	public String getExclusion() {
		return exclusion;
	}

	public void setExclusion(String _exclusion) {
		this.exclusion = _exclusion;
	}

	public String getGeneralColor() {
		return generalColor;
	}

	public void setGeneralColor(String _generalColor) {
		this.generalColor = _generalColor;
	}

	public String getShowOrder() {
		return showOrder;
	}

	public void setShowOrder(String _showOrder) {
		this.showOrder = _showOrder;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int _status) {
		this.status = _status;
	}

	public String getTabId() {
		return tabId;
	}

	public void setTabId(String _tabId) {
		this.tabId = _tabId;
	}

	public String getTabModules() {
		return tabModules;
	}

	public void setTabModules(String _tabModules) {
		this.tabModules = _tabModules;
	}

	public String getTabName() {
		return tabName;
	}

	public void setTabName(String _tabName) {
		this.tabName = _tabName;
	}

	public String getTabParent() {
		return tabParent;
	}

	public void setTabParent(String _tabParent) {
		this.tabParent = _tabParent;
	}

	public String getTabParentName() {
		return tabParentName;
	}

	public void setTabParentName(String _tabParentName) {
		this.tabParentName = _tabParentName;
	}

}
