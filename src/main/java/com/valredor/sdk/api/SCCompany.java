/*
 * Fetches a paged company list from a local DAO table, from the server, or both, as STYLE_GETDATA
 * chooses, and reports through mInterface. getCompanyList hands off to the local or server
 * fetcher. The server reply reaches mGetCompanyDataJsonHttpResponseHandler, whose array payload is
 * parsed into models for the callback and also saved in the background by TaskWithResult on
 * mSQLExecutorService. saveInfoToLocal upserts each company by id, checking it against the whole
 * stored table.
 */
package com.valredor.sdk.api;

import android.content.Context;

import com.valredor.sdk.api.inter.SCCompanyInterface;
import com.valredor.sdk.base.SCBaseAPI;
import com.valredor.sdk.constants.SCConstants;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.exception.SCException;
import com.valredor.sdk.model.SCCompanyModel;
import com.valredor.sdk.model.SCCompanyModelDao;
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

public class SCCompany extends SCBaseAPI implements SCCompanyInterface {

  public SCCompany(Context context) {
    super(context);
  }

  /**
   * A JSON object body is parsed as an array payload, and a plain string body gives a success with
   * a null list. Each failure form reports mScError with the throwable, and onFinish passes both
   * status objects.
   */
  private JsonHttpResponseHandler mGetCompanyDataJsonHttpResponseHandler = new JsonHttpResponseHandler() {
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
   * The callback gets the parsed list right after the save task is submitted, without waiting for
   * it. Any failure in extraction or parsing goes to errorHappen instead, and onSuccess is
   * skipped.
   */
  private void analyzeAllResponse(JSONObject response) {
    try {
      JSONArray companyData =
              SCSDKCore.getInstance(mContext).getSybDataFromResponseToJsonArray(response, mScError,
                      mScSuccess);
      List<SCCompanyModel> scCompanyList = new ArrayList<SCCompanyModel>();
      JSONObject companyDrugData;
      for (int i = 0; i < companyData.length(); i++) {
        companyDrugData = companyData.getJSONObject(i);
        SCCompanyModel scCompanyModel =
                JSON.parseObject(companyDrugData.toString(), SCCompanyModel.class);
        scCompanyList.add(scCompanyModel);
      }
      TaskWithResult tasks = new TaskWithResult(companyData);
      mFuture = mSQLExecutorService.submit((tasks));
      mInterface.onSuccess(scCompanyList, mScSuccess, null);
    } catch (SCException e) {
      errorHappen(e);
    } catch (JSONException e) {
      errorHappen(e);
    } catch (Exception e) {
      errorHappen(e);
    }
  }

  /**
   * Saves each array element through saveInfoToLocal on the executor. The first failure stops the
   * loop and is thrown into the Future held in mFuture.
   */
  private class TaskWithResult implements Callable<String> {
    private JSONArray mArray;

    public TaskWithResult(JSONArray array) {
      this.mArray = array;
    }

    @Override
    public String call() throws Exception {
      try {
        for (int i = 0; i < mArray.length(); i++) {
          JSONObject companyObject = mArray.getJSONObject(i);
          SCCompanyModel scCompanyModel =
                  JSON.parseObject(companyObject.toString(), SCCompanyModel.class);
          saveInfoToLocal(scCompanyModel);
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

  /**
   * The query loads every stored company and the model is matched against them by id. A row with
   * the same id is overwritten with this model; otherwise the model is inserted.
   */
  private void saveInfoToLocal(SCCompanyModel scCompanyModel) throws Exception {
    if (scCompanyModel == null) {
      return;
    }
    try {
      SCCompanyModelDao scCompanyModelDao =
              SCDBHelper.getmInstance(mContext).getmDaoSession().getSCCompanyModelDao();
      List<SCCompanyModel> datas =
              scCompanyModelDao.queryBuilder()
                      .list();
      // An empty table skips the id scan and inserts directly.
      if (datas == null || datas.size() <= 0) {
        scCompanyModelDao.insert(scCompanyModel);
      } else {
        // A null id never matches, so a model without an id is always inserted.
        Object id = scCompanyModel.getId();
        boolean matched = false;
        for (int i = 0; i < datas.size(); i++) {
          // A matching existing id turns the write into an update of that row rather than an
          // insert.
          if (id != null && id.equals(datas.get(i).getId())) {
            scCompanyModelDao.update(scCompanyModel);
            matched = true;
            break;
          }
        }
        if (!matched) {
          scCompanyModelDao.insert(scCompanyModel);
        }
      }
    } catch (Exception e) {
      throw e;
    }
  }

  @Override
  public void setScResultInterface(SCResultInterface result) {
    mInterface = result;
  }

  /**
   * Page and pre are passed straight to the server request; if either is zero, the call ends with
   * a success callback carrying a null list.
   */
  @Override
  public void getCompanyList(int page, int pre, SCEnum.STYLE_GETDATA style) {
    try {
      checkContextAndCallBack();
      if (page == 0 || pre == 0) {
        mInterface.onSuccess(null, mScSuccess, null);
        return;
      }

      // A null style is handled as a local read.
      if (style == null) {
        getCompanyDataFromLocal(page, pre);
        return;
      }
      switch (style) {
        case LOCALONLY:
          getCompanyDataFromLocal(page, pre);
          break;
        // The caller gets the local list first, then the server result, or the local list a second
        // time when offline.
        case LOCALANDSERVER:
          getCompanyDataFromLocal(page, pre);
          getCompanyDataFromServer(page, pre);
          break;
        case SERVERONLY:
          getCompanyDataFromServer(page, pre);
          break;
        // Any other style falls back to the local read.
        default:
          getCompanyDataFromLocal(page, pre);
          break;
      }
    } catch (SCException e) {
      errorHappen(e);
    } catch (Exception e) {
      errorHappen(e);
    }
  }

  /**
   * When offline, this sets error 1005 on mScError but still answers with the local list as a
   * success. When online, it sends page and pre as "page" and "count".
   */
  private void getCompanyDataFromServer(int page, int pre) throws Exception {
    try {
      if (!SCUtil.isNetworkConnected(mContext)) {
        mScError.setErrorCode(1005);
        mScError.setStrErrorReason(SCConstants.SCErrorCode.get(1005).toString());
        getCompanyDataFromLocal(page, pre);
      } else {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("count", pre);
        SCNetHttpAPI.getInstance().getCompanyData(params, mGetCompanyDataJsonHttpResponseHandler);
      }
    } catch (Exception e) {
      throw e;
    }
  }

  /**
   * Returns every stored company in one callback; page and pre are not applied to this read.
   */
  private void getCompanyDataFromLocal(int page, int pre) throws Exception {
    try {
      SCCompanyModelDao scCompanyModelDao =
              SCDBHelper.getmInstance(mContext).getmDaoSession().getSCCompanyModelDao();

      List<SCCompanyModel> datas =
              scCompanyModelDao.queryBuilder()
                      .list();

      mInterface.onSuccess(datas, mScSuccess, null);
    } catch (Exception e) {
      throw e;
    }
  }
}
