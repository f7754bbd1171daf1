/*
 * Serves article categories filtered by level, type and person, reading from a local DAO table,
 * from a server request, or both, as the STYLE_GETDATA value chooses, and reports every result
 * through the SCResultInterface held in mInterface. getHealthData checks the query model, then
 * hands off to paired local and server fetchers. The paged variants slice the local list or send
 * page and count to the server. Server replies reach one of two JsonHttpResponseHandler fields.
 * The unpaged one parses a single object and saves it inline, while the paged one parses an array,
 * passes it to the callback and saves it on mSQLExecutorService through TaskWithResult. Every
 * result path calls mInterface, so setScResultInterface has to come before any fetch.
 */
package com.valredor.sdk.api;

import android.content.Context;

import com.valredor.sdk.api.inter.SCHealthDataInterface;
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

public class SCArticleCate extends SCBaseAPI implements SCHealthDataInterface {

  /**
   * Set on each getHealthData call and read by TaskWithResult when it is created for a paged
   * response.
   */
  private String mPersonId;

  public SCArticleCate(Context context) {
    super(context);
  }

  /**
   * The response handlers read mInterface only when they fire, so replacing it while a server
   * request is pending sends that reply to the new callback.
   */
  @Override
  public void setScResultInterface(SCResultInterface result) {
    mInterface = result;
  }

  @Override
  public void addHealthData(SCBaseModel addData, SCEnum.STYLE_GETDATA style) {
  }

  @Override
  public void addHealthData(List<?> data, SCEnum.STYLE_GETDATA style) {

  }

  @Override
  public void modifyHealthData(SCBaseModel modifyData, SCEnum.STYLE_GETDATA style) {

  }

  @Override
  public void modifyHealthData(List<?> data, SCEnum.STYLE_GETDATA style) {

  }

  @Override
  public void deleteHealthData(SCBaseModel deleteData, SCEnum.STYLE_GETDATA style) {

  }

  @Override
  public void deleteHealthData(List<?> data, SCEnum.STYLE_GETDATA style) {

  }

  /**
   * Needs an SCArticleCateModel carrying personId, cateType and cateLevel. If any of them is
   * missing, the method sets error code 1026 and throws, and the catch below hands that to
   * errorHappen instead of letting it reach the caller. A query of another model type fails the
   * cast and goes to the generic catch.
   */
  @Override
  public void getHealthData(SCBaseModel queryData, SCEnum.STYLE_GETDATA style) {
    try {
      checkContextAndCallBack();
      if (queryData == null || ((SCArticleCateModel) queryData).getPersonId() == null) {
        this.mScError.setErrorCode(1026);
        throw new SCException(SCConstants.SCErrorCode.get(1026).toString());
      }
      if (queryData == null || ((SCArticleCateModel) queryData).getCateType() == null) {
        this.mScError.setErrorCode(1026);
        throw new SCException(SCConstants.SCErrorCode.get(1026).toString());
      }
      if (queryData == null || ((SCArticleCateModel) queryData).getCateLevel() == null) {
        this.mScError.setErrorCode(1026);
        throw new SCException(SCConstants.SCErrorCode.get(1026).toString());
      }
      String personId = ((SCArticleCateModel) queryData).getPersonId();
      mPersonId = personId;
      String cateLevel = ((SCArticleCateModel) queryData).getCateLevel();
      String cateType = ((SCArticleCateModel) queryData).getCateType();
      // A null style is handled as LOCALONLY.
      if (style == null) {
        getArticleCateDataFromLocal(cateLevel, cateType, personId);
        return;
      }
      switch (style) {
        case LOCALONLY:
          getArticleCateDataFromLocal(cateLevel, cateType, personId);
          break;
        // The caller gets two callbacks: first the local rows, which come synchronously, then the
        // server result when its handler fires. When offline, the second callback is the local
        // rows again.
        case LOCALANDSERVER:
          getArticleCateDataFromLocal(cateLevel, cateType, personId);
          getArticleCateDataFromServer(cateLevel, cateType, personId);
          break;
        case SERVERONLY:
          getArticleCateDataFromServer(cateLevel, cateType, personId);
          break;
        // Any other style does nothing, so no callback fires.
        default:
          break;
      }
    } catch (SCException e) {
      errorHappen(e);
    } catch (Exception e) {
      errorHappen(e);
    }
  }

