/*
 * Shared base for SDK API classes. The constructor prepares default error and success objects,
 * loads request header values and creates the executors that subclasses use. The header comes from
 * the app's manifest meta-data and from the local database's session row for the logged-in user or
 * staff member, and is then pushed into both HTTP clients. Failures during this setup go through
 * errorHappen, which either broadcasts a logout or reports to the callback or the log.
 */
package com.valredor.sdk.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.valredor.sdk.api.SCNetHttpAPI;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCConstants;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.exception.SCException;
import com.valredor.sdk.model.SCHeaderModel;
import com.valredor.sdk.model.SCHeaderModelDao;
import com.valredor.sdk.model.SCStaffModel;
import com.valredor.sdk.model.SCStaffModelDao;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.model.SCUserModelDao;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.utils.SCLog;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public abstract class SCBaseAPI extends SCBaseObject {

	protected Context mContext;
	protected SCResultInterface mInterface;
	protected ExecutorService mExecutorService;
	protected ExecutorService mSQLExecutorService;
	protected Future<?> mFuture;
	/**
	 * Static, so it is shared by all instances and defaults to false on the first construction; it
	 * selects whether setHeader reads logged-in user rows or staff rows.
	 */
	protected static Boolean isUser;

	protected SCSuccess mScSuccess;
	protected SCError mScError;
	
	protected SCHeaderModel mHeaderModel;


	public SCBaseAPI(Context context) {

		mContext = context;

		// The default error carries code 1000 and its mapped message. Later steps change its code
		// and reasons in place, so this one object is what gets reported for each failure.
		if (mScError == null) {
			mScError = new SCError(1000, SCConstants.SCErrorCode.get(1000).toString(), "", "");
		}

		if (mScSuccess == null) {
			mScSuccess = new SCSuccess(SCConstants.SCSuccessCode.get(3000).toString(), 3000, "");
		}
		
		if (isUser == null) {
		    isUser = false;
        }
			
		// Runs before the executors are created, so the manifest and database reads happen on the
		// constructing thread.
		setHeader(mContext, isUser);
		
		if (mExecutorService == null) {
			// Pool size is min(5, available processors): 8 cores gives 5 threads, 2 cores gives 2.
			int threadPoolNumber = 5;
			if (Runtime.getRuntime().availableProcessors() < threadPoolNumber) {
				threadPoolNumber = Runtime.getRuntime().availableProcessors();
			}
			SCLog.i("线程池大小：", String.valueOf(threadPoolNumber));

			// 创建http访问线程池，线程数不超过CPU核数
			mExecutorService = Executors.newFixedThreadPool(threadPoolNumber);
			// 创建数据库访问单线程线程池
			mSQLExecutorService = Executors.newSingleThreadScheduledExecutor();
		}
	}

	/**
	 * If the message equals the error text mapped to key 1, only the logout broadcast is sent. Any
	 * other message is copied into both reason fields of mScError and passed to onFailure, or
	 * logged when no callback is set. A null exception is ignored.
	 */
	protected void errorHappen(Exception e) {
		if (e != null) {
		    if(e.getMessage().equals(SCConstants.SCErrorCode.get(1))){
		        if (mContext != null) {
                    Intent intent = new Intent("BROADCAST_RECEIVER_LOGOUT");
                    mContext.sendBroadcast(intent);
                }
		    }else{
		        mScError.setStrErrorReason(e.getMessage());
	            mScError.setStrExceptionMesage(e.getMessage());
	            if (mInterface != null) {
	                mInterface.onFailure(null, mScError, null);
	            } else {
	                Log.e("ValredorSDK Error", mScError.getStrErrorReason());
	            }

		    }
			
		}
	}

	/**
	 * Precondition check for subclasses, with the context checked first. A missing context sets
	 * code 2001 and throws; otherwise a missing callback sets code 2002 and throws.
	 */
	protected void checkContextAndCallBack() throws SCException {
		if (mContext == null) {
			mScError.setErrorCode(2001);
			throw new SCException(SCConstants.SCErrorCode.get(2001).toString());
		}

		if (mInterface == null) {
			mScError.setErrorCode(2002);
			throw new SCException(SCConstants.SCErrorCode.get(2002).toString());
		}

	}
	
	
	/**
	 * Builds the header only when none exists yet, then hands that one object to both the
	 * SCNetHttpAPI and ValredorAPIImpl singletons. Any exception goes to errorHappen instead of
	 * escaping the constructor. If the app key step throws, the operator lookup and the push to
	 * the clients are both skipped.
	 */
	private void setHeader(Context context, Boolean isUser) {
        try {

            if (mHeaderModel == null) {
                mHeaderModel = new SCHeaderModel();
                setAppIdAndAppKey();
                setOperatorCodeAndTokenSeeion(context, isUser);
            }

            if (mHeaderModel != null) {
                SCLog.e("TAG", " msg == " + mHeaderModel.getSyb_appId());
                SCLog.e("TAG", " msg == " + mHeaderModel.getSyb_appKey());
                SCNetHttpAPI.getInstance().setHeader(mHeaderModel);
                ValredorAPIImpl.getInstance(mContext).setHeader(mHeaderModel);
            } else {
                mScError.setErrorCode(2003);
                throw new SCException(SCConstants.SCErrorCode.get(2003).toString());
            }

        } catch (SCException exception) {
            errorHappen(exception);
        } catch (PackageManager.NameNotFoundException exception) {
            errorHappen(exception);
        } catch (Exception exception) {
            errorHappen(exception);
        }
    }
	
	/**
	 * Expects meta-data VALREDOR_APPKEY in the form "appId#appKey"; text after a second '#' is
	 * ignored.
	 */
	private void setAppIdAndAppKey() throws PackageManager.NameNotFoundException, SCException{
        // String.split drops trailing empty pieces. So "id#key" gives appId "id" and appKey "key",
        // while "id#" or "id" yields a single piece and fails with code 2003.
        ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
        String appInformation = appInfo.metaData.getString("VALREDOR_APPKEY");
        if (appInformation != null && appInformation.length() > 0) {
            String[] split = appInformation.split("#");
            if (split != null && split.length > 1) {
            	mHeaderModel.setSyb_appId(split[0]);
            	mHeaderModel.setSyb_appKey(split[1]);
			}else{
			    mScError.setErrorCode(2003);
	            throw new SCException(SCConstants.SCErrorCode.get(2003).toString());
			}
        }else{
            mScError.setErrorCode(2003);
            throw new SCException(SCConstants.SCErrorCode.get(2003).toString());
        }
    }
	
	/**
	 * Selects logged-in rows from the user table, or from the staff table when isUser is false. It
	 * then finds header rows whose operator code equals that person's userId or personID. Each
	 * match overwrites the operator code and session token, so the last row read wins; with no
	 * match, both fields stay unset.
	 */
	private void setOperatorCodeAndTokenSeeion(Context context, boolean isUser) throws SCException{
	    if (isUser) {
            SCUserModelDao scUserModelDao = SCDBHelper.getmInstance(context).getmDaoSession().getSCUserModelDao();
            List<SCUserModel> list = scUserModelDao.queryBuilder().where(SCUserModelDao.Properties.IsLogin.eq((true))).list();
            for (int i = 0; i < list.size(); i++) {
                SCUserModel userModelDB = list.get(i);
                if (userModelDB != null) {
                    SCHeaderModelDao scHeaderModelDao = SCDBHelper.getmInstance(context).getmDaoSession().getSCHeaderModelDao();
                    List<SCHeaderModel> list2 = scHeaderModelDao.queryBuilder().where(SCHeaderModelDao.Properties.Syb_operatorCode.eq(userModelDB.getUserId())).list();
                    if (list2 == null) {
                        mScError.setErrorCode(2003);
                        throw new SCException(SCConstants.SCErrorCode.get(2003).toString());
                    }
                    for (int j = 0; j < list2.size(); j++) {
                    	mHeaderModel.setSyb_operatorCode(list2.get(j).getSyb_operatorCode());
                    	mHeaderModel.setSyb_sessionToken(list2.get(j).getSyb_sessionToken());
                    }
                }
            }
        } else {

            SCStaffModelDao scStaffModelDao = SCDBHelper.getmInstance(context).getmDaoSession().getSCStaffModelDao();
            List<SCStaffModel> list = scStaffModelDao.queryBuilder().where(SCStaffModelDao.Properties.IsLogin.eq((true))).list();
            for (int i = 0; i < list.size(); i++) {
                SCStaffModel userModelDB = list.get(i);
                if (userModelDB != null) {
                    SCHeaderModelDao scHeaderModelDao = SCDBHelper.getmInstance(context).getmDaoSession().getSCHeaderModelDao();
                    List<SCHeaderModel> list2 = scHeaderModelDao.queryBuilder().where(SCHeaderModelDao.Properties.Syb_operatorCode.eq(userModelDB.getPersonID())).list();
                    if (list2 == null) {
                        mScError.setErrorCode(2003);
                        throw new SCException(SCConstants.SCErrorCode.get(2003).toString());
                    }
                    for (int j = 0; j < list2.size(); j++) {
                    	mHeaderModel.setSyb_operatorCode(list2.get(j).getSyb_operatorCode());
                    	mHeaderModel.setSyb_sessionToken(list2.get(j).getSyb_sessionToken());
                    }
                }
            }
        }
    }
}
