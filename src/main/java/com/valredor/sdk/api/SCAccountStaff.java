/*
 * Staff account operations for the SDK. Each public call validates its arguments, then either
 * reads the local staff and user DAO tables or sends a request through the SCNetHttpAPI singleton
 * with one of the handler fields below. Replies reach those handlers, which pass the JSON to a
 * private parser. The parser turns it into SCStaffModel or SCUserModel objects, writes them to the
 * local tables and reports through the inherited mInterface. A validation failure sets a code on
 * the shared mScError and throws SCException, which the method catches and hands to errorHappen. A
 * successful login also stores a header row and installs it on SCNetHttpAPI, and logout clears
 * that header again.
 */
package com.valredor.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.valredor.sdk.api.inter.SCAccountInterface;
import com.valredor.sdk.base.SCBaseAPI;
import com.valredor.sdk.base.SCBaseModel;
import com.valredor.sdk.constants.SCConstants;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.exception.SCException;
import com.valredor.sdk.log.SCResetPasswordModel;
import com.valredor.sdk.log.SCSearchModel;
import com.valredor.sdk.log.SCStaffModifyModel;
import com.valredor.sdk.log.SCStaffRegisterModel;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.model.SCHeaderModel;
import com.valredor.sdk.model.SCHeaderModelDao;
import com.valredor.sdk.model.SCStaffModel;
import com.valredor.sdk.model.SCStaffModelDao;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.model.SCUserModelDao;
import com.valredor.sdk.net.base.AsyncHttpResponseHandler;
import com.valredor.sdk.net.base.JsonHttpResponseHandler;
import com.valredor.sdk.net.base.RequestParams;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.utils.JSON;
import com.valredor.sdk.utils.SCLog;
import com.valredor.sdk.utils.SCUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Results are reported only through the inherited mInterface, mScSuccess and mScError, so one
 * instance serves one listener at a time. Every public request begins with checkContextAndCallBack
 * before any argument is examined.
 */
public class SCAccountStaff extends SCBaseAPI implements SCAccountInterface{

	/**
	 * Set only by loginWithAppInfo and read when getStaffInfo builds the header after a login. A
	 * login through the other login overloads puts whatever value this instance last held into
	 * that header, which is null on a fresh instance.
	 */
	private String mAppId;
	/**
	 * Companion key to mAppId with the same lifecycle: written by loginWithAppInfo, read into the
	 * post-login header.
	 */
	private String mAppKey;
	private JSONObject mResponse;
	
	// ======================本地处理，不需要返回任何数据的异步处理网络请求==========================
    private AsyncHttpResponseHandler mAsyncHttpResponseHandler = new AsyncHttpResponseHandler() {

        // Reports success with no data; the response bytes are not read.
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
            
            mInterface.onSuccess(null, mScSuccess, null);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
            
            mInterface.onFailure(null, mScError, error);
            
        }

