/*
 * Builds the SDK's page and file download URLs by appending fixed paths and the given query values
 * to a base address. The single instance is created lazily in getInstance under a lock on the
 * class, and its constructor calls reload once. A later change to SCURL_BASIS therefore reaches
 * the URLs only when reload is called again. Each getter reads the two cached prefixes and appends
 * its arguments as they are given.
 */
package com.valredor.sdk.constants;

/**
 * Base addresses of the SDK and the page URLs built on them. ValredorSDKAgent.init writes the
 * manifest value VALREDOR_NET_URL_KEY to both base fields; reload rebuilds the page URLs after a
 * change.
 */
public class SCNetUrl {

	public static String SCURL_BASEIP = "http://localhost:18080";

	public static String SCURL_BASIS = "http://localhost:18080";

	private static SCNetUrl instance = null;

	private String mScurlBasis;
	private String mScurlPage;

	private SCNetUrl() {
		reload();
	}

	public static SCNetUrl getInstance() {
		if (instance == null) {
			synchronized (SCNetUrl.class) {
				if (instance == null) {
					instance = new SCNetUrl();
				}
			}
		}
		return instance;
	}

	/**
	 * Re-reads SCURL_BASIS into the page URLs.
	 */
	public void reload() {
		// Both prefixes end in a slash so the getters can append paths directly. A base B gives B/
		// and B/page/, so getSCURL_EXAM("a1") returns B/page/exam.html?accountId=a1.
		mScurlBasis = SCURL_BASIS + "/";
		mScurlPage = mScurlBasis + "page/";
	}

	public String getScurlBasis() {
		return mScurlBasis;
	}

	public String getSCURL_EXAM(String accountId) {
		return mScurlPage + "exam.html?accountId=" + accountId;
	}

	public String getARTICLE_GET(String key) {
		return mScurlBasis + "FileDownLoadServlet?fileKey=" + key;
	}

	public String getARTICLE(String articleId) {
		return mScurlPage + "article.html?articleId=" + articleId;
	}

	public String getSCURL_MEDICALDETAIL(String medicalId, String chainCode) {
		return mScurlPage + "medicalDetail.html?medicalId=" + medicalId + "&chainCode=" + chainCode;
	}

	public String getSCURL_HEALTH_REPORT_DETAIL(String userId, String medicalRecordId) {
		return mScurlPage + "healthReportDetail.html?userId=" + userId + "&medicalRecordId=" + medicalRecordId;
	}

	public String getSCURL_CLAUSEINFO() {
		return mScurlPage + "clauseInfo.html";
	}

	public String getSCURL_USEHELPINFO() {
		return mScurlPage + "useHelpInfo.html";
	}

	public String getSCURL_RISK_ASSESSMENT(String userId) {
		return mScurlPage + "riskAssessment.html?userId=" + userId;
	}

	/**
	 * A format string: the app fills in the app id and the user id.
	 */
	public String getSCURL_ORGANIZATION() {
		// The result must go through String.format with appId before userId; used as is, the URL
		// still holds the literal %s markers.
		return mScurlPage + "organization.html?appId=%s&userId=%s";
	}

	public String getSCURL_APPOINTMENT_TIME(String personId, String serviceProductId, String orderServiceId, String userId) {
		return mScurlPage + "appointmentTime.html?personId=" + personId + "&serviceProductId=" + serviceProductId
				+ "&orderServiceId=" + orderServiceId + "&userId=" + userId;
	}

	public String getSCURL_APPOINTMENT_TIME(String personId, String serviceProductId, String orderServiceId, String userId,
			String servicePersonName, String jobTitle, String comName) {
		// Reuses the four-argument URL and appends three more parameters, so both overloads share
		// the same leading query.
		return getSCURL_APPOINTMENT_TIME(personId, serviceProductId, orderServiceId, userId) + "&servicePersonName="
				+ servicePersonName + "&jobTitle=" + jobTitle + "&comName=" + comName;
	}

	public String getSCURL_IMGURL(String key) {
		return mScurlBasis + "FileDownLoadServlet?fileKey=" + key;
	}
}
