/*
 * Holds one list of SCUploadStepModel entries; its getter returns that same list, so edits through
 * it change this object.
 */
package com.valredor.sdk.model;

import java.util.List;

/**
 * @describe 同步运动步数时的参数,包含一个步数列表
 * 
 */
public class SCSyncStepListModel {

	private List<SCUploadStepModel> exercises;

	public List<SCUploadStepModel> getExercises() {
		return exercises;
	}

	public void setExercises(List<SCUploadStepModel> exercises) {
		this.exercises = exercises;
	}

	 


}