  /**
   * Paged form, where page is 1-based and pre is the page size. Unlike the unpaged form it does
   * not check personId, which goes into the filters and the request as it is.
   */
  @Override
  public void getHealthData(SCBaseModel queryData, int page, int pre, SCEnum.STYLE_GETDATA style) {
    try {
      checkContextAndCallBack();
      // A zero for either value ends the call with a success callback carrying a null list, not
      // with an error.
      if (page == 0 || pre == 0) {
        mInterface.onSuccess(null, mScSuccess, null);
        return;
      }
      if (queryData == null || ((SCArticleCateModel) queryData).getCateType() == null) {
        this.mScError.setErrorCode(1026);
        throw new SCException(SCConstants.SCErrorCode.get(1026).toString());
      }
      if (queryData == null || ((SCArticleCateModel) queryData).getCateLevel() == null) {
        this.mScError.setErrorCode(1026);
        throw new SCException(SCConstants.SCErrorCode.get(1026).toString());
      }
      String personId = ((SCArticleCateModel) queryData).getPersonId();
      String cateLevel = ((SCArticleCateModel) queryData).getCateLevel();
      String cateType = ((SCArticleCateModel) queryData).getCateType();
      mPersonId = personId;
      if (style == null) {
        getArticleCateDataFromLocal(page, pre, cateLevel, cateType, personId);
        return;
      }

      switch (style) {
        case LOCALONLY:
          getArticleCateDataFromLocal(page, pre, cateLevel, cateType, personId);
          break;
        case LOCALANDSERVER:
          getArticleCateDataFromLocal(page, pre, cateLevel, cateType, personId);
          getArticleCateDataFromServer(page, pre, cateLevel, cateType, personId);
          break;
        case SERVERONLY:
          getArticleCateDataFromServer(page, pre, cateLevel, cateType, personId);
          break;
        default:
          break;
      }
    } catch (SCException e) {
      errorHappen(e);
    } catch (Exception e) {
      errorHappen(e);
    }
  }

  /**
   * Loads every row matching the three filters, then copies only the requested window into a new
   * list.
   */
  private void getArticleCateDataFromLocal(int page, int count, String cateLevel, String cateType,
      String personId) throws Exception {
    try {
      SCArticleCateModelDao scArticleCateModelDao =
          SCDBHelper.getmInstance(mContext).getmDaoSession().getSCArticleCateModelDao();
      List<SCArticleCateModel> datas =
          scArticleCateModelDao.queryBuilder()
              .where(SCArticleCateModelDao.Properties.CateLevel.eq(cateLevel),
                  SCArticleCateModelDao.Properties.CateType.eq(cateType),
                  SCArticleCateModelDao.Properties.PersonId.eq(personId)).list();

      List<SCArticleCateModel> listReturn = new ArrayList<SCArticleCateModel>();

      // Example: page 3 with count 10 over 25 rows scans indices 20 to 29; only 20 to 24 exist, so
      // five rows come back. A page past the end returns an empty list rather than an error.
      for (int i = count * (page - 1); i < (count * page); i++) {
        if (i < datas.size()) {
          listReturn.add(datas.get(i));
        }
      }

      mInterface.onSuccess(listReturn, mScSuccess, null);
    } catch (Exception e) {
      // Rethrown so the public getHealthData catch reports it through errorHappen.
      throw e;
    }
  }

  /**
   * When offline, this records error 1005 on mScError but still answers from the local table with
   * a success callback. When online, it sends pre as "count" along with the filters, and the reply
   * goes to mGetAllArticleCateJsonHttpResponseHandler, which expects an array.
   */
  private void getArticleCateDataFromServer(int page, int pre, String cateLevel, String cateType,
      String personId) throws Exception {
    try {
      if (!SCUtil.isNetworkConnected(mContext)) {
        mScError.setErrorCode(1005);
        mScError.setStrErrorReason(SCConstants.SCErrorCode.get(1005).toString());
        getArticleCateDataFromLocal(page, pre, cateLevel, cateType, personId);
      } else {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("count", pre);
        params.put("cateLevel", cateLevel);
        params.put("catetype", cateType);
        params.put("personId", personId);
        SCNetHttpAPI.getInstance().getArticleCateData(params,
            mGetAllArticleCateJsonHttpResponseHandler, false);
      }
    } catch (Exception e) {
      throw e;
    }
  }

