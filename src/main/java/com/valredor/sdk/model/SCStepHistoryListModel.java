/*
 * Groups a list of step history entries with summary text for average, total and date; it does not
 * extend SCBaseModel.
 */
package com.valredor.sdk.model;

import java.util.List;

/**
 * @describe 从服务器查询的历史运动步数
 * 
 */
public class SCStepHistoryListModel {

	private String averageExercise;

	private String totalExercise;

	private String date;
	
	private List<SCStepHistoryModel> dataList;
	

	public String getAverageExercise() {
		return averageExercise;
	}

	public void setAverageExercise(String averageExercise) {
		this.averageExercise = averageExercise;
	}

	public String getTotalExercise() {
		return totalExercise;
	}

	public void setTotalExercise(String totalExercise) {
		this.totalExercise = totalExercise;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it show up in this
	 * object; it is null until setDataList runs.
	 */
	public List<SCStepHistoryModel> getDataList() {
		return dataList;
	}

	public void setDataList(List<SCStepHistoryModel> dataList) {
		this.dataList = dataList;
	}


}