        @Override
        public void onFinish() {
            
            mInterface.onFinish(mScSuccess, mScError);
        }
        
    };
    
    // ===================================登陆处理==========================================
    private JsonHttpResponseHandler mLoginJsonHttpResponseHandler = new JsonHttpResponseHandler() {
        
        // A JSON-object body from the login endpoint is parsed with isLogin=true, so the staff
        // becomes the logged-in row and the session header is rebuilt; isAvatar=false keeps the
        // server data as it came. This handler is a single field shared by login, loginWithAppInfo
        // and addAccount, and it reads mInterface when the reply arrives, not when the request was
        // sent.
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            
            getStaffInfo(response, true, false);
            
        }
        
        // A body that is not a JSON object arrives here; it is reported as success with null data
        // and nothing is stored.
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            
            mInterface.onSuccess(null, mScSuccess, null);
        }
        
        // Every failure overload reports the same shared mScError together with the throwable; the
        // status code and any error body are not passed on to the listener.
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            
            mInterface.onFailure(null, mScError, throwable);
        }
        
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
            
            mInterface.onFailure(null, mScError, throwable);
        }
        
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            
            mInterface.onFailure(null, mScError, throwable);
            
        }

        // Forwards the finish event with the shared success and error objects as they stand at
        // that moment, after any changes the parsers made to them.
        @Override
        public void onFinish() {
            
            mInterface.onFinish(mScSuccess,mScError);
        }
    };
    
    // ===================================注册处理==========================================
    private JsonHttpResponseHandler mRegisterJsonHttpResponseHandler = new JsonHttpResponseHandler() {
        
        // A registration reply is handled exactly like a login reply (isLogin=true), so a
        // successful register leaves the new staff stored as the logged-in row and replaces the
        // session header.
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            
            getStaffInfo(response, true, false);
            
        }
        
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            
            mInterface.onSuccess(null, mScSuccess, null);
        }
        
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            
            mInterface.onFailure(null, mScError, throwable);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
            
            mInterface.onFailure(null, mScError, throwable);
        }
        
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            
            mInterface.onFailure(null, mScError, throwable);
            
        }

        @Override
        public void onFinish() {
            
            mInterface.onFinish(mScSuccess,mScError);
        }
    };
    
    // ===================================请求注册码处理==========================================
    private JsonHttpResponseHandler mRequestVerifyMsgJsonHttpResponseHandler = new JsonHttpResponseHandler() {
        
        // Shared by requestVerifyCode and requestVerifyCodeRegistered; the parsed reply yields
        // only the verifyMsg string, which is what onSuccess receives.
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            
            getVerifyMsg(response, true);
        }
        
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            
            mInterface.onSuccess(null, mScSuccess, null);
        }
        
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            
            mInterface.onFailure(null, mScError, throwable);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
            
            mInterface.onFailure(null, mScError, throwable);
        }
        
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            
            mInterface.onFailure(null, mScError, throwable);
            
        }

        @Override
        public void onFinish() {
            
            mInterface.onFinish(mScSuccess,mScError);
        }
    };
    
    // ===================================获取账户信息处理==========================================
    private JsonHttpResponseHandler mGetStaffInfoJsonHttpResponseHandler = new JsonHttpResponseHandler() {
        
        // Used by getStaffInfoFromServer; isLogin=false means the staff row is upserted by
        // PersonID and keeps its stored login flag.
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            
            getStaffInfo(response,false,false);
        }
        
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            
            mInterface.onSuccess(null, mScSuccess, null);
        }
        
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            
            mInterface.onFailure(null, mScError, throwable);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
            
            mInterface.onFailure(null, mScError, throwable);
        }
        
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            
            mInterface.onFailure(null, mScError, throwable);
            
        }

        @Override
        public void onFinish() {
            
            mInterface.onFinish(mScSuccess,mScError);
        }
    };
    
    // ===================================修改账户信息处理==========================================
    private JsonHttpResponseHandler mModifyJsonHttpResponseHandler = new JsonHttpResponseHandler() {
        
        // Reply to modifyAccountInfo; stored the same way as a fetched profile, so the edited data
        // replaces the local row with the same PersonID.
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            
            getStaffInfo(response,false,false);
        }
        
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            
            mInterface.onSuccess(null, mScSuccess, null);
        }
        
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            
            mInterface.onFailure(null, mScError, throwable);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
            
            mInterface.onFailure(null, mScError, throwable);
        }
        
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            
            mInterface.onFailure(null, mScError, throwable);
            
        }

        @Override
        public void onFinish() {
            
            mInterface.onFinish(mScSuccess,mScError);
        }
    };
    
    // ===================================重置密码处理==========================================
    private JsonHttpResponseHandler mResetPasswordJsonHttpResponseHandler = new JsonHttpResponseHandler() {
        
        // A reset-password reply is parsed but not written to the database; each returned staff
        // object is handed to onSuccess.
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            
            resetStaffInfo(response);
        }
        
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            
            mInterface.onSuccess(null, mScSuccess, null);
        }
        
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            
            mInterface.onFailure(null, mScError, throwable);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
            
            mInterface.onFailure(null, mScError, throwable);
        }
        
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            
            mInterface.onFailure(null, mScError, throwable);
            
        }

        @Override
        public void onFinish() {
            
            mInterface.onFinish(mScSuccess,mScError);
        }
    };
    
    // ===================================获取下单者处理==========================================
    private JsonHttpResponseHandler mGetStaffUserJsonHttpResponseHandler = new JsonHttpResponseHandler() {
        
        // Shared by getOrderAccount and the keyword user search; the reply holds SCUserModel
        // entries that getStaffUser upserts by UserId before reporting them.
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            
            getStaffUser(response);
        }
        
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            
            mInterface.onSuccess(null, mScSuccess, null);
        }
        
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            
            mInterface.onFailure(null, mScError, throwable);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
            
            mInterface.onFailure(null, mScError, throwable);
        }
        
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            
            mInterface.onFailure(null, mScError, throwable);
            
        }

        @Override
        public void onFinish() {
            
            mInterface.onFinish(mScSuccess,mScError);
        }
    };
    
    // ===================================上传头像处理==========================================
    private JsonHttpResponseHandler mAvatarJsonHttpResponseHandler = new JsonHttpResponseHandler() {
        
        // isAvatar=true makes getStaffInfo copy only the returned avatar onto the stored logged-in
        // staff row, instead of replacing the whole record with the reply.
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            
            getStaffInfo(response,false,true);
        }
        
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            
            mInterface.onSuccess(null, mScSuccess, null);
        }
        
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            
            mInterface.onFailure(null, mScError, throwable);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
            
            mInterface.onFailure(null, mScError, throwable);
        }
        
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            
            mInterface.onFailure(null, mScError, throwable);
            
        }

        @Override
        public void onFinish() {
            
            mInterface.onFinish(mScSuccess,mScError);
        }
    };
    
    // ===================================获取成员处理==========================================
    private JsonHttpResponseHandler mGetAccountJsonHttpResponseHandler = new JsonHttpResponseHandler() {
        
        // Receives staff list replies from both server search paths; analyzeResponse reports the
        // parsed list at once and saves it on a background task.
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            
            analyzeResponse(response);
        }
        
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            
            mInterface.onSuccess(null, mScSuccess, null);
        }
        
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            
            mInterface.onFailure(null, mScError, throwable);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
            
            mInterface.onFailure(null, mScError, throwable);
        }
        
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            
            mInterface.onFailure(null, mScError, throwable);
        }

        @Override
        public void onFinish() {
            
            mInterface.onFinish(mScSuccess,mScError);
        }
    };
    
	/**
	 * Only passes the context to SCBaseAPI. No listener is set here, so setScResultInterface is
	 * needed before results can reach a caller.
	 */
	public SCAccountStaff(Context _context) {
		
		super(_context);
	}

	/**
	 * Replaces the listener used by every handler field. Because the handlers read mInterface when
	 * a reply lands, changing it while a request is pending sends that result to the new listener.
	 */
	@Override
	public void setScResultInterface(SCResultInterface _scResultInterface) {
		
		mInterface = _scResultInterface;
	}

	/**
	 * Returns the local rows whose PersonID matches the staff currently flagged IsLogin. With
	 * nobody logged in it sets code 1001, reports through errorHappen and returns null, so callers
	 * such as the avatar path must test for null.
	 */
	@Override
	public List<?> getAccountInfo() {
		
	    SCStaffModelDao mSCStaffModelDao = null;
        try {
            checkContextAndCallBack();
            
            // getStaffPersonID also runs checkContextAndCallBack and returns null when no row has
            // IsLogin true.
            String accountId = getStaffPersonID();
            if (accountId == null || TextUtils.isEmpty(accountId)) {
                mScError.setErrorCode(1001);
                throw new SCException(SCConstants.SCErrorCode.get(1001).toString());
            }
            
            mSCStaffModelDao = SCDBHelper.getmInstance(mContext)
                .getmDaoSession().getSCStaffModelDao();
            
            // The logged-in lookup runs again here instead of reusing accountId. Both reads hit
            // the same table, so they agree unless it changes in between.
            return mSCStaffModelDao.queryBuilder().where(
                SCStaffModelDao.Properties.PersonID.eq(getStaffPersonID())).list();
            
        } catch (SCException e) {
            
            errorHappen(e);
            
        } catch (Exception e) {
            
            errorHappen(e);
            
        }
        
        // Reached only after an exception has been passed to errorHappen.
        return null;
	    
	}
    
	/**
	 * Direct local lookup by PersonID with no argument check and no callback on success. The
	 * caller gets the list, or null after errorHappen.
	 */
	public List<?> getLocalStaffInfo(String id) {
        
        SCStaffModelDao mSCStaffModelDao = null;
        try {
            checkContextAndCallBack();
            
            mSCStaffModelDao = SCDBHelper.getmInstance(mContext)
                .getmDaoSession().getSCStaffModelDao();
            
            return mSCStaffModelDao.queryBuilder().where(
                SCStaffModelDao.Properties.PersonID.eq(id)).list();
            
        } catch (SCException e) {
            
            errorHappen(e);
            
        } catch (Exception e) {
            
            errorHappen(e);
            
        }
        
        return null;
        
    }

	/**
	 * Asks the server for a verification code for a phone number. The request goes to the same
	 * register endpoint as register but with type "1", and the reply lands in
	 * mRequestVerifyMsgJsonHttpResponseHandler.
	 */
	@Override
	public void requestVerifyCode(String strPhone,String _strAreaCode, String comCode) {
		
		try {
            
            checkContextAndCallBack();
            
            if (strPhone == null || TextUtils.isEmpty(strPhone)) {
                mScError.setErrorCode(1001);
                throw new SCException(SCConstants.SCErrorCode.get(1001).toString());
            }
            
            // The area code must be present but is not copied into the request body; only comCode,
            // mobile and type are set.
            if (_strAreaCode == null || TextUtils.isEmpty(_strAreaCode)) {
                mScError.setErrorCode(1017);
                throw new SCException(SCConstants.SCErrorCode.get(1017).toString());
            }
            
            SCStaffRegisterModel _scStaffRegisterModel = new SCStaffRegisterModel();
            _scStaffRegisterModel.setComCode(comCode);
            _scStaffRegisterModel.setMobile(strPhone);
            _scStaffRegisterModel.setType("1");
            
            // The model is serialized with the project JSON helper and sent as a UTF-8 JSON body.
            // An encoding failure from StringEntity falls into the catch below and goes to
            // errorHappen.
            StringEntity stringEntity = new StringEntity(JSON.toJSONString(_scStaffRegisterModel), "UTF-8");
            
            stringEntity.setContentType("application/json");
            
            SCNetHttpAPI.getInstance().register(
                mRequestVerifyMsgJsonHttpResponseHandler,
                false,
                mContext,
                stringEntity);
            
        } catch (Exception e) {
            
            errorHappen(e);
            
        }
	    
	}
	
	/**
	 * Same request as requestVerifyCode except that the type field is "3". Both share one handler,
	 * so their replies reach the listener in the same form.
	 */
	@Override
	public void requestVerifyCodeRegistered(String strPhone,String _strAreaCode, String comCode) {

	    try {
            
            checkContextAndCallBack();
            
            if (strPhone == null || TextUtils.isEmpty(strPhone)) {
                mScError.setErrorCode(1001);
                throw new SCException(SCConstants.SCErrorCode.get(1001).toString());
            }
            
            if (_strAreaCode == null || TextUtils.isEmpty(_strAreaCode)) {
                mScError.setErrorCode(1017);
                throw new SCException(SCConstants.SCErrorCode.get(1017).toString());
            }
            
            SCStaffRegisterModel _scStaffRegisterModel = new SCStaffRegisterModel();
            _scStaffRegisterModel.setComCode(comCode);
            _scStaffRegisterModel.setMobile(strPhone);
            _scStaffRegisterModel.setType("3");
            
            StringEntity stringEntity = new StringEntity(JSON.toJSONString(_scStaffRegisterModel), "UTF-8");
            
            stringEntity.setContentType("application/json");
            
            SCNetHttpAPI.getInstance().register(
                mRequestVerifyMsgJsonHttpResponseHandler,
                false,
                mContext,
                stringEntity);
            
        } catch (Exception e) {
            
            errorHappen(e);
            
        }
	    
	}

	/**
	 * Fetches one staff record by id according to style. LOCALONLY reads the table and reports the
	 * first match or null; SERVERONLY sends a request. LOCALANDSERVER does both, so the listener
	 * may get a local result at once and a server result later. Any other value falls back to the
	 * local read.
	 */
	@Override
	public void getAccountInfo(final String accountId, SCEnum.STYLE_GETDATA style) {
		
	    try {
	        
            checkContextAndCallBack();
            
            // Only presence is checked; a missing id gives code 1001 before any lookup.
            if (accountId == null || TextUtils.isEmpty(accountId)) {
                mScError.setErrorCode(1001);
                throw new SCException(SCConstants.SCErrorCode.get(1001).toString());
            }
            
            switch (style) {
            case LOCALONLY:
                
                getStaffInfo(accountId);
                
                break;
                
            case SERVERONLY:
                
                getStaffInfoFromServer(accountId);
                
                break;
                
            case LOCALANDSERVER:

                getStaffInfo(accountId);
                
                getStaffInfoFromServer(accountId);
                    
                break;
                
            default:
                
                getStaffInfo(accountId);
                    
                break;
            }
            
        } catch (SCException e) {
            
            errorHappen(e);
            
        } catch (Exception e) {
            
            errorHappen(e);
            
        }
	    
	}

	/**
	 * Pages through the users whose ServicePersonId is the given staff's PersonID. A page or count
	 * of zero is answered at once with a null-data success. Offline, code 1005 is recorded on
	 * mScError while a page cut from the local user table is still reported through onSuccess.
	 * Online, the server is asked, and getStaffUser stores and reports the result.
	 */
	@Override
	public void getOrderAccount(SCBaseModel model, int page, int count) {
		
		try {
            
            checkContextAndCallBack();
            
            // The model must be an SCStaffModel. Any other subclass raises ClassCastException,
            // which the generic catch passes to errorHappen.
            if (model == null || ((SCStaffModel) model).getPersonID() == null) {
                mScError.setErrorCode(1006);
                throw new SCException(SCConstants.SCErrorCode.get(1006).toString());
            }
            
            String staffPersonID = ((SCStaffModel)model).getPersonID();
            
            if (page == 0 || count == 0) {
                
                mInterface.onSuccess(null, mScSuccess, null);
                
            } else {
                
                List<SCUserModel> mCurByDayTaskAll = new ArrayList<SCUserModel>();
                
                SCUserModelDao mSCUserModelDao = SCDBHelper.getmInstance(mContext).
                                                    getmDaoSession().getSCUserModelDao();
                
                if (!SCUtil.isNetworkConnected(mContext)) {
                    
                    mScError.setErrorCode(1005);
                    mScError.setStrErrorReason(SCConstants.SCErrorCode.get(1005).toString());
                    
                    // 获取所有的下单者
                    List<SCUserModel> tmpUserModels = mSCUserModelDao.queryBuilder().where(
                        SCUserModelDao.Properties.ServicePersonId.eq(staffPersonID)).list();
                    
                    List<SCUserModel> newTmpUserModels = new ArrayList<SCUserModel>();
                    
                    // Pages are 1-based. Page 2 with count 10 walks indexes 10..19; against 15
                    // stored users it yields the 5 users at 10..14, and a page past the end yields
                    // an empty list.
                    for (int index = (count * (page -1)); index < (count * page); index ++) {
                        
                        if (index < tmpUserModels.size()) {
                            
                            newTmpUserModels.add(tmpUserModels.get(index));
                        }
                        
                    }
                    
                    // 通过分页进行加载数据
                    mInterface.onSuccess(newTmpUserModels, mScSuccess, null);
                    
                } else { // ==========================访问网络====================================
                    
                    // Online parameters are added as strings; the page/count pair means the same
                    // as in the local slicing above.
                    RequestParams params = new RequestParams();
                    params.add("personId", staffPersonID);
                    params.add("count", String.valueOf(count));
                    params.add("page", String.valueOf(page));
                    
                    SCNetHttpAPI.getInstance().
                        getOrderAccount(
                            params,
                            mGetStaffUserJsonHttpResponseHandler,
                            false,
                            mContext);
                    
                }
                
            }
            
        } catch (Exception e) {
            
            errorHappen(e);
            
        }
		
	}

	/**
	 * Registers a staff account with a verification code obtained earlier. Phone, password,
	 * company code and code are required, checked in that order, and the network must be up; name
	 * may be null. The password is put in the JSON body as its SCUtil.encodeMD5 digest, type "2"
	 * marks the body on the shared register endpoint, and the reply is stored as a login.
	 */
	@Override
	public void register(String strPhone, String strPassWord, String name,
			String comCode, String verifyMsg,String _strDeiviceToken) {
		
		try {
            
            checkContextAndCallBack();
            
            if (strPhone == null || TextUtils.isEmpty(strPhone)) {
                mScError.setErrorCode(1001);
                throw new SCException(SCConstants.SCErrorCode.get(1001).toString());
            }
            
            if (strPassWord == null || TextUtils.isEmpty(strPassWord)) {
                mScError.setErrorCode(1002);
                throw new SCException(SCConstants.SCErrorCode.get(1002).toString());
            }
            
            if (comCode == null || TextUtils.isEmpty(comCode)) {
                mScError.setErrorCode(1018);
                throw new SCException(SCConstants.SCErrorCode.get(1018).toString());
            }
            
            if (verifyMsg == null || TextUtils.isEmpty(verifyMsg)) {
                mScError.setErrorCode(1004);
                throw new SCException(SCConstants.SCErrorCode.get(1004).toString());
            }
            
            if (!SCUtil.isNetworkConnected(mContext)) {
                mScError.setErrorCode(1005);
                throw new SCException(SCConstants.SCErrorCode.get(1005).toString());
            }
            
            SCStaffRegisterModel _scStaffRegisterModel = new SCStaffRegisterModel();
            _scStaffRegisterModel.setComCode(comCode);
            _scStaffRegisterModel.setMobile(strPhone);
            _scStaffRegisterModel.setName(name);
            _scStaffRegisterModel.setPassword(SCUtil.encodeMD5(strPassWord));
            _scStaffRegisterModel.setType("2");
            _scStaffRegisterModel.setVerifyMsg(verifyMsg);
            
            StringEntity stringEntity = new StringEntity(JSON.toJSONString(_scStaffRegisterModel), "UTF-8");
            
            stringEntity.setContentType("application/json");
            
            SCNetHttpAPI.getInstance().register(
                mRegisterJsonHttpResponseHandler,
                false,
                mContext,
                stringEntity);
            
        } catch (SCException e) {
            
            errorHappen(e);
            
        } catch (Exception e) {
            
            errorHappen(e);
            
        }
		
	}

	/**
	 * Account and password login sent as request parameters, with the password replaced by its
	 * SCUtil.encodeMD5 digest. A successful reply is stored as the logged-in staff by
	 * mLoginJsonHttpResponseHandler.
	 */
	@Override
	public void login(String _strLoginName, String _strLoginPsw) {
		
		try {
            
            checkContextAndCallBack();
            
            if (_strLoginName == null || TextUtils.isEmpty(_strLoginName)) {
                
                mScError.setErrorCode(1001);
                throw new SCException(SCConstants.SCErrorCode.
                    get(1001).toString());
            }
            
            if (_strLoginPsw == null || TextUtils.isEmpty(_strLoginPsw)) {
                
                mScError.setErrorCode(1002);
                throw new SCException(SCConstants.SCErrorCode.
                    get(1002).toString());
            }
            
            // The network check runs after the argument checks, so a missing name or password is
            // reported with its own code even when offline.
            if (!SCUtil.isNetworkConnected(mContext)) {
                
                mScError.setErrorCode(1005);
                throw new SCException(SCConstants.SCErrorCode.
                    get(1005).toString());
            }
            
            RequestParams requestParams = new RequestParams();
            
            requestParams.put("account", _strLoginName);
            requestParams.put("password", SCUtil.encodeMD5(_strLoginPsw));
            
            SCNetHttpAPI.getInstance().login(requestParams, mLoginJsonHttpResponseHandler, false);
            
        } catch (SCException e) {
            
            errorHappen(e);
            
        } catch (Exception e) {
            
            errorHappen(e);
        }
	}
	
	 /**
	  * Login that first installs app credentials, and also requires a device token, sent as
	  * deviceToken. The app id and key are validated after the network check, and the id is
	  * checked before the key. They are saved in mAppId and mAppKey, and a header carrying them is
	  * set on SCNetHttpAPI before the login request is sent.
	  */
	 @Override
	    public void loginWithAppInfo(String _strLoginName, String _strLoginPsw, String _strDeiviceToken,
	        String _strSybAppKey, String _strSybAppId) {

	        try {

	            checkContextAndCallBack();
	            
	            if (_strLoginName == null || TextUtils.isEmpty(_strLoginName)) {

	                mScError.setErrorCode(1001);
	                throw new SCException(SCConstants.SCErrorCode.
	                    get(1001).toString());
	            }

	            if (_strLoginPsw == null || TextUtils.isEmpty(_strLoginPsw)) {

	                mScError.setErrorCode(1002);
	                throw new SCException(SCConstants.SCErrorCode.
	                    get(1002).toString());
	            }

	            if (_strDeiviceToken == null || TextUtils.isEmpty(_strDeiviceToken)) {

	                mScError.setErrorCode(1003);
	                throw new SCException(SCConstants.SCErrorCode.
	                    get(1003).toString());
	            }
	            
	            if (!SCUtil.isNetworkConnected(mContext)) {

	                mScError.setErrorCode(1005);
	                throw new SCException(SCConstants.SCErrorCode.
	                    get(1005).toString());
	            }
	            
	            if (_strSybAppId == null || TextUtils.isEmpty(_strSybAppId)) {

                    mScError.setErrorCode(1089);
                    throw new SCException(SCConstants.SCErrorCode.
                        get(1089).toString());
                }
	            
	            if (_strSybAppKey == null || TextUtils.isEmpty(_strSybAppKey)) {

                    mScError.setErrorCode(1088);
                    throw new SCException(SCConstants.SCErrorCode.
                        get(1088).toString());
                }
	            
	            // Saved before the request so that getStaffInfo can carry them into the new header
	            // once the session token arrives.
	            mAppId = _strSybAppId;
	            mAppKey = _strSybAppKey;
	            
	            // This header has no session token or operator code yet; getStaffInfo fills those
	            // in from the login reply.
	            SCHeaderModel header = new SCHeaderModel();
	            header.setSyb_appId(_strSybAppId);
	            header.setSyb_appKey(_strSybAppKey);
	            
                SCNetHttpAPI.getInstance().setHeader(header);

	            RequestParams requestParams = new RequestParams();

	            requestParams.put("account", _strLoginName);
	            requestParams.put("password", SCUtil.encodeMD5(_strLoginPsw));
	            requestParams.put("deviceToken", _strDeiviceToken);
	            
	            SCNetHttpAPI.getInstance().login(requestParams, mLoginJsonHttpResponseHandler, false);
	            
	        } catch (SCException e) {

	            errorHappen(e);

	        } catch (Exception e) {

	            errorHappen(e);
	        }

	    }

	/**
	 * Same as the two-argument login plus a required device token, sent as deviceToken and checked
	 * before the network state.
	 */
	@Override
	public void login(String _strLoginName, String _strLoginPsw,
			String _strDeiviceToken) {
		
		try {
            
            checkContextAndCallBack();
            
            if (_strLoginName == null || TextUtils.isEmpty(_strLoginName)) {
                
                mScError.setErrorCode(1001);
                throw new SCException(SCConstants.SCErrorCode.
                    get(1001).toString());
            }
            
            if (_strLoginPsw == null || TextUtils.isEmpty(_strLoginPsw)) {
                
                mScError.setErrorCode(1002);
                throw new SCException(SCConstants.SCErrorCode.
                    get(1002).toString());
            }
            
            if (_strDeiviceToken == null || TextUtils.isEmpty(_strDeiviceToken)) {
                
                mScError.setErrorCode(1003);
                throw new SCException(SCConstants.SCErrorCode.
                    get(1003).toString());
            }
            
            if (!SCUtil.isNetworkConnected(mContext)) {
                
                mScError.setErrorCode(1005);
                throw new SCException(SCConstants.SCErrorCode.
                    get(1005).toString());
            }
            
            RequestParams requestParams = new RequestParams();
            
            requestParams.put("account", _strLoginName);
            requestParams.put("password", SCUtil.encodeMD5(_strLoginPsw));
            requestParams.put("deviceToken", _strDeiviceToken);
            
            SCNetHttpAPI.getInstance().login(requestParams, mLoginJsonHttpResponseHandler, false);
            
        } catch (SCException e) {
            
            errorHappen(e);
            
        } catch (Exception e) {
            
            errorHappen(e);
            
        }
	}

	/**
	 * Adds a required verification code, sent as verifyCode, to the device-token login; all
	 * argument checks come before the network check.
	 */
	@Override
	public void login(String _strLoginName, String _strLoginPsw,
			String _strDeiviceToken, String _strVerifyCode) {
		
		try {
            
            checkContextAndCallBack();
            
            if (_strLoginName == null || TextUtils.isEmpty(_strLoginName)) {
                
                mScError.setErrorCode(1001);
                throw new SCException(SCConstants.SCErrorCode.
                    get(1001).toString());
            }
            
            if (_strLoginPsw == null || TextUtils.isEmpty(_strLoginPsw)) {
                
                mScError.setErrorCode(1002);
                throw new SCException(SCConstants.SCErrorCode.
                    get(1002).toString());
            }
            
            if (_strDeiviceToken == null || TextUtils.isEmpty(_strDeiviceToken)) {
                
                mScError.setErrorCode(1003);
                throw new SCException(SCConstants.SCErrorCode.
                    get(1003).toString());
            }
            
            if (_strVerifyCode == null || TextUtils.isEmpty(_strVerifyCode)) {
                
                mScError.setErrorCode(1004);
                throw new SCException(SCConstants.SCErrorCode.
                    get(1004).toString());
            }
            
            if (!SCUtil.isNetworkConnected(mContext)) {
                
                mScError.setErrorCode(1005);
                throw new SCException(SCConstants.SCErrorCode.
                    get(1005).toString());
            }
            
            RequestParams requestParams = new RequestParams();
            
            requestParams.put("account", _strLoginName);
            requestParams.put("password", SCUtil.encodeMD5(_strLoginPsw));
            requestParams.put("deviceToken", _strDeiviceToken);
            requestParams.put("verifyCode", _strVerifyCode);
            
            SCNetHttpAPI.getInstance().login(requestParams, mLoginJsonHttpResponseHandler, false);
            
        } catch (SCException e) {
            
            errorHappen(e);
            
        } catch (Exception e) {
            
            errorHappen(e);
            
        }
	}

	/**
	 * Ends the local session. The inherited mHeaderModel has its operator code and session token
	 * emptied and is pushed to both SCNetHttpAPI and ValredorAPIImpl before any rows are removed.
	 * Then, for each staff row flagged IsLogin, the stored headers whose operator code equals its
	 * PersonID are deleted, and the staff row itself is deleted. Success is reported whether or
	 * not a logged-in row existed.
	 */
	@Override
	public void logoutAccount() {
		
		try {
            
		    SCStaffModelDao mSCStaffModelDao = SCDBHelper.getmInstance(mContext)
                    .getmDaoSession().getSCStaffModelDao();
		    
		    List<SCStaffModel> mSCStaffModelList = mSCStaffModelDao.queryBuilder().where(
		        SCStaffModelDao.Properties.IsLogin.eq(true)).list();
		    
		    SCHeaderModelDao scHeaderModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCHeaderModelDao();
		    mHeaderModel.setSyb_operatorCode("");
		    mHeaderModel.setSyb_sessionToken("");
		    SCNetHttpAPI.getInstance().setHeader(mHeaderModel);
		    ValredorAPIImpl.getInstance(mContext).setHeader(mHeaderModel);
		    
		    if (mSCStaffModelList != null && mSCStaffModelList.size() > 0) {
		        
		        for (int index = 0; index < mSCStaffModelList.size(); index ++ ) {
		            
		            // deleteInTx removes all matching header rows for this staff in one
		            // transaction.
		            scHeaderModelDao.deleteInTx(scHeaderModelDao.queryBuilder().where(
		                SCHeaderModelDao.Properties.Syb_operatorCode.eq(mSCStaffModelList.get(index).getPersonID())).list());
		            // The staff row is deleted rather than unflagged, so getAccountInfo()
		            // afterwards finds no logged-in person and reports code 1001.
		            mSCStaffModelDao.delete(mSCStaffModelList.get(index));
		        }
		        
		        mInterface.onSuccess(null, mScSuccess, null);
		        
		    } else {
		        
		        mInterface.onSuccess(null, mScSuccess, null);
		    }
            
        } catch (Exception e) {
            
            errorHappen(e);
            
        }
	    
	}

	/**
	 * Sends the phone, the encodeMD5 digest of the new password and the verification code as a
	 * JSON body. The three fields are checked in that order, and no network check is made before
	 * sending.
	 */
	@Override
	public void resetPassword(String _strUserName, String _strNewPsw,
			String _strVeifyCode) {
		
		try {
            
            checkContextAndCallBack();
            
            if (_strUserName == null || TextUtils.isEmpty(_strUserName)) {
                
                mScError.setErrorCode(1001);
                throw new SCException(SCConstants.
                    SCErrorCode.get(1001).toString());
            }
            
            if (_strNewPsw == null || TextUtils.isEmpty(_strNewPsw)) {
                
                mScError.setErrorCode(1002);
                throw new SCException(SCConstants.SCErrorCode.
                    get(1002).toString());
            }
            
            if (_strVeifyCode == null || TextUtils.isEmpty(_strVeifyCode)) {
                
                mScError.setErrorCode(1004);
                throw new SCException(SCConstants.
                    SCErrorCode.get(1004).toString());
            }
            
            SCResetPasswordModel _scResetPasswordModel = new SCResetPasswordModel();
            _scResetPasswordModel.setMobile(_strUserName);
            _scResetPasswordModel.setNewPassword(SCUtil.encodeMD5(_strNewPsw));
            _scResetPasswordModel.setVerifyMsg(_strVeifyCode);
            
            StringEntity stringEntity = new StringEntity(JSON.toJSONString(_scResetPasswordModel), "UTF-8");
            
            stringEntity.setContentType("application/json");
            
            SCNetHttpAPI.getInstance().resetPassword(stringEntity, mResetPasswordJsonHttpResponseHandler, mContext, false);
            
        } catch (SCException e) {
            
            errorHappen(e);
            
        } catch (Exception e) {
            
            errorHappen(e);
            
        }
	}

	/**
	 * Uploads a local image as the staff avatar. The checks run in order: path present, file
	 * exists, size not above 1024 * 1024 as SCUtil.getFileSize measures it, then account id
	 * present. The first failing check decides the code. The file goes as the part named "File",
	 * and accountId is passed separately to SCNetHttpAPI.uploadAvatar.
	 */
	@Override
	public void uploadAvatar(String _strLocalAvatarPath, String accountId) {
		
		 try {
	            
	            checkContextAndCallBack();
	            
	            if (_strLocalAvatarPath == null || TextUtils.isEmpty(_strLocalAvatarPath)) {
	                
	                mScError.setErrorCode(1019);
	                throw new SCException(SCConstants.SCErrorCode.
	                    get(1019).toString());
	            }
	            
	            if (!SCUtil.isFileExist(_strLocalAvatarPath)) {
	                
	                mScError.setErrorCode(1020);
	                throw new SCException(SCConstants.SCErrorCode.
	                    get(1020).toString());
	            }
	            
	            // A size of exactly 1024 * 1024 passes; only a larger value is rejected with code
	            // 1021.
	            if (SCUtil.getFileSize(_strLocalAvatarPath) > (1024 * 1024)) {
	                
	                mScError.setErrorCode(1021);
	                throw new SCException(SCConstants.SCErrorCode.
	                    get(1021).toString());
	            }
	            
	            if (accountId == null || TextUtils.isEmpty(accountId)) {
	                
	                mScError.setErrorCode(1012);
	                throw new SCException(SCConstants.SCErrorCode.
	                    get(1012).toString());
	            }
	            
	            RequestParams requestParams = new RequestParams();
	            requestParams.put("File", new File(_strLocalAvatarPath));
	            
	            SCNetHttpAPI.getInstance().uploadAvatar(
	            		requestParams,
	            		mAvatarJsonHttpResponseHandler,
	                    false,
	                    accountId);
	            
	        } catch (SCException e) {
	            
	            errorHappen(e);
	            
	        } catch (Exception e) {
	            
	            errorHappen(e);
	            
	        }
	    
	}

	/**
	 * Searches staff by a name fragment. A null style means a local-only search. LOCALANDSERVER
	 * answers from the table first and then asks the server, so onSuccess can fire twice, and
	 * unknown styles fall back to local.
	 */
	@Override
	public void getAccount(String _strParamValue, int _nPageIndex, int _nPageSize,
			SCEnum.STYLE_GETDATA style) {
		
	    try {
            
            checkContextAndCallBack();
            
            // A zero page or size short-circuits with a null-data success before the style is
            // examined.
            if (_nPageIndex == 0 || _nPageSize == 0) {
                
                mInterface.onSuccess(null, mScSuccess, null);
                
            } else {
                
                if (style == null) {
                    
                    getStaffFromLocal(_nPageIndex, _nPageSize, _strParamValue);
                    
                    return;
                }
                
                switch (style) {
                    
                case LOCALONLY:
                    
                    getStaffFromLocal(_nPageIndex, _nPageSize, _strParamValue);
                    
                    break;
                    
                case SERVERONLY:
                    
                    getStaffFromServer(_nPageIndex, _nPageSize, _strParamValue);
                    
                    break;
                    
                case LOCALANDSERVER:
                    
                    getStaffFromLocal(_nPageIndex, _nPageSize, _strParamValue);
                    
                    getStaffFromServer(_nPageIndex, _nPageSize, _strParamValue);
                    
                    break;
                    
                default:
                    
                    getStaffFromLocal(_nPageIndex, _nPageSize, _strParamValue);
                    
                    break;
                }
                
            }
            
        } catch (SCException e) {
            
            errorHappen(e);
            
        } catch (Exception e) {
            
            errorHappen(e);
            
        }
	    
	}
	
	/**
	 * Same dispatch as the name search, but filtered by the company code of an SCSearchModel. The
	 * model is cast inside the helpers, so a different model type ends in errorHappen.
	 */
	@Override
	public void getAccount(SCBaseModel model, int page, int count,SCEnum.STYLE_GETDATA style) {
	    
        try {
            
            checkContextAndCallBack();
            
            if (page == 0 || count == 0) {
                
                mInterface.onSuccess(null, mScSuccess, null);
                
            } else {
                
                if (style == null) {
                    
                    getStaffFromLocal(page, count, model);
                    
                    return;
                }
                
                switch (style) {
                    
                case LOCALONLY:
                    
                    getStaffFromLocal(page, count, model);
                    
                    break;
                    
                case SERVERONLY:
                    
                    getStaffFromServer(page, count, model);
                    
                    break;
                    
                case LOCALANDSERVER:
                    
                    getStaffFromLocal(page, count, model);
                    
                    getStaffFromServer(page, count, model);
                    
                    break;
                    
                default:
                    
                    getStaffFromLocal(page, count, model);
                    
                    break;
                }
                
            }
            
        } catch (SCException e) {
            
            errorHappen(e);
            
        } catch (Exception e) {
            
            errorHappen(e);
            
        }
        
    }

	/**
	 * Searches the users served by one staff member by user name. A null model gives code 1001,
	 * and paging and style dispatch follow the other getAccount overloads. The server branch goes
	 * through mGetStaffUserJsonHttpResponseHandler, so the replies are stored as users.
	 */
	@Override
	public void getAccount(SCBaseModel _scBaseModel, String strKeyWord, int _nPageIndex,
			int _nPageSize, SCEnum.STYLE_GETDATA style) {
		
	    try {
        
	        checkContextAndCallBack();
	    	    
		    if (_scBaseModel == null) {
		        
		        mScError.setErrorCode(1001);
		        throw new SCException(SCConstants.SCErrorCode.get(1001).toString());
		    }
	        
	        // An empty keyword makes the LIKE pattern "%%", which matches every non-null UserName
	        // for that staff member.
	        if (strKeyWord == null) {
	            
	            strKeyWord = "";
	        }
	        
	        if (_nPageIndex == 0 || _nPageSize == 0) {
	            
	            mInterface.onSuccess(null, mScSuccess, null);
	            
	        } else {
	            
	            SCStaffModel staffModel = (SCStaffModel)_scBaseModel;
	            
	            if (style == null) {
	                
	                getUserFromLocal(_nPageIndex, _nPageSize, strKeyWord, staffModel);
	                
	                return;
	            }
	            
	            switch (style) {
                
	            case LOCALONLY:
	                
	                getUserFromLocal(_nPageIndex, _nPageSize, strKeyWord, staffModel);
	                
	                break;
	                
	            case SERVERONLY:
	                
	                getStaffFromServer(_nPageIndex, _nPageSize, strKeyWord, staffModel);
	                
	                break;
	                
	            case LOCALANDSERVER:
	                
	                getUserFromLocal(_nPageIndex, _nPageSize, strKeyWord, staffModel);
	                
	                getStaffFromServer(_nPageIndex, _nPageSize, strKeyWord, staffModel);
	                
	                break;
	                
	            default:
	                
	                getUserFromLocal(_nPageIndex, _nPageSize, strKeyWord, staffModel);
	                
	                break;
	            }
	            
		    }
	        
	    } catch (SCException e){
        
			errorHappen(e);
			
		} catch (Exception e) {
		    
			errorHappen(e);
			
		}
        
	}

	@Override
	public void getAccount(SCBaseModel _scBaseModel, SCEnum.STYLE_GETDATA style) {
		
		
	}

	@Override
	public void getAccount(List<?> _scBaseModelList, SCEnum.STYLE_GETDATA style) {
		
	}

	@Override
	public void deleteAccount(SCBaseModel _scBaseModel, SCEnum.STYLE_GETDATA style) {
		
		
	}

	@Override
	public void deleteAccount(List<?> _scBaseModelList, SCEnum.STYLE_GETDATA style) {
		

	}

	@Override
	public void addAccount(List<?> _scBaseModelList, SCEnum.STYLE_GETDATA style) {
		

	}

	/**
	 * Sends edited staff data to the server. No local-only edit exists, so LOCALONLY and any
	 * unlisted style end in addError with code 1011, and LOCALANDSERVER behaves like SERVERONLY.
	 * The network check comes before the style, so an offline call gets 1005 even for LOCALONLY.
	 */
	@Override
	public void modifyAccount(SCBaseModel _scBaseModel, SCEnum.STYLE_GETDATA style) {
		
		try {
            
            checkContextAndCallBack();
            
            if (_scBaseModel == null) {
                
                mScError.setErrorCode(1006);
                throw new SCException(SCConstants.SCErrorCode.
                    get(1006).toString());
            }
            
            if (!SCUtil.isNetworkConnected(mContext)) {
                
                mScError.setErrorCode(1005);
                throw new SCException(SCConstants.SCErrorCode.
                    get(1005).toString());
            }
            
            switch (style) {
            case LOCALONLY:

                addError();

                break;

            case SERVERONLY:

                addStaffToServer(_scBaseModel);

                break;

            case LOCALANDSERVER:

                addStaffToServer(_scBaseModel);

                break;

            default:

                addError();

                break;
            }
            
        } catch (SCException e) {
            
            errorHappen(e);
            
        } catch (UnsupportedEncodingException e) {
        
            errorHappen(e);
            
        } catch(Exception e){
            
            errorHappen(e);
        }
		
	}

	/**
	 * Adds an account by logging it in. The model's account and the encodeMD5 digest of its
	 * password go to the login endpoint with the login handler, so on success that staff becomes
	 * the logged-in row and the session header is replaced. The model must be an SCStaffModel.
	 */
	@Override
	public void addAccount(SCBaseModel _scBaseModel, SCEnum.STYLE_GETDATA style) {
		
        try {

            checkContextAndCallBack();

            if (_scBaseModel == null) {

                mScError.setErrorCode(1006);
                throw new SCException(SCConstants.SCErrorCode.
                    get(1006).toString());
            }

            SCStaffModel mScStaffModel = (SCStaffModel)_scBaseModel;
            
            if (mScStaffModel.getAccount() == null || TextUtils.isEmpty(mScStaffModel.getAccount())) {

                mScError.setErrorCode(1001);
                throw new SCException(SCConstants.SCErrorCode.
                    get(1001).toString());
            }
            
            if (mScStaffModel.getPassword() == null || TextUtils.isEmpty(mScStaffModel.getPassword())) {

                mScError.setErrorCode(1002);
                throw new SCException(SCConstants.SCErrorCode.
                    get(1002).toString());
            }
            
            if (!SCUtil.isNetworkConnected(mContext)) {

                mScError.setErrorCode(1005);
                throw new SCException(SCConstants.SCErrorCode.
                    get(1005).toString());
            }

            RequestParams requestParams = new RequestParams();

            requestParams.put("account", mScStaffModel.getAccount());
            requestParams.put("password", SCUtil.encodeMD5(mScStaffModel.getPassword()));

            SCNetHttpAPI.getInstance().login(requestParams, mLoginJsonHttpResponseHandler, false);
            
        } catch (SCException e) {

            errorHappen(e);

        } catch (Exception e) {

            errorHappen(e);

        }
		
	}

	@Override
	public void modifyAccount(List<?> _scBaseModelList, SCEnum.STYLE_GETDATA style) {
		
	}
	
	/**
	 * Always throws, after setting code 1011 on mScError; modifyAccount uses it for styles that
	 * have no local implementation.
	 */
	private void addError() throws SCException{
        
        mScError.setErrorCode(1011);
        throw new SCException(SCConstants.SCErrorCode.
            get(1011).toString());
        
    }

    /**
     * Parses a staff reply and stores it. Each array element replaces mStaffModel, so with several
     * elements every one is stored, but only the last is reported and used for the header and
     * SC_ACCOUNT_ID. With an empty array the freshly built SCStaffModel is reported without being
     * stored. isLogin selects how checkStaffInfoStatus writes the row; isAvatar keeps the stored
     * logged-in record and changes only its avatar.
     */
    private void getStaffInfo(JSONObject response, Boolean isLogin, Boolean isAvatar) {
        try {
            SCStaffModel mStaffModel = new SCStaffModel();
            
            SCStaffModelDao mStaffModelDao = SCDBHelper.getmInstance(mContext).
                    getmDaoSession().getSCStaffModelDao();
            
            // SCSDKCore pulls the data array out of the response and is given the shared mScError
            // and mScSuccess. Failures raised while extracting go to the catches below.
            JSONArray mPatientsInfoArray = SCSDKCore.getInstance(mContext).
                    getSybDataFromResponseToJsonArray(response, mScError, mScSuccess);
            
            for (int i = 0; i < mPatientsInfoArray.length(); i++) {
                
                JSONObject e = mPatientsInfoArray.getJSONObject(i);
                
                SCStaffModel mStaffModelTmp = JSON.parseObject(e.toString(), SCStaffModel.class);
                
                mStaffModel = mStaffModelTmp;
                
                // The flag is set before the avatar merge; on the avatar path this model is then
                // swapped for the stored row, which keeps its own IsLogin.
                mStaffModel.setIsLogin(isLogin);
                
                if (isAvatar) {
                    
                    // getAccountInfo() looks up the logged-in person, not the PersonID in the
                    // reply. When nobody is logged in it returns null after calling errorHappen,
                    // and the reply's model is then stored as it came.
                    List<?> mSCStaffList = getAccountInfo();
                    
                    if (mSCStaffList != null && mSCStaffList.size() > 0) {
                        
                        // 记录当前传过来的头像
                        String tmpAvatar = mStaffModel.getAvatar();
                        
                        // Example: stored row {PersonID A, old avatar}, reply {PersonID A, new
                        // avatar}. The stored row object, now holding the new avatar, goes to
                        // checkStaffInfoStatus, which finds PersonID A and updates that row.
                        mStaffModel = (SCStaffModel)mSCStaffList.get(0);
                        
                        mStaffModel.setAvatar(tmpAvatar);
                    }
                }
                
                // Called per element. On a login reply with several elements, each write deletes
                // the previously logged-in rows, so only the last element stays flagged as logged
                // in.
                checkStaffInfoStatus(isLogin, mStaffModel, mStaffModelDao);
            }
            
            // Note:如果是登录，请求的header的值
            if (isLogin) {
                
                // The session token is read from the top level of the response, not from the data
                // array. A missing key throws JSONException, and the success callback is then not
                // reached.
                String ssession = response.getString("syb_sessionToken");
                
                SCHeaderModel header = new SCHeaderModel();
                
                header.setSyb_appId(mAppId);
                header.setSyb_appKey(mAppKey);
                header.setSyb_sessionToken(ssession);
                header.setSyb_operatorCode(mStaffModel.getPersonID());
                
                SCHeaderModelDao scHeaderModelDao = SCDBHelper.getmInstance(mContext)
                        .getmDaoSession().getSCHeaderModelDao();

                List<SCHeaderModel> headerModelList = scHeaderModelDao
                        .queryBuilder()
                        .where(SCHeaderModelDao.Properties.Syb_operatorCode
                                .eq(mStaffModel.getPersonID())).list();

                // Existing header rows for this operator are removed before the insert, so this
                // path leaves one stored header per person.
                if (headerModelList != null) {
                    for (int index = 0; index < headerModelList.size(); index++) {

                        scHeaderModelDao.delete(headerModelList.get(index));
                    }
                }

                // The new header is stored and then installed on SCNetHttpAPI, carrying the app id
                // and key from mAppId and mAppKey, the session token and the operator code.
                scHeaderModelDao.insert(header);
                
                // ===========================修改请求中的Header==============================
                SCNetHttpAPI.getInstance().setHeader(header);
            }

            
            // 全局变量用来保存当前专员的Id
            SCConstants.SC_ACCOUNT_ID = mStaffModel.getPersonID();
            
            // SC_ACCOUNT_ID was just set to this model's PersonID, so that global follows the most
            // recently parsed staff, including after profile fetches and edits, not only logins.
            mInterface.onSuccess(mStaffModel, mScSuccess, null);
            
        } catch (SecurityException e) {

            errorHappen(e);

        } catch (IllegalArgumentException e) {

            errorHappen(e);

        } catch (JSONException e) {

            errorHappen(e);

        } catch (SCException e) {

            errorHappen(e);

        } catch (Exception e) {

            errorHappen(e);
        }
        
    }
    
    /**
     * Parses a reset-password reply without storing it. It sends one onSuccess per returned staff
     * object, and an onFailure with the shared mScError when an element parses to null. An empty
     * array produces no callback from this method.
     */
    private void resetStaffInfo(JSONObject response) {
        try {
            
            JSONArray mPatientsInfoArray = SCSDKCore.getInstance(mContext).
                    getSybDataFromResponseToJsonArray(response, mScError, mScSuccess);

            for (int i = 0; i < mPatientsInfoArray.length(); i++) {

                JSONObject e = mPatientsInfoArray.getJSONObject(i);

                SCStaffModel mStaffModelTmp = JSON.parseObject(e.toString(), SCStaffModel.class);

                if (mStaffModelTmp != null) {

                    mInterface.onSuccess(mStaffModelTmp, mScSuccess, null);
                }
                else {

                    mInterface.onFailure(null, mScError, null);
                }

            }

        } catch (SecurityException e) {

            errorHappen(e);

        } catch (IllegalArgumentException e) {

            errorHappen(e);

        } catch (JSONException e) {

            errorHappen(e);

        } catch (SCException e) {

            errorHappen(e);

        } catch (Exception e) {

            errorHappen(e);
        }

    }
       
    /**
     * Writes one parsed staff row. For a login, every row flagged IsLogin is deleted and the model
     * is inserted with IsLogin true. Otherwise the row with the same PersonID keeps its database
     * id and IsLogin flag while its other columns take the new values; with no match, the model is
     * inserted as it is. Example: stored row id 7, PersonID A, IsLogin true; a profile fetch for A
     * updates row 7, which stays logged in.
     */
    private void checkStaffInfoStatus(Boolean isLogin, SCStaffModel mStaffModel, SCStaffModelDao mStaffModelDao) {
        if (isLogin) {

            List<SCStaffModel> staffListTmp = mStaffModelDao.queryBuilder().where(
                SCStaffModelDao.Properties.IsLogin.eq(true)).list();

            mStaffModel.setIsLogin(true);

            if (staffListTmp != null && staffListTmp.size() > 0) {

                for (int index = 0; index < staffListTmp.size(); index ++ ) {

                    // Only rows flagged IsLogin are removed. A row with the same PersonID that is
                    // not flagged stays beside the inserted one.
                    mStaffModelDao.delete(staffListTmp.get(index));
                }

                mStaffModelDao.insert(mStaffModel);

            } else {

                mStaffModelDao.insert(mStaffModel);
            }

        } else {

            List<SCStaffModel> staffListTmp = mStaffModelDao.queryBuilder().where(
                SCStaffModelDao.Properties.PersonID.eq(mStaffModel.getPersonID())).list();

            if (staffListTmp != null && staffListTmp.size() > 0) {

                // Copying the stored id is what makes update target the existing row; copying the
                // flag keeps a profile refresh from changing who is logged in.
                mStaffModel.setId(staffListTmp.get(0).getId());
                mStaffModel.setIsLogin(staffListTmp.get(0).getIsLogin());
                mStaffModelDao.update(mStaffModel);

            } else {

                mStaffModelDao.insert(mStaffModel);
            }

        }
    }
    
    /**
     * Extracts the verification message from a reply. When several elements arrive the last one
     * wins, and with an empty array the message of a freshly built SCStaffModel is reported.
     */
    private void getVerifyMsg(JSONObject response, Boolean isLogin) {
        try {
            SCStaffModel mStaffModel = new SCStaffModel();
            
            JSONArray mPatientsInfoArray = SCSDKCore.getInstance(mContext).
                    getSybDataFromResponseToJsonArray(response, mScError, mScSuccess);

            for (int i = 0; i < mPatientsInfoArray.length(); i++) {

                JSONObject e = mPatientsInfoArray.getJSONObject(i);

                SCStaffModel mStaffModelTmp = JSON.parseObject(e.toString(), SCStaffModel.class);

                mStaffModel = mStaffModelTmp;
            }

            mInterface.onSuccess(mStaffModel.getVerifyMsg(), mScSuccess, null);

        } catch (SecurityException e) {

            errorHappen(e);

        } catch (IllegalArgumentException e) {

            errorHappen(e);

        } catch (JSONException e) {

            errorHappen(e);

        } catch (SCException e) {

            errorHappen(e);

        } catch (Exception e) {

            errorHappen(e);
        }

    }
    
    /**
     * Issues the remote profile request. Offline, it throws SCException with code 1005 up to
     * getAccountInfo's catch, so in the LOCALANDSERVER case the local result has already been
     * reported before that error.
     */
    private void getStaffInfoFromServer(final String strAccountId) throws Exception {
        
        try {

            if (!SCUtil.isNetworkConnected(mContext)) {

                mScError.setErrorCode(1005);
                throw new SCException(SCConstants.SCErrorCode.get(1005).toString());
            }

            RequestParams _requestParams = new RequestParams();

            // The request carries no parameters; the account id is handed to
            // SCNetHttpAPI.getAccountInfo as its own argument.
            SCNetHttpAPI.getInstance().getAccountInfo(_requestParams, mGetStaffInfoJsonHttpResponseHandler, false, strAccountId);
            
        } catch (SCException e) {
            
            throw e;
            
        } catch (Exception e) {
            
            throw e;
        }
    }
    
    /**
     * Local profile read that reports the first row with this PersonID. A missing row is reported
     * as success with null data, not as an error.
     */
    private void getStaffInfo(String strPersonId) throws SCException{
        
        checkContextAndCallBack();
        
        SCStaffModelDao mSCStaffModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCStaffModelDao();
        
        List<SCStaffModel> mList = mSCStaffModelDao.queryBuilder().where(SCStaffModelDao.Properties.PersonID.eq(strPersonId)).list();
        
        if (mList != null && mList.size() > 0) {
            
            mInterface.onSuccess(mList.get(0), mScSuccess, null);
            
        } else {
            
            mInterface.onSuccess(null, mScSuccess, null);
        }
        
    }
    
    /**
     * Returns the PersonID of the first row flagged IsLogin, or null when none is flagged. When
     * several rows are flagged, the query's order decides which one is returned.
     */
    private String getStaffPersonID() throws SCException{
        
        checkContextAndCallBack();
        
        String personId = null;
        
        SCStaffModelDao mSCStaffModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCStaffModelDao();
        
        List<SCStaffModel> mList = mSCStaffModelDao.queryBuilder().where(
            SCStaffModelDao.Properties.IsLogin.eq(true)).list();
        
        if (mList != null && mList.size() > 0) {
            
            personId = mList.get(0).getPersonID();
        }
        
        return personId;
    }
    
    /**
     * Builds the modify request body from the staff model's fields as SCStaffModifyModel holds
     * them. The PersonID goes separately to modifyAccountInfo, and the argument must be an
     * SCStaffModel for the cast.
     */
    private void addStaffToServer(SCBaseModel _scBaseModel) throws Exception{
        
        try {
            
            SCStaffModifyModel scStaffModifyModel = new SCStaffModifyModel();
            // Serializing the source model and parsing the text as SCStaffModifyModel copies the
            // fields the two classes share by JSON name.
            scStaffModifyModel = JSON.parseObject(JSON.toJSONString(_scBaseModel), SCStaffModifyModel.class);
            
            SCStaffModel staffModel = (SCStaffModel)_scBaseModel;
            
            StringEntity stringEntity = new StringEntity(JSON.toJSONString(scStaffModifyModel), "UTF-8");
            
            stringEntity.setContentType("application/json");

            SCNetHttpAPI.getInstance().modifyAccountInfo(stringEntity, mModifyJsonHttpResponseHandler, false, staffModel.getPersonID(), mContext);
            
        } catch (UnsupportedEncodingException e) {

            throw e;

        } catch(Exception e){
            
            throw e;
        }
    }
    
    /**
     * Local staff search by a PersonName containing the keyword anywhere, then sliced to the
     * requested 1-based page. A null keyword is concatenated as the text "null" into the pattern.
     */
    private void getStaffFromLocal(int _nPageIndex, int _nPageSize, String strKeyWord) {
        
        SCStaffModelDao mSCStaffModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCStaffModelDao();
        
        // 按名字获取专员
        List<SCStaffModel> tmpStaffModels = mSCStaffModelDao.queryBuilder().where(SCStaffModelDao.
            Properties.PersonName.like("%" + strKeyWord + "%")).list();
        
        List<SCStaffModel> newTmpStaffModels = new ArrayList<SCStaffModel>();
        
        // Example: page 3 with size 5 gives indexes 10..14; with 12 matches the page holds only
        // indexes 10 and 11.
        for (int index = (_nPageSize * (_nPageIndex -1)); index < (_nPageSize * _nPageIndex); index ++) {
            
            if (index < tmpStaffModels.size()) {
                
                newTmpStaffModels.add(tmpStaffModels.get(index));
            }
            
        }
        
        // 通过分页进行加载数据
        mInterface.onSuccess(newTmpStaffModels, mScSuccess, null);
    }
    
    /**
     * Company-code filter for the search model. A null model produces no callback at all from this
     * method, and a model that is not an SCSearchModel makes the cast throw.
     */
    private void getStaffFromLocal(int _nPageIndex, int _nPageSize, SCBaseModel model) {
        
        SCStaffModelDao mSCStaffModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCStaffModelDao();
        
        SCSearchModel _scSearchModel = (SCSearchModel)model;
        
        List<SCStaffModel> tmpStaffModels = new ArrayList<SCStaffModel>();
        
        if (_scSearchModel != null) {
            
            // 按机构代码获取专员
            tmpStaffModels = mSCStaffModelDao.queryBuilder().where(SCStaffModelDao.Properties.ComCode.eq(_scSearchModel.getComCode())).list();
            
            List<SCStaffModel> newTmpStaffModels = new ArrayList<SCStaffModel>();
            
            // Same 1-based slicing as the name search: indexes from size*(page-1) up to, but not
            // including, size*page, clipped to the result size.
            for (int index = (_nPageSize * (_nPageIndex -1)); index < (_nPageSize * _nPageIndex); index ++) {
                
                if (index < tmpStaffModels.size()) {
                    
                    newTmpStaffModels.add(tmpStaffModels.get(index));
                }
                
            }
            
            // 通过分页进行加载数据
            mInterface.onSuccess(newTmpStaffModels, mScSuccess, null);
        }
        
    }
    
    /**
     * Users of one staff member, filtered by both ServicePersonId and a UserName substring; both
     * conditions must hold. The result is sliced into the requested 1-based page like the staff
     * searches.
     */
    private void getUserFromLocal(int _nPageIndex, int _nPageSize, String strKeyWord, SCStaffModel staffModel) {
        
        SCUserModelDao mSCUserModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCUserModelDao();
        
        // 获取该专员名下符合关键字的下单者
        List<SCUserModel> tmpUserModels = mSCUserModelDao.queryBuilder().where(
            SCUserModelDao.Properties.ServicePersonId.eq(staffModel.getPersonID()),
            SCUserModelDao.Properties.UserName.like("%" + strKeyWord + "%")).list();
        
        List<SCUserModel> newTmpUserModels = new ArrayList<SCUserModel>();
        
        for (int index = (_nPageSize * (_nPageIndex -1)); index < (_nPageSize * _nPageIndex); index ++) {
            
            if (index < tmpUserModels.size()) {
                
                newTmpUserModels.add(tmpUserModels.get(index));
            }
            
        }
        
        // 通过分页进行加载数据
        mInterface.onSuccess(newTmpUserModels, mScSuccess, null);
        
    }
    
    /**
     * Offline, code 1005 and its message are recorded on mScError, and the local search result is
     * reported as success instead. Online, the name search is sent with type "search", and the
     * reply goes to analyzeResponse.
     */
    private void getStaffFromServer(int _nPageIndex, int _nPageSize, String strKeyWord) throws Exception{
        
        try {
            
            if (!SCUtil.isNetworkConnected(mContext)) {

                mScError.setErrorCode(1005);
                mScError.setStrErrorReason(SCConstants.SCErrorCode.get(1005).toString());
                
                getStaffFromLocal(_nPageIndex, _nPageSize, strKeyWord);
                
            } else {
                
                RequestParams _requestParams = new RequestParams();
                
                _requestParams.put("type", "search");
                _requestParams.put("name", strKeyWord);
                // page and count are put as ints here, while getOrderAccount adds them as strings.
                _requestParams.put("page", _nPageIndex);
                _requestParams.put("count", _nPageSize);
                
                SCNetHttpAPI.getInstance().getAccount(_requestParams, mGetAccountJsonHttpResponseHandler, false);
                
            }
        } catch(Exception e){
            
            throw e;
        }
    }
    
    /**
     * Online, this uses the two-argument getAccount overload with the user handler, so replies are
     * parsed as SCUserModel and stored by UserId. Offline, it answers from the local user table
     * with code 1005 recorded.
     */
    private void getStaffFromServer(int _nPageIndex, int _nPageSize, String strKeyWord, SCStaffModel staffModel) throws Exception{
        
        try {
            
            if (!SCUtil.isNetworkConnected(mContext)) {

                mScError.setErrorCode(1005);
                mScError.setStrErrorReason(SCConstants.SCErrorCode.get(1005).toString());
                
                getUserFromLocal(_nPageIndex, _nPageSize, strKeyWord, staffModel);
                
            } else {
                
                RequestParams _requestParams = new RequestParams();
                
                _requestParams.put("personId", staffModel.getPersonID());
                _requestParams.put("word", strKeyWord);
                _requestParams.put("page", _nPageIndex);
                _requestParams.put("count", _nPageSize);
                
                SCNetHttpAPI.getInstance().getAccount(_requestParams, mGetStaffUserJsonHttpResponseHandler);
                
            }
        } catch(Exception e){
            
            throw e;
        }
    }
    
    /**
     * The cast runs before the network test, so a wrong model type fails even offline. Online, the
     * company code is sent under the name "comcode" to getAccountWithComCode.
     */
    private void getStaffFromServer(int _nPageIndex, int _nPageSize, SCBaseModel model) throws Exception{
        
        try {
            
            SCSearchModel _scSearchModel = (SCSearchModel)model;
            
            if (!SCUtil.isNetworkConnected(mContext)) {

                mScError.setErrorCode(1005);
                mScError.setStrErrorReason(SCConstants.SCErrorCode.get(1005).toString());
                
                getStaffFromLocal(_nPageIndex, _nPageSize, model);
                
            } else {
                
                RequestParams _requestParams = new RequestParams();
                
                _requestParams.put("comcode", _scSearchModel.getComCode());
                _requestParams.put("page", _nPageIndex);
                _requestParams.put("count", _nPageSize);
                
                SCNetHttpAPI.getInstance().getAccountWithComCode(_requestParams, mGetAccountJsonHttpResponseHandler);
                
            }
        } catch(Exception e){
            
            throw e;
        }
    }
    
    /**
     * Parses a staff list reply, hands the same array to TaskWithResult on the inherited
     * mSQLExecutorService, and reports the list at once. The listener can therefore see the data
     * before it is written locally, and mFuture holds the most recently submitted task.
     */
    private void analyzeResponse(JSONObject response){
        try {
            
            JSONArray mPatientsInfoArray = SCSDKCore.getInstance(mContext).
                    getSybDataFromResponseToJsonArray(response, mScError, mScSuccess);
            
            List<SCStaffModel> newTmpStaffModelList = new ArrayList<SCStaffModel>();
            
            for (int i = 0; i < mPatientsInfoArray.length(); i++) {
                
                JSONObject e = mPatientsInfoArray.getJSONObject(i);
                
                SCStaffModel staffModel = JSON.parseObject(e.toString(), SCStaffModel.class);
                
                newTmpStaffModelList.add(staffModel);
            }
            
            TaskWithResult task = new TaskWithResult(mPatientsInfoArray);
            
            // Each element is parsed twice: here for the callback, and again in the task for
            // storage. A failure inside the task is held in the returned Future and is not passed
            // to errorHappen here.
            mFuture = mSQLExecutorService.submit(task);
            
            mInterface.onSuccess(newTmpStaffModelList, mScSuccess, null);
            
        } catch (SCException e) {
            
            errorHappen(e);
            
        } catch (JSONException e) {
            
            errorHappen(e);
            
        } catch (Exception e) {
            
            errorHappen(e);
        }
    }
    
    /**
     * Background writer for staff lists. call parses each JSON element again and upserts it with
     * saveInfoToLocal, logging each save. It returns null, so the Future's value carries no data.
     */
    private class TaskWithResult implements Callable<String> {

        private JSONArray mArray;
        
        public TaskWithResult(JSONArray array) {
            
            mArray = array;
        }
       
        @Override
        public String call() throws Exception {
            
            try {

                // The loop stops at the first element that fails; elements saved before it stay in
                // the table.
                for (int i = 0; i < mArray.length(); i++) {

                    JSONObject e = mArray.getJSONObject(i);

                    SCStaffModel staffModel = JSON.parseObject(e.toString(), SCStaffModel.class);

                    saveInfoToLocal(staffModel);
                    
                    SCLog.i(getClass().toString(), "保存专员信息到本地数据库");
                }

            } catch (JSONException e) {

                throw e;

            } catch (Exception e) {

                throw e;
            }

            return null;
        }

    }
    
    /**
     * Upsert keyed by PersonID; null models are skipped. With a stored match only the row id is
     * copied, so every other column, IsLogin included, takes the parsed model's value. Without a
     * match the model is inserted.
     */
    private void saveInfoToLocal(SCStaffModel mSCStaffModel) throws Exception {
        
        if (mSCStaffModel != null) {

            try {

                SCStaffModelDao mSCStaffModelDao = SCDBHelper.getmInstance(mContext).
                        getmDaoSession().getSCStaffModelDao();

                List<SCStaffModel> list = mSCStaffModelDao.queryBuilder().where(
                    SCStaffModelDao.Properties.PersonID.eq(mSCStaffModel.getPersonID())).list();

                if (list != null && list.size() > 0) {

                    mSCStaffModel.setId(list.get(0).getId());
                    
                    mSCStaffModelDao.update(mSCStaffModel);

                } else {

                    mSCStaffModelDao.insert(mSCStaffModel);

                }

            } catch (Exception e) {

                throw e;
            }

        }
    }
    
    /**
     * Parses a user list reply, upserts each SCUserModel by UserId on the calling thread, and
     * reports the whole list. A failure on one element stops the loop, leaves earlier users saved
     * and goes to errorHappen instead of onSuccess.
     */
    private void getStaffUser(JSONObject response) {
        try {
            @SuppressWarnings("unused")
            SCUserModelDao mUserModelDao = SCDBHelper.getmInstance(mContext).
                    getmDaoSession().getSCUserModelDao();
            
            JSONArray mUsersArray = SCSDKCore.getInstance(mContext).
                    getSybDataFromResponseToJsonArray(response, mScError, mScSuccess);
            
            List<SCUserModel> mList = new ArrayList<SCUserModel>();
            
            for (int i = 0; i < mUsersArray.length(); i++) {
                
                JSONObject e = mUsersArray.getJSONObject(i);
                
                SCUserModel userModel = JSON.parseObject(e.toString(), SCUserModel.class);
                
                saveInfoToLocal(userModel);
                
                mList.add(userModel);
            }
            
            mInterface.onSuccess(mList, mScSuccess, null);
            
        } catch (SecurityException e) {

            errorHappen(e);

        } catch (IllegalArgumentException e) {

            errorHappen(e);

        } catch (JSONException e) {

            errorHappen(e);

        } catch (SCException e) {

            errorHappen(e);

        } catch (Exception e) {

            errorHappen(e);
        }

    }
    
    /**
     * The same upsert for users, keyed by UserId. The stored row id is reused so that update
     * overwrites that row; otherwise the user is inserted, and null users are skipped.
     */
    private void saveInfoToLocal(SCUserModel mSCUserModel) throws Exception {
        
        if (mSCUserModel != null) {

            try {

                SCUserModelDao mUserModelDao = SCDBHelper.getmInstance(mContext).
                        getmDaoSession().getSCUserModelDao();

                List<SCUserModel> list = mUserModelDao.queryBuilder().where(
                    SCUserModelDao.Properties.UserId.eq(mSCUserModel.getUserId())).list();

                if (list != null && list.size() > 0) {

                    mSCUserModel.setId(list.get(0).getId());
                    
                    mUserModelDao.update(mSCUserModel);

                } else {

                    mUserModelDao.insert(mSCUserModel);

                }

            } catch (Exception e) {

                throw e;
            }

        }
    }

}