  /**
   * Returns every row matching level, type and person in a single success callback, with no
   * windowing.
   */
  private void getArticleCateDataFromLocal(String cateLevel, String cateType, String personId)
      throws Exception {
    try {
      SCArticleCateModelDao scArticleCateModelDao =
          SCDBHelper.getmInstance(mContext).getmDaoSession().getSCArticleCateModelDao();
      List<SCArticleCateModel> datas =
          scArticleCateModelDao.queryBuilder()
              .where(SCArticleCateModelDao.Properties.CateLevel.eq(cateLevel),
                  SCArticleCateModelDao.Properties.CateType.eq(cateType),
                  SCArticleCateModelDao.Properties.PersonId.eq(personId))
              .list();

      mInterface.onSuccess(datas, mScSuccess, null);
    } catch (Exception e) {
      throw e;
    }
  }

  /**
   * Same offline fallback as the paged form. Online, the reply goes to
   * mGetArticleCateJsonHttpResponseHandler, which parses a single object.
   */
  private void getArticleCateDataFromServer(String cateLevel, String cateType, String personId)
      throws Exception {
    try {
      if (!SCUtil.isNetworkConnected(mContext)) {
        mScError.setErrorCode(1005);
        mScError.setStrErrorReason(SCConstants.SCErrorCode.get(1005).toString());
        getArticleCateDataFromLocal(cateLevel, cateType, personId);
      } else {
        RequestParams params = new RequestParams();
        params.put("cateLevel", cateLevel);
        params.put("catetype", cateType);
        params.put("personId", personId);
        SCNetHttpAPI.getInstance().getArticleCateData(params,
            mGetArticleCateJsonHttpResponseHandler, false);
      }
    } catch (Exception e) {
      throw e;
    }
  }

