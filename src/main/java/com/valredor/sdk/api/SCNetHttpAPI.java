/*
 * Builds every SDK request on one static AsyncHttpClient. Each public method picks an HTTP verb
 * and a path, the private get/post/put/delete helpers prefix it through url(), and the caller's
 * handler receives the reply. Headers set in the static block or through setHeader stay on the
 * shared client, so they go with every later request from any caller. JSON calls take a ready
 * StringEntity sent as application/json, while login and avatar upload pass RequestParams straight
 * to the client.
 */
package com.valredor.sdk.api;

import android.content.Context;

import com.valredor.sdk.constants.SCNetUrl;
import com.valredor.sdk.model.SCHeaderModel;
import com.valredor.sdk.net.base.AsyncHttpClient;
import com.valredor.sdk.net.base.JsonHttpResponseHandler;
import com.valredor.sdk.net.base.RequestParams;

import org.apache.http.entity.StringEntity;

import java.io.UnsupportedEncodingException;

/**
 * The server operations of the SCBaseAPI classes: one shared AsyncHttpClient with the syb_*
 * headers, paths under SCNetUrl.SCURL_BASIS (read on every call). The path list is kept in
 * sdk-paths.md of the backend replacement.
 */
public class SCNetHttpAPI {

	/**
	 * Fixed segment between the base address and each path; it ends in a slash, so paths handed to
	 * url() start without one.
	 */
	private static final String REST = "/services/RestServices/yundihealth/";

	private static final String JSON_TYPE = "application/json";

	/**
	 * Static and created when the class loads, so every caller shares one client, its timeout and
	 * its header set.
	 */
	private static AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();

	static {
		// Applies to every request made through the shared client, whichever method sends it.
		mAsyncHttpClient.setTimeout(120000);
		mAsyncHttpClient.addHeader("syb_appId", "");
		mAsyncHttpClient.addHeader("syb_appKey", "");
		mAsyncHttpClient.addHeader("syb_consumerSeqNo", "");
		mAsyncHttpClient.addHeader("syb_sessionToken", "");
	}

	private static SCNetHttpAPI instance = null;

	/**
	 * Creates the single instance lazily, checking again inside the class lock so two threads
	 * racing on the first call still construct only one.
	 */
	public static SCNetHttpAPI getInstance() {
		if (instance == null) {
			synchronized (SCNetHttpAPI.class) {
				if (instance == null) {
					instance = new SCNetHttpAPI();
				}
			}
		}
		return instance;
	}

	/**
	 * Puts the non-null syb_* values of the model on every later request.
	 */
	public void setHeader(SCHeaderModel scHeaderModel) {
		// Example: a model with appId and appKey set but a null session token leads to addHeader
		// calls for the first two only; the earlier syb_sessionToken value is not touched.
		addHeader("syb_appId", scHeaderModel.getSyb_appId());
		addHeader("syb_appKey", scHeaderModel.getSyb_appKey());
		addHeader("syb_operatorCode", scHeaderModel.getSyb_operatorCode());
		addHeader("syb_sessionToken", scHeaderModel.getSyb_sessionToken());
	}

	/**
	 * Null values are skipped, so the client is never asked to add a header without a value.
	 */
	private void addHeader(String name, String value) {
		if (value != null) {
			mAsyncHttpClient.addHeader(name, value);
		}
	}

	/**
	 * Reads SCNetUrl.SCURL_BASIS on each call, so a new base address applies to the next request
	 * with nothing rebuilt here; path "careUsers" becomes SCURL_BASIS, then REST, then careUsers.
	 */
	private static String url(String path) {
		return SCNetUrl.SCURL_BASIS + REST + path;
	}

	/**
	 * Chooses the account tree: true gives "users", false gives "staffs". For example,
	 * modifyAccountInfo with isUser false and id "7" sends a PUT to staffs/7.
	 */
	private static String account(boolean isUser) {
		return isUser ? "users" : "staffs";
	}

	private void get(String path, RequestParams params, JsonHttpResponseHandler handler) {
		mAsyncHttpClient.get(url(path), params, handler);
	}

	/**
	 * The Context goes with the request; the body is built by the caller and sent as is with type
	 * application/json.
	 */
	private void post(String path, StringEntity entity, JsonHttpResponseHandler handler, Context context) {
		mAsyncHttpClient.post(context, url(path), entity, JSON_TYPE, handler);
	}

