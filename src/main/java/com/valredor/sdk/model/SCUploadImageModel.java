/*
 * Holds an uploaded image's URL and SHA-1 text; the fields are package-private, so same-package
 * code can bypass the setters.
 */
package com.valredor.sdk.model;

public class SCUploadImageModel {

	String fileUrl;

	String sha1;

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getSha1() {
		return sha1;
	}

	public void setSha1(String sha1) {
		this.sha1 = sha1;
	}
}