  /**
   * Handler for the unpaged request. A JSON object body is parsed by analyzeResponse, and a plain
   * string body gives a success with a null list. Each failure form reports mScError with the
   * throwable, and onFinish passes both status objects.
   */
  private JsonHttpResponseHandler mGetArticleCateJsonHttpResponseHandler =
      new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
          analyzeResponse(response);

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
          mInterface.onSuccess(null, mScSuccess, null);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString,
            Throwable throwable) {
          mInterface.onFailure(null, mScError, throwable);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable,
            JSONArray errorResponse) {
          mInterface.onFailure(null, mScError, throwable);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable,
            JSONObject errorResponse) {
          mInterface.onFailure(null, mScError, throwable);
        }

        @Override
        public void onFinish() {
          mInterface.onFinish(mScSuccess, mScError);
        }
      };

  /**
   * Pulls the payload object out through SCSDKCore, parses it into one model, saves it on the
   * current thread and wraps it in a one-element list. A failure while extracting, parsing or
   * saving goes to errorHappen, and onSuccess is then skipped.
   */
  private void analyzeResponse(JSONObject response) {
    try {
      JSONObject articleCateData =
          SCSDKCore.getInstance(mContext).getSybDataFromResponseToJsonObject(response, mScError,
              mScSuccess);
      List<SCArticleCateModel> scArticleCateList = new ArrayList<SCArticleCateModel>();

      SCArticleCateModel scArticleCateModel =
          JSON.parseObject(articleCateData.toString(), SCArticleCateModel.class);
      scArticleCateList.add(scArticleCateModel);
      saveInfoToLocal(scArticleCateModel);

      mInterface.onSuccess(scArticleCateList, mScSuccess, null);
    } catch (SCException e) {
      errorHappen(e);
    } catch (JSONException e) {
      errorHappen(e);
    } catch (Exception e) {
      errorHappen(e);
    }
  }

  /**
   * Upserts by cateId. If no stored row has that cateId, the model is inserted. Otherwise the
   * model takes each matching row's id in turn and is written over that row. For example, rows 4
   * and 9 that share a cateId both receive this model's content, and the model ends up holding id
   * 9.
   */
  private void saveInfoToLocal(SCArticleCateModel scArticleCateModel) throws Exception {
    if (scArticleCateModel == null) {
      return;
    }
    try {
      SCArticleCateModelDao scArticleCateModelDao =
          SCDBHelper.getmInstance(mContext).getmDaoSession().getSCArticleCateModelDao();

      List<SCArticleCateModel> datas =
          scArticleCateModelDao.queryBuilder()
              .where(SCArticleCateModelDao.Properties.CateId.eq(scArticleCateModel.getCateId()))
              .list();

      if (datas == null || datas.size() <= 0) {
        scArticleCateModelDao.insert(scArticleCateModel);
      } else {
        for (int i = 0; i < datas.size(); i++) {
          scArticleCateModel.setId(datas.get(i).getId());
          scArticleCateModelDao.update(scArticleCateModel);
        }
      }
    } catch (Exception e) {
      throw e;
    }
  }

  /**
   * Routes replies the same way as the unpaged handler, except that a JSON object body goes to
   * analyzeAllResponse, which reads an array payload.
   */
  private JsonHttpResponseHandler mGetAllArticleCateJsonHttpResponseHandler =
      new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
          analyzeAllResponse(response);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
          mInterface.onSuccess(null, mScSuccess, null);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString,
            Throwable throwable) {
          mInterface.onFailure(null, mScError, throwable);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable,
            JSONArray errorResponse) {
          mInterface.onFailure(null, mScError, throwable);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable,
            JSONObject errorResponse) {
          mInterface.onFailure(null, mScError, throwable);
        }

        @Override
        public void onFinish() {
          mInterface.onFinish(mScSuccess, mScError);
        }
      };

  /**
   * Parses the payload array into models for the callback and passes the raw array to
   * TaskWithResult for saving. The callback fires right after submission without waiting on
   * mFuture, so a local read made straight afterwards may not see these rows yet.
   */
  private void analyzeAllResponse(JSONObject response) {
    SCLog.e("response", response.toString());
    try {
      JSONArray articleData =
          SCSDKCore.getInstance(mContext).getSybDataFromResponseToJsonArray(response, mScError,
              mScSuccess);
      List<SCArticleCateModel> scArticleCateList = new ArrayList<SCArticleCateModel>();
      JSONObject articleCateData;
      for (int i = 0; i < articleData.length(); i++) {
        articleCateData = articleData.getJSONObject(i);
        SCArticleCateModel scArticleCateModel =
            JSON.parseObject(articleCateData.toString(), SCArticleCateModel.class);
        // These models go to the caller exactly as parsed; only the copies saved in the background
        // get personId set.
        scArticleCateList.add(scArticleCateModel);
      }
      TaskWithResult tasks = new TaskWithResult(articleData);
      mFuture = mSQLExecutorService.submit((tasks));
      mInterface.onSuccess(scArticleCateList, mScSuccess, null);
    } catch (SCException e) {
      errorHappen(e);
    } catch (JSONException e) {
      errorHappen(e);
    } catch (Exception e) {
      errorHappen(e);
    }
  }

  /**
   * Background saver for a paged server response. It stamps each row with mPersonId as read when
   * the task was created, not when it runs.
   */
  private class TaskWithResult implements Callable<String> {
    private JSONArray mArray;
    /**
     * The response arrives after getHealthData has returned, so this holds the personId of
     * whichever getHealthData call ran most recently at that moment.
     */
    private final String mTaskPersonId = mPersonId;

    public TaskWithResult(JSONArray array) {
      this.mArray = array;
    }

    /**
     * Parses each element again, stamps it with mTaskPersonId and upserts it through
     * saveInfoToLocal. The first failure stops the loop and is thrown into the Future, and rows
     * saved before it stay saved. Returns null on success.
     */
    @Override
    public String call() throws Exception {
      try {
        for (int i = 0; i < mArray.length(); i++) {
          JSONObject articleObject = mArray.getJSONObject(i);
          SCArticleCateModel scArticleCateModel =
              JSON.parseObject(articleObject.toString(), SCArticleCateModel.class);
          scArticleCateModel.setPersonId(mTaskPersonId);
          saveInfoToLocal(scArticleCateModel);
          SCLog.i(getClass().toString(), "保存药效信息到本地数据库");
        }
      } catch (JSONException e) {
        throw e;
      } catch (Exception e) {
        throw e;
      }
      return null;
    }
  }

  @Override
  public void getHealthData(SCBaseModel queryData, int page, int pre, String start, String end,
      SCEnum.STYLE_GETDATA style) {
    
  }
}
