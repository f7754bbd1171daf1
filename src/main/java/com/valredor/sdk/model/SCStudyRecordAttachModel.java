/*
 * Describes one study-record attachment by id, name, file id and two URL fields, with plain
 * accessors and three constructors.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * 学习记录附件信息
 * 
 */
public class SCStudyRecordAttachModel extends SCBaseModel {


	private Long id;
	
	private String studyRecordAttachFileName;
	
	private String studyRecordAttachFileId;
	
	private String studyRecordAttachFileUrl;
	
	/**
	 * Separate from studyRecordAttachFileUrl and not set by the four-argument constructor, so it
	 * stays null unless setFileUrl is called.
	 */
	private String fileUrl;

	public SCStudyRecordAttachModel() {
	}


	/**
	 * Sets only id, leaving the name, the file id and both URL fields null.
	 */
	public SCStudyRecordAttachModel(Long id) {
		this.id = id;
	}

	
	/**
	 * Sets the id and the three studyRecordAttach fields; those three Strings are adjacent, so
	 * swapping arguments compiles silently.
	 */
	public SCStudyRecordAttachModel(Long id, String studyRecordAttachFileName,
			String studyRecordAttachFileId, String studyRecordAttachFileUrl) {
		super();
		this.id = id;
		this.studyRecordAttachFileName = studyRecordAttachFileName;
		this.studyRecordAttachFileId = studyRecordAttachFileId;
		this.studyRecordAttachFileUrl = studyRecordAttachFileUrl;
	}


	public Long getId() {
		return id;
	}


	public void setId(Long id) {
		this.id = id;
	}


	public String getStudyRecordAttachFileName() {
		return studyRecordAttachFileName;
	}


	public void setStudyRecordAttachFileName(String studyRecordAttachFileName) {
		this.studyRecordAttachFileName = studyRecordAttachFileName;
	}


	public String getStudyRecordAttachFileId() {
		return studyRecordAttachFileId;
	}


	public void setStudyRecordAttachFileId(String studyRecordAttachFileId) {
		this.studyRecordAttachFileId = studyRecordAttachFileId;
	}


	public String getStudyRecordAttachFileUrl() {
		return studyRecordAttachFileUrl;
	}


	public void setStudyRecordAttachFileUrl(String studyRecordAttachFileUrl) {
		this.studyRecordAttachFileUrl = studyRecordAttachFileUrl;
	}


	public String getFileUrl() {
		return fileUrl;
	}


	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}
	
	
	
	
	
}