	private void put(String path, StringEntity entity, JsonHttpResponseHandler handler, Context context) {
		mAsyncHttpClient.put(context, url(path), entity, JSON_TYPE, handler);
	}

	/**
	 * DELETE carries no body, so the record is named only by the trailing id in the path.
	 */
	private void delete(String path, JsonHttpResponseHandler handler, Context context) {
		mAsyncHttpClient.delete(context, url(path), handler);
	}

	/* accounts */

	public void login(RequestParams params, JsonHttpResponseHandler handler, boolean isUser) {
		// Unlike the JSON calls, login sends RequestParams without a Context, so the credentials
		// travel as request parameters.
		mAsyncHttpClient.post(url(account(isUser) + "/login"), params, handler);
	}

	public void register(JsonHttpResponseHandler handler, boolean isUser, Context context, StringEntity entity) {
		post(account(isUser) + "/register", entity, handler, context);
	}

	public void resetPassword(StringEntity entity, JsonHttpResponseHandler handler, Context context, boolean isUser) {
		post(account(isUser) + "/resetPassword", entity, handler, context);
	}

	public void addAccount(StringEntity entity, JsonHttpResponseHandler handler, Context context, boolean isUser) {
		// Posts to the bare account path with no suffix, for example "users" when isUser is true.
		post(account(isUser), entity, handler, context);
	}

	public void modifyAccountInfo(StringEntity entity, JsonHttpResponseHandler handler, boolean isUser, String id, Context context) {
		put(account(isUser) + "/" + id, entity, handler, context);
	}

	public void getAccountInfo(RequestParams params, JsonHttpResponseHandler handler, boolean isUser, String id) {
		get(account(isUser) + "/" + id, params, handler);
	}

	public void uploadAvatar(RequestParams params, JsonHttpResponseHandler handler, boolean isUser, String id) {
		// Posts RequestParams to users/{id}/avatar or staffs/{id}/avatar; any file content is
		// whatever the caller put into params.
		mAsyncHttpClient.post(url(account(isUser) + "/" + id + "/avatar"), params, handler);
	}

	/**
	 * Declares the UnsupportedEncodingException that SCAccountUser's caller catches.
	 */
	public void uploadAvatarFile(RequestParams params, JsonHttpResponseHandler handler, String userId) throws UnsupportedEncodingException {
		// Always uses the user tree because it is uploadAvatar with isUser fixed to true, so staff
		// avatars have to go through uploadAvatar directly.
		uploadAvatar(params, handler, true, userId);
	}

	public void getAccount(RequestParams params, JsonHttpResponseHandler handler, boolean isUser) {
		get(account(isUser), params, handler);
	}

	/**
	 * The users of one staff member.
	 */
	public void getAccount(RequestParams params, JsonHttpResponseHandler handler) {
		get("staffs/users", params, handler);
	}

	/**
	 * The users who ordered a service of one staff member.
	 */
	public void getOrderAccount(RequestParams params, JsonHttpResponseHandler handler, boolean isUser, Context context) {
		get("staffs/orderUsers", params, handler);
	}

	public void getAccountWithComCode(RequestParams params, JsonHttpResponseHandler handler) {
		get("staffs/comcode", params, handler);
	}

	public void getAccountWithNameOrAddress(RequestParams params, JsonHttpResponseHandler handler, boolean isUser) {
		get("staffs/search", params, handler);
	}

	/* family, feedback, company, advertisement, articles, messages, services */

	public void addFamilyCareData(StringEntity entity, JsonHttpResponseHandler handler, Context context) {
		post("careUsers", entity, handler, context);
	}

	public void getFamilyCareData(RequestParams params, JsonHttpResponseHandler handler) {
		get("careUsers", params, handler);
	}

	public void getFamilyCareListData(RequestParams params, JsonHttpResponseHandler handler) {
		get("careUsers/list", params, handler);
	}

	public void addFeedBackData(StringEntity entity, JsonHttpResponseHandler handler, Context context) {
		post("feedback", entity, handler, context);
	}

	public void getCompanyData(RequestParams params, JsonHttpResponseHandler handler) {
		get("company", params, handler);
	}

	public void getAdvertisement(RequestParams params, JsonHttpResponseHandler handler) {
		get("advertisement", params, handler);
	}

