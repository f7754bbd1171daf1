/*
 * Fetches the article categories of one category id and passes them to the registered
 * SCResultInterface, reading the local database, the server, or both as the style asks. Of the
 * SCTipsDataInterface methods, only the two-argument getTipsData does any work. A server reply
 * goes through the shared response handler into analyzeResponse. That method returns the parsed
 * list to the caller and submits a TaskWithResult to the SQL executor, which upserts the same rows
 * locally. The request's user id is kept in mUserId so the background save can stamp it on each
 * row.
 */
package com.valredor.sdk.api;

import android.content.Context;

import com.valredor.sdk.api.inter.SCTipsDataInterface;
import com.valredor.sdk.base.SCBaseAPI;
import com.valredor.sdk.base.SCBaseModel;
import com.valredor.sdk.constants.SCConstants;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.exception.SCException;
import com.valredor.sdk.model.SCArticleCateModel;
import com.valredor.sdk.model.SCArticleCateModelDao;
import com.valredor.sdk.net.base.JsonHttpResponseHandler;
import com.valredor.sdk.net.base.RequestParams;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.utils.JSON;
import com.valredor.sdk.utils.SCLog;
import com.valredor.sdk.utils.SCUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SCUserChildArticleCate extends SCBaseAPI implements SCTipsDataInterface {

    /**
     * Copied onto every row saved from the server, as read when the save task is created on the
     * server's answer; a second call made before that answer arrives changes which user the rows
     * are saved under.
     */
    private String mUserId;

    public SCUserChildArticleCate(Context context) {
        super(context);
    }

    /**
     * Callback interface
     *
     * @param scResultInterface call back interface
     */
    @Override
    public void setScResultInterface(SCResultInterface scResultInterface) {

        // Every result of this class, from the database or the server, is delivered through the
        // callback stored here.
        mInterface = scResultInterface;
    }

    @Override
    public void addTipsData(List<?> modelArray, SCEnum.STYLE_GETDATA style) {
    }

    @Override
    public void addTipsData(SCBaseModel model, SCEnum.STYLE_GETDATA style) {
    }

    @Override
    public void modifyTipsData(List<?> array, SCEnum.STYLE_GETDATA style) {
    }

    @Override
    public void modifyTipsData(SCBaseModel model, SCEnum.STYLE_GETDATA style) {
    }

    @Override
    public void deleteTipsData(List<?> modelArray, SCEnum.STYLE_GETDATA style) {
    }

    @Override
    public void deleteTipsData(SCBaseModel model, SCEnum.STYLE_GETDATA style) {
    }

    @Override
    public void getTipsData(SCBaseModel model, int page, int size, SCEnum.STYLE_GETDATA style) {
    }

    @Override
    public void getTipsData(SCBaseModel model, int page, int size, String startTime, String endTime, SCEnum.STYLE_GETDATA style) {
    }

    /**
     * Get the article categories of the given category id, from the local database and/or the server
     */
    @Override
    public void getTipsData(SCBaseModel model, SCEnum.STYLE_GETDATA style) {
        // Every exception raised in this block ends in errorHappen rather than reaching the
        // caller, including a ClassCastException when model is not an SCArticleCateModel.
        try {
            checkContextAndCallBack();

            if (model != null) {
                String articleCateId = ((SCArticleCateModel) model).getCateId();
                // A missing or empty category id stops the request with error 1120. The thrown
                // SCException carries the message mapped to 1120 in SCConstants.SCErrorCode and is
                // caught below.
                if ((articleCateId == null) || (articleCateId.isEmpty())) {
                    mScError.setErrorCode(1120);
                    throw new SCException(SCConstants.SCErrorCode.get(Integer.valueOf(1120)).toString());
                }
                // A null user id becomes an empty string, which later makes the local query match
                // on category id alone.
                String userId = "";
                if (((SCArticleCateModel) model).getUserId() != null) {
                    userId = ((SCArticleCateModel) model).getUserId();
                }
                // Set before any fetch, so a TaskWithResult created when the server answers copies
                // this user id onto the saved rows.
                mUserId = userId;
                // A null style is treated like LOCALONLY, as is any style the switch does not
                // list.
                if (style == null) {
                    getArticleCateDataFromLocal(articleCateId, userId);
                    return;
                }
                switch (style) {
                    case LOCALONLY:
                        getArticleCateDataFromLocal(articleCateId, userId);
                        break;
                    case SERVERONLY:
                        getArticleCateDataFromServer(articleCateId, userId);
                        break;
                    // The local list reaches onSuccess at once. A second result, success or
                    // failure, arrives later through the response handler.
                    case LOCALANDSERVER:
                        getArticleCateDataFromLocal(articleCateId, userId);
                        getArticleCateDataFromServer(articleCateId, userId);
                        break;
                    default:
                        getArticleCateDataFromLocal(articleCateId, userId);
                        break;
                }
            }
        } catch (SCException e1) {
            errorHappen(e1);
        } catch (Exception e2) {
            errorHappen(e2);
        }
    }

    private void getArticleCateDataFromLocal(String articleCateId, String userId) throws Exception {
        try {
            SCArticleCateModelDao scArticleCateModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCArticleCateModelDao();
            List<SCArticleCateModel> articleCateModels;
            // Because the caller turns a null user id into an empty string, such a request returns
            // every stored row with this category id, whatever its user id.
            if (userId == null || userId.isEmpty()) {
                articleCateModels = scArticleCateModelDao.queryBuilder().
                        where(SCArticleCateModelDao.Properties.CateId.eq(articleCateId)).
                        list();
            } else {
                articleCateModels = scArticleCateModelDao.queryBuilder().
                        where(SCArticleCateModelDao.Properties.CateId.eq(articleCateId), SCArticleCateModelDao.Properties.UserId.eq(userId)).
                        list();
            }
            // The query result is handed to onSuccess synchronously, on the calling thread.
            mInterface.onSuccess(articleCateModels, mScSuccess, null);
        } catch (Exception e) {
            throw e;
        }
    }

    private void getArticleCateDataFromServer(String articleCateId, String userId) throws Exception {
        try {
            // Without a network connection, fall back to the local data
            if (!SCUtil.isNetworkConnected(mContext)) {
                // Offline, error 1005 and its reason are recorded on mScError, but the local rows
                // are still delivered through onSuccess. Under LOCALANDSERVER this means the local
                // list is delivered twice.
                mScError.setErrorCode(1005);
                mScError.setStrErrorReason(SCConstants.SCErrorCode.get(1005).toString());
                getArticleCateDataFromLocal(articleCateId, userId);
                return;
            }

            RequestParams params = new RequestParams();

            // Only the category id is sent; the user id is applied locally when the answer is
            // saved.
            params.put("cateId", articleCateId);
            SCNetHttpAPI.getInstance().getArticleCateData(params, mGetArticleCateJsonHttpResponseHandler, true);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * One handler instance is shared by every server request of this object. It reads mInterface,
     * mScSuccess and mScError when each reply arrives.
     */
    private JsonHttpResponseHandler mGetArticleCateJsonHttpResponseHandler = new JsonHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject response) {
            analyzeResponse(response);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            // A plain-text body is reported as success with a null list.
            mInterface.onSuccess(null, mScSuccess, null);
        }

        @Override
        public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable, JSONArray errorResponse) {
            // Each failure variant reports mScError and the throwable with a null list, without
            // reading the error body.
            mInterface.onFailure(null, mScError, throwable);
        }

        @Override
        public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable, JSONObject errorResponse) {
            mInterface.onFailure(null, mScError, throwable);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            mInterface.onFailure(null, mScError, throwable);
        }

        @Override
        public void onFinish() {
            mInterface.onFinish(mScSuccess, mScError);
        }


    };

    private void analyzeResponse(JSONObject response) {
        try {
            JSONArray jsonUsersArray = SCSDKCore.getInstance(mContext).getSybDataFromResponseToJsonArray(response,
                    mScError, mScSuccess);

            // This list is parsed separately from the rows the background task saves, so this
            // class never sets a user id on these models.
            List<SCArticleCateModel> articleCateModels = new ArrayList<SCArticleCateModel>();

            // If any element fails to parse, no save task is submitted and no onSuccess is sent.
            for (int i = 0; i < jsonUsersArray.length(); i++) {
                JSONObject jsonUserObject = jsonUsersArray.getJSONObject(i);
                SCArticleCateModel articleCateModel = JSON.parseObject(jsonUserObject.toString(),
                        SCArticleCateModel.class);
                articleCateModels.add(articleCateModel);
            }

            // The raw array, not the parsed list, goes to the task, which parses it again. Because
            // the task is submitted before onSuccess, the save may still be pending when the
            // caller reads the list. mFuture keeps only the latest task.
            TaskWithResult mTaskWithResult = new TaskWithResult(jsonUsersArray);
            mFuture = mSQLExecutorService.submit(mTaskWithResult);

            mInterface.onSuccess(articleCateModels, mScSuccess, null);
        } catch (SCException e1) {
            errorHappen(e1);
        } catch (JSONException e2) {
            errorHappen(e2);
        } catch (Exception e3) {
            errorHappen(e3);
        }
    }

    /**
     * Multithreading local database operations
     */
    private class TaskWithResult implements Callable<String> {

        private JSONArray mArray;
        /**
         * A field initializer runs at construction, so a later change to mUserId does not affect a
         * task already created.
         */
        private final String mTaskUserId = mUserId;

        public TaskWithResult(JSONArray jsonArray) {
            mArray = jsonArray;
        }

        @Override
        public String call() throws Exception {
            try {
                // Elements are saved in order. An exception stops the loop, leaving earlier rows
                // saved, and surfaces through the Future.
                for (int i = 0; i < mArray.length(); i++) {
                    JSONObject jsonBP = mArray.getJSONObject(i);

                    SCArticleCateModel scArticleCateModel = JSON.parseObject(jsonBP.toString(),
                            SCArticleCateModel.class);
                    scArticleCateModel.setUserId(mTaskUserId);
                    saveInfoToLocal(scArticleCateModel);

                    SCLog.i(getClass().toString(), "保存文章类型信息到本地数据库");
                }
            } catch (JSONException e1) {
                throw e1;
            } catch (Exception e2) {
                throw e2;
            }
            return null;
        }

    }

    private void saveInfoToLocal(SCArticleCateModel scArticleCateModel) throws Exception {
        try {
            if (scArticleCateModel != null) {
                SCArticleCateModelDao scArticleCateModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCArticleCateModelDao();
                // Existing rows are matched on category id alone, so a stored row for another user
                // is overwritten with this task's user id.
                List<SCArticleCateModel> articleCateModels = scArticleCateModelDao.queryBuilder().
                        where(SCArticleCateModelDao.Properties.CateId.eq(scArticleCateModel.getCateId())).
                        list();

                //存在更新，不存在插入
                if (articleCateModels != null && articleCateModels.size() > 0) {
                    // With several matching rows, the same model is written over each in turn. For
                    // example, rows with ids 3 and 9 both end up holding the server data, and the
                    // model is left with id 9.
                    for(int i = 0; i < articleCateModels.size(); i++) {
                        scArticleCateModel.setId(articleCateModels.get(i).getId());
                        scArticleCateModelDao.update(scArticleCateModel);
                    }
                } else {
                    scArticleCateModelDao.insert(scArticleCateModel);
                }
            }

        } catch (Exception e) {
            throw e;
        }
    }


}