	public void getArticleCateData(RequestParams params, JsonHttpResponseHandler handler, boolean isUser) {
		get("articlecate", params, handler);
	}

	public void getArticleData(RequestParams params, JsonHttpResponseHandler handler, boolean isUser) {
		get("article", params, handler);
	}

	public void getMessage(RequestParams params, JsonHttpResponseHandler handler) {
		get("message", params, handler);
	}

	public void deleteMessage(JsonHttpResponseHandler handler, Context context, int id) {
		// The id is an int here, while the other delete calls take a String; concatenation turns
		// 12 into message/12.
		delete("message/" + id, handler, context);
	}

	public void getService(RequestParams params, JsonHttpResponseHandler handler) {
		get("service", params, handler);
	}

	public void getTelePhoneData(RequestParams params, JsonHttpResponseHandler handler) {
		get("telephone", params, handler);
	}

	public void getEaseData(RequestParams params, JsonHttpResponseHandler handler, boolean isSearchByKey) {
		get("ease/list", params, handler);
	}

	public void getEaseDataWithSearchTypeOrEaseIds(RequestParams params, JsonHttpResponseHandler handler, boolean isSearchByKey) {
		get("ease/search", params, handler);
	}

	/* medication schemes and reminders */

	public void addMedicalSchemeData(StringEntity entity, JsonHttpResponseHandler handler, Context context) {
		post("medicalScheme", entity, handler, context);
	}

	public void getMedicalSchemeData(RequestParams params, JsonHttpResponseHandler handler) {
		get("medicalScheme", params, handler);
	}

	public void modifyMedicalSchemeData(StringEntity entity, JsonHttpResponseHandler handler, Context context, String id) {
		put("medicalScheme/" + id, entity, handler, context);
	}

	public void deleteMedicalSchemeData(JsonHttpResponseHandler handler, Context context, String id) {
		delete("medicalScheme/" + id, handler, context);
	}

	public void addMedicineReminder(StringEntity entity, JsonHttpResponseHandler handler, Context context) {
		// The path is spelled "Medicalremind" with exactly this capitalisation, which differs from
		// monitorRemind below; the same spelling appears in all four reminder calls.
		post("Medicalremind", entity, handler, context);
	}

	public void getMedicineReminderData(RequestParams params, JsonHttpResponseHandler handler) {
		get("Medicalremind", params, handler);
	}

	public void modifyMedicineReminderData(StringEntity entity, JsonHttpResponseHandler handler, Context context, String id) {
		put("Medicalremind/" + id, entity, handler, context);
	}

	public void deleteMedicineReminderData(JsonHttpResponseHandler handler, Context context, String id) {
		delete("Medicalremind/" + id, handler, context);
	}

	public void addMonitorReminder(StringEntity entity, JsonHttpResponseHandler handler, Context context) {
		post("monitorRemind", entity, handler, context);
	}

	public void getMonitorReminderData(RequestParams params, JsonHttpResponseHandler handler) {
		get("monitorRemind", params, handler);
	}

	public void modifyMonitorReminderData(StringEntity entity, JsonHttpResponseHandler handler, Context context, String id) {
		put("monitorRemind/" + id, entity, handler, context);
	}

	public void deleteMonitorReminderData(JsonHttpResponseHandler handler, Context context, String id) {
		delete("monitorRemind/" + id, handler, context);
	}

	/* health data collections: add = POST, list = GET with filters, modify = PUT, delete = DELETE */

	public void addHealthData(String collection, StringEntity entity, JsonHttpResponseHandler handler, Context context) {
		// The collection name comes from the caller, such as "userDose", "monitorScheme" or
		// "studyRecord" from the SCHealthDataBase subclasses, and is used directly as the path.
		post(collection, entity, handler, context);
	}

	public void getHealthData(String collection, RequestParams params, JsonHttpResponseHandler handler) {
		get(collection, params, handler);
	}

	public void modifyHealthData(String collection, StringEntity entity, JsonHttpResponseHandler handler, Context context, String id) {
		// Example: collection "studyRecord" and id "42" give a PUT to studyRecord/42.
		put(collection + "/" + id, entity, handler, context);
	}

	public void deleteHealthData(String collection, JsonHttpResponseHandler handler, Context context, String id) {
		delete(collection + "/" + id, handler, context);
	}
}
