/*
 * Looks up ease records (rows with a user id, name, phone, company address and glucose disease
 * type) by id list or by keyword. It reads them from a local database, from a server, or from
 * both, as chosen by STYLE_GETDATA, and reports results through the SCResultInterface set in
 * setScResultInterface. Local lookups page the matches in memory and call onSuccess at once.
 * Server lookups go through the shared mGetDataJsonHttpResponseHandler, whose analyzeResponse
 * parses the JSON array, hands the list to onSuccess and queues a TaskWithResult that writes each
 * record into the database. Every public query runs checkContextAndCallBack first, and errors from
 * any step end in errorHappen.
 */
package com.valredor.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.valredor.sdk.api.inter.SCEaseInterface;
import com.valredor.sdk.base.SCBaseAPI;
import com.valredor.sdk.base.SCBaseModel;
import com.valredor.sdk.constants.SCConstants;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.exception.SCException;
import com.valredor.sdk.log.SCSearchModel;
import com.valredor.sdk.model.SCEaseModel;
import com.valredor.sdk.model.SCEaseModelDao;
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

public class SCEase extends SCBaseAPI implements SCEaseInterface {
    
    /**
     * Result of the most recent model-based local query; it is reset to null at the start of each
     * such query, so its contents only matter within one getDataFromLocal call.
     */
    private List<SCEaseModel> list;
    
    public SCEase(Context context) {
        super(context);
    }

    @Override
    public void setScResultInterface(SCResultInterface scResultInterface) {
        mInterface = scResultInterface;
    }

    @Override
    public void addEase(SCBaseModel scBaseModel, SCEnum.STYLE_GETDATA style) {

    }
    
    @Override
    public void addEase(List<?> list, SCEnum.STYLE_GETDATA style) {
        
    }

    @Override
    public void modifyEase(SCBaseModel scBaseModel, SCEnum.STYLE_GETDATA style) {

    }
    
    @Override
    public void modifyEase(List<?> list, SCEnum.STYLE_GETDATA style) {
        
    }

    @Override
    public void deleteEase(SCBaseModel scBaseModel, SCEnum.STYLE_GETDATA style) {

    }
    
    @Override
    public void deleteEase(List<?> list, SCEnum.STYLE_GETDATA style) {
        
    }

    @Override
    public void getEase(SCBaseModel scBaseModel, SCEnum.STYLE_GETDATA style) {

    }

    /**
     * Looks up records whose EaseUser matches the comma-separated ids in the search model, passing
     * an empty key and false so the helpers use id matching rather than keyword search.
     */
    @Override
    public void getEase(SCBaseModel scBaseModel, int page, int count, SCEnum.STYLE_GETDATA style) {
        try {
            // 检测context与callback是否正确
            checkContextAndCallBack();
            
            // The cast is done before the null check; a null model casts without error, so the
            // null check below still catches it and reports 1111.
            SCSearchModel scSearchModel = (SCSearchModel) scBaseModel;
            
            // 检测model是否为空
            if (null == scSearchModel) {
                mScError.setErrorCode(1111);
                throw new SCException((SCConstants.SCErrorCode.get(Integer.valueOf(1111))).toString());
            }
            
            // 检测easeids是否为空
            if (null == scSearchModel.getEaseIds() || TextUtils.isEmpty(scSearchModel.getEaseIds())) {
                mScError.setErrorCode(1115);
                throw new SCException((SCConstants.SCErrorCode.get(Integer.valueOf(1115))).toString());
            }
            
            // A page or count of 0 is answered with an empty success (null list) without touching
            // the database or network.
            if (0 == page || 0 == count) {
                mInterface.onSuccess(null, mScSuccess, null);
            }else{
                // 查询样式
                if (null == style) {
                    getDataFromLocal(page, count, scBaseModel, "", false);
                    return;
                }

                switch (style) {
                    case LOCALONLY:
                        getDataFromLocal(page, count, scBaseModel, "", false);
                        break;
                    // onSuccess fires twice here: first with the local page, then again when the
                    // server reply is parsed, or with a second local read if the network is down.
                    case LOCALANDSERVER:
                        // 先查询本地，再查询服务器，服务器返回的数据会更新本地数据
                        getDataFromLocal(page, count, scBaseModel, "", false);
                        getDataFromServer(page, count, scBaseModel, "", false);
                        break;
                    case SERVERONLY:
                        getDataFromServer(page, count, scBaseModel, "", false);
                        break;
                    default:
                        getDataFromLocal(page, count, scBaseModel, "", false);
                        break;
                }
            }
        } catch (SCException e) {
            // Validation failures above have already set an error code on mScError before
            // throwing, so errorHappen receives both the message and the code.
            errorHappen(e);
        }catch (Exception e) {
            errorHappen(e);
        }
    }
    
    /**
     * 
     * method name: getDataFromServer<BR>
     * method purpose:  请求服务器获取数据. <BR>
     *
     * @param page
     * @param count
     * @param scBaseModel
     * @param searchKey
     * @param isSearchByKey
     * @throws Exception
     */
    private void getDataFromServer(int page, int count, SCBaseModel scBaseModel, String searchKey,
            boolean isSearchByKey) throws Exception {
        // Rethrows everything so the public getEase that called it reports the failure through
        // errorHappen.
        try {
            // 检测网络,如果没有网络则从本地获取数据
            if (!SCUtil.isNetworkConnected(mContext)) {
                mScError.setErrorCode(1005);
                mScError.setStrErrorReason((SCConstants.SCErrorCode.get(1005)).toString());
                getDataFromLocal(page, count, scBaseModel, searchKey, isSearchByKey);
            } else {
                SCSearchModel scSearchModel = (SCSearchModel) scBaseModel;
                
                // Keyword search sends keyword, searchtype, page and count; id lookup sends ids,
                // page and count, with the id string passed as given, commas included.
                RequestParams params = new RequestParams();
                if (isSearchByKey) {
                    params.put("keyword", scSearchModel.getNameOrAddressOrPhoneOrDiseaseType());
                    params.put("searchtype", scSearchModel.getSearchType());
                    params.put("page", page);
                    params.put("count", count);
                }else{
                    params.put("ids", scSearchModel.getEaseIds());
                    params.put("page", page);
                    params.put("count", count);
                }
                // The request is asynchronous; results arrive later through
                // mGetDataJsonHttpResponseHandler, not through this method's return.
                SCNetHttpAPI.getInstance().getEaseDataWithSearchTypeOrEaseIds(params, mGetDataJsonHttpResponseHandler,isSearchByKey);
            }
        } catch (Exception e) {
            throw e;
        }
    }
    
    /**
     * 
     * method name: getDataFromLocal<BR>
     * method purpose:  请求数据库获取数据. <BR>
     *
     * @param page
     * @param count
     * @param scBaseModel
     * @param searchKey
     * @param isSearchByKey
     * @throws Exception
     */
    private void getDataFromLocal(int page, int count, SCBaseModel scBaseModel, String searchKey,
            boolean isSearchByKey) throws Exception {
        try {
            // Callers pass an SCSearchModel; the public getEase methods have already checked that
            // the field used below (ease ids or search type and keyword) is not null.
            SCSearchModel scSearchModel = (SCSearchModel) scBaseModel;
            
            SCEaseModelDao scEaseModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCEaseModelDao();
            list = null;
            
            // Keyword search picks one column by search type and matches the keyword anywhere in
            // it with LIKE %key%; type "1" with key "138" matches any phone containing 138.
            if(isSearchByKey)
            {
                // 0:姓名 1:电话 2:地址 3:糖尿病类型
                switch (scSearchModel.getSearchType()) {
                case "0":
                    list = scEaseModelDao.queryBuilder().where(
                            SCEaseModelDao.Properties.Name.like("%" + scSearchModel.getNameOrAddressOrPhoneOrDiseaseType() + "%"))
                            .list();
                    break;
                case "1":
                    list = scEaseModelDao.queryBuilder().where(
                            SCEaseModelDao.Properties.Phone.like("%" + scSearchModel.getNameOrAddressOrPhoneOrDiseaseType() + "%"))
                            .list();
                    break;
                case "2":
                    list = scEaseModelDao.queryBuilder().where(
                            SCEaseModelDao.Properties.ComAddress.like("%" + scSearchModel.getNameOrAddressOrPhoneOrDiseaseType() + "%"))
                            .list();
                    break;
                case "3":
                    list = scEaseModelDao.queryBuilder().where(
                            SCEaseModelDao.Properties.GlucoseDiseaseType.like("%" + scSearchModel.getNameOrAddressOrPhoneOrDiseaseType() + "%"))
                            .list();
                    break;
                // An unknown search type leaves list null; the public keyword getEase rejects any
                // type other than 0 to 3 with error 1113, so this branch is not reached from
                // there.
                default:
                    break;
                }
            }else{
                // With several ids, each is queried separately and only its first matching row is
                // kept, so results follow the order of the id string; "a,b,a" yields the row for a
                // twice.
                if(scSearchModel.getEaseIds().contains(","))
                {
                    list = new ArrayList<SCEaseModel>();
                    String[] easeIds = scSearchModel.getEaseIds().split(",");
                    for(int i = 0;i < easeIds.length;i++)
                    {
                        List<SCEaseModel> easeModels = scEaseModelDao.queryBuilder()
                                .where(SCEaseModelDao.Properties.EaseUser.eq(easeIds[i].toString()))
                                .list();
                        if (null != easeModels && easeModels.size() > 0) {
                            list.add(easeModels.get(0));
                        }
                    }
                }else{
                    // A single id with no comma returns every row whose EaseUser equals it, not
                    // just the first.
                    list = scEaseModelDao.queryBuilder()
                            .where(SCEaseModelDao.Properties.EaseUser.eq(scSearchModel.getEaseIds()))
                            .list();
                }
            }

            // Paging is done in memory: indices count*(page-1) up to count*page-1 are copied when
            // they exist. For page 2, count 10 and 15 matches, indices 10 to 14 give 5 records;
            // page 3 gives an empty list.
            List<SCEaseModel> newList = new ArrayList<SCEaseModel>();
            
            for (int i = count * (page - 1); i < count * page; i++) {
                if (i < list.size()) {
                    newList.add(list.get(i));
                }
            }
            // The callback runs on the calling thread, synchronously with the query.
            mInterface.onSuccess(newList, mScSuccess, null);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Keyword search over local data and/or server; the searchKey argument is passed along, but
     * the keyword actually matched comes from the model's getNameOrAddressOrPhoneOrDiseaseType.
     */
    @Override
    public void getEase(SCBaseModel scBaseModel, String searchKey, int page, int count , SCEnum.STYLE_GETDATA style) {
        try {
            // 检测context与callback是否正确
            checkContextAndCallBack();
            
            SCSearchModel scSearchModel = (SCSearchModel) scBaseModel;
            
            // 检测model是否为空
            if (null == scSearchModel) {
                mScError.setErrorCode(1111);
                throw new SCException((SCConstants.SCErrorCode.get(Integer.valueOf(1111))).toString());
            }
            
            // 检测searchType是否为空
            if (null == scSearchModel.getSearchType() || TextUtils.isEmpty(scSearchModel.getSearchType())) {
                mScError.setErrorCode(1112);
                throw new SCException((SCConstants.SCErrorCode.get(Integer.valueOf(1112))).toString());
            }
            
            // Only search types "0" name, "1" phone, "2" address and "3" disease type are
            // accepted, matching the column switch in getDataFromLocal.
            if(!scSearchModel.getSearchType().equals("0") &&
                    !scSearchModel.getSearchType().equals("1") &&
                    !scSearchModel.getSearchType().equals("2") &&
                    !scSearchModel.getSearchType().equals("3"))
            {
                mScError.setErrorCode(1113);
                throw new SCException((SCConstants.SCErrorCode.get(Integer.valueOf(1113))).toString());
            }
            
            // 检测searchKey是否为空
            if (null ==scSearchModel.getNameOrAddressOrPhoneOrDiseaseType()) {
                mScError.setErrorCode(1114);
                throw new SCException((SCConstants.SCErrorCode.get(Integer.valueOf(1114))).toString());
            }
            
            if (0 == page || 0 == count) {
                mInterface.onSuccess(null, mScSuccess, null);
            }else{
                // 查询样式
                if (null == style) {
                    getDataFromLocal(page, count, scBaseModel, searchKey, true);
                    return;
                }

                switch (style) {
                    case LOCALONLY:
                        getDataFromLocal(page, count, scBaseModel, searchKey, true);
                        break;
                    case LOCALANDSERVER:
                        // 先查询本地，再查询服务器，服务器返回的数据会更新本地数据
                        getDataFromLocal(page, count, scBaseModel, searchKey, true);
                        getDataFromServer(page, count, scBaseModel, searchKey, true);
                        break;
                    case SERVERONLY:
                        getDataFromServer(page, count, scBaseModel, searchKey, true);
                        break;
                    default:
                        getDataFromLocal(page, count, scBaseModel, searchKey, true);
                        break;
                }
            }
        } catch (SCException e) {
            errorHappen(e);
        }catch (Exception e) {
            errorHappen(e);
        }
    }

    /**
     * Looks up a single id string through the string-based helpers, which match EaseUser exactly
     * in the database or send the value as ids to the server.
     */
    @Override
    public void getEase(String easeId, SCEnum.STYLE_GETDATA style) {
        try {
            // 检测context与callback是否正确
            checkContextAndCallBack();
            
            // 检测easeId是否为空
            if(null == easeId || TextUtils.isEmpty(easeId))
            {
                mScError.setErrorCode(1083);
                throw new SCException((SCConstants.SCErrorCode.get(Integer.valueOf(1083))).toString());
            }
            
            // Page and count are fixed, so the zero check below always takes the else branch and
            // the result holds at most the first 999 matching rows.
            int page = 1;   //页数
            int count = 999;    //一页展示的人数
            
            if (0 == page || 0 == count) {
                mInterface.onSuccess(null, mScSuccess, null);
            }else{
                // 查询样式
                if (null == style) {
                    getDataFromLocal(page, count, easeId, false);
                    return;
                }

                switch (style) {
                    case LOCALONLY:
                        getDataFromLocal(page, count, easeId, false);
                        break;
                    case LOCALANDSERVER:
                        // 先查询本地，再查询服务器，服务器返回的数据会更新本地数据
                        getDataFromLocal(page, count, easeId, false);
                        getDataFromServer(page, count, easeId, false);
                        break;
                    case SERVERONLY:
                        getDataFromServer(page, count, easeId, false);
                        break;
                    default:
                        getDataFromLocal(page, count, easeId, false);
                        break;
                }
            }
        } catch (SCException e) {
            errorHappen(e);
        }catch (Exception e) {
            errorHappen(e);
        }
    }

    /**
     * Searches by name; a null or empty key becomes "", which locally matches every record with a
     * non-null name and is sent to the server as an empty word.
     */
    @Override
    public void getEase(String strKey, int page, int count, SCEnum.STYLE_GETDATA style) {
        try {
            // 检测context与callback是否正确
            checkContextAndCallBack();
            
            // 检测strKey是否为空
            if(null == strKey || TextUtils.isEmpty(strKey))
            {
                strKey = "";
            }

            if (0 == page || 0 == count) {
                mInterface.onSuccess(null, mScSuccess, null);
            }else{
                // 查询样式
                if (null == style) {
                    getDataFromLocal(page, count, strKey, true);
                    return;
                }

                switch (style) {
                    case LOCALONLY:
                        getDataFromLocal(page, count, strKey, true);
                        break;
                    case LOCALANDSERVER:
                        // 先查询本地，再查询服务器，服务器返回的数据会更新本地数据
                        getDataFromLocal(page, count, strKey, true);
                        getDataFromServer(page, count, strKey, true);
                        break;
                    case SERVERONLY:
                        getDataFromServer(page, count, strKey, true);
                        break;
                    default:
                        getDataFromLocal(page, count, strKey, true);
                        break;
                }
            }
        } catch (SCException e) {
            errorHappen(e);
        }catch (Exception e) {
            errorHappen(e);
        }
    }
    
    /**
     * 
     * method name: getDataFromLocal<BR>
     * method purpose:  请求数据库获取数据. <BR>
     *
     * @param page
     * @param count
     * @param strKey
     * @param isSearchByKey
     * @throws Exception
     */
    private void getDataFromLocal(int page, int count, String strKey, boolean isSearchByKey) throws Exception {
        try {
            // Unlike the model-based overload, this keeps its result in a local variable and
            // leaves the list field untouched.
            SCEaseModelDao scEaseModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCEaseModelDao();
            List<SCEaseModel> list;

            if(isSearchByKey)
            {
                // Keyword search here always matches the Name column; there is no search type in
                // this path.
                list = scEaseModelDao.queryBuilder().where(SCEaseModelDao.Properties.Name.like("%" + strKey + "%")).list();
            }else{
                list = scEaseModelDao.queryBuilder().where(SCEaseModelDao.Properties.EaseUser.eq(strKey)).list();
            }
            
            List<SCEaseModel> newList = new ArrayList<SCEaseModel>();
            
            // Same in-memory paging as the model-based version; for page 1 and count 999 it copies
            // indices 0 to 998 that exist.
            for (int i = count * (page - 1); i < count * page; i++) {
                if (i < list.size()) {
                    newList.add(list.get(i));
                }
            }
            mInterface.onSuccess(newList, mScSuccess, null);
        } catch (Exception e) {
            throw e;
        }
    }
    
    /**
     * 
     * method name: getDataFromServer<BR>
     * method purpose:  请求服务器获取数据. <BR>
     *
     * @param page
     * @param count
     * @param strKey
     * @param isSearchByKey
     * @throws Exception
     */
    private void getDataFromServer(int page, int count, String strKey, boolean isSearchByKey) throws Exception {
        try {
            // 检测网络,如果没有网络则从本地获取数据
            if (!SCUtil.isNetworkConnected(mContext)) {
                // As in the model-based version, a missing network records 1005 and falls back to
                // a local read that still reports onSuccess.
                mScError.setErrorCode(1005);
                mScError.setStrErrorReason((SCConstants.SCErrorCode.get(1005)).toString());
                getDataFromLocal(page, count, strKey, isSearchByKey);
            } else {
                RequestParams params = new RequestParams();
                if (isSearchByKey) {
                    // This path sends the key as word, while the model-based search sends keyword
                    // and searchtype to a different call, getEaseDataWithSearchTypeOrEaseIds.
                    params.put("word", strKey);
                    params.put("page", page);
                    params.put("count", count);
                }else{
                    params.put("ids", strKey);
                    params.put("page", page);
                    params.put("count", count);
                }
                SCNetHttpAPI.getInstance().getEaseData(params, mGetDataJsonHttpResponseHandler,isSearchByKey);
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * One handler is shared by every server request from this instance, so all replies go to the
     * current mInterface and update the same mScSuccess and mScError.
     */
    private JsonHttpResponseHandler mGetDataJsonHttpResponseHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            // JSON object replies are parsed and delivered by analyzeResponse before the response
            // is logged.
            analyzeResponse(response);
            SCLog.e("获取好友response", response.toString());
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            // A plain-string reply is treated as success with no data.
            mInterface.onSuccess(null, mScSuccess, null);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // Each failure variant forwards the shared mScError with the throwable; the error code
            // is whatever was last set on it, not derived from the status code here.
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
            // onFinish is forwarded once per request, after the success or failure callback.
            mInterface.onFinish(mScSuccess, mScError);
        }
    };

    /**
     * 
     * method name: saveInfoToLocal<BR>
     * method purpose:  保存至本地数据库. <BR>
     * @param scEaseModel
     * @throws Exception
     */
    private void saveInfoToLocal(final SCEaseModel scEaseModel) throws Exception {
        // Insert-or-update keyed on EaseUser: when a row with that user exists, the new model
        // takes the first match's id so update overwrites that row; otherwise a new row is
        // inserted. Extra rows with the same EaseUser are left as they are.
        try {
            if(null != scEaseModel)
            {
                SCEaseModelDao scEaseModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCEaseModelDao();
                
                List<SCEaseModel> list = scEaseModelDao.queryBuilder().where(SCEaseModelDao.Properties.EaseUser.eq(scEaseModel.getEaseUser())).list();
                if (null != list && list.size() > 0) {
                    scEaseModel.setId(list.get(0).getId());
                    scEaseModelDao.update(scEaseModel);
                }else{
                    scEaseModelDao.insert(scEaseModel);
                }
            }
        } catch (Exception e) {
            throw e;
        }
    }
    
    /**
     * 
     * method name: analyzeResponse<BR>
     * method purpose:  数据解析. <BR>
     *
     * @param response
     */
    private void analyzeResponse(JSONObject response) {
        try {
            // Extracting the data array from the response envelope goes through SCSDKCore, which
            // also receives mScError and mScSuccess; an SCException from it ends in errorHappen.
            JSONArray array = SCSDKCore.getInstance(mContext).getSybDataFromResponseToJsonArray(response, mScError, mScSuccess);
            List<SCEaseModel> list = new ArrayList<SCEaseModel>();
            for(int i = 0;i < array.length();i++)
            {
                JSONObject jsonObject = array.getJSONObject(i);
                // Each array element is converted to SCEaseModel through its JSON text for the
                // list handed to the caller.
                SCEaseModel scEaseModel = JSON.parseObject(jsonObject.toString(), SCEaseModel.class);
                list.add(scEaseModel);
            }
            
            // Saving runs on mSQLExecutorService, and onSuccess is called right after submit
            // without waiting, so a local query made at once may not yet see these records;
            // mFuture holds only the most recent save.
            TaskWithResult taskWithResult = new TaskWithResult(array);
            mFuture = mSQLExecutorService.submit(taskWithResult);
            mInterface.onSuccess(list, mScSuccess, null);
        } catch (SCException e) {
            errorHappen(e);
        } catch (JSONException e) {
            errorHappen(e);
        } catch (Exception e) {
            errorHappen(e);
        }
    }

    /**
     * Background job that parses the server array again and upserts each record through
     * saveInfoToLocal; it always returns null, and any failure stops the remaining rows and is
     * only visible through the Future.
     */
    private class TaskWithResult implements Callable<String> {

        private JSONArray mArray;
        
        public TaskWithResult(JSONArray array) {
            mArray = array;
        }

        @Override
        public String call() throws Exception {
            try {
                // Rows are saved in array order, one at a time, so an exception part way leaves
                // earlier rows saved and later ones not.
                for(int i = 0;i < mArray.length();i++)
                {
                    JSONObject jsonObject = mArray.getJSONObject(i);
                    SCEaseModel scEaseModel = JSON.parseObject(jsonObject.toString(), SCEaseModel.class);
                    saveInfoToLocal(scEaseModel);
                }
                return null;
            } catch (JSONException e) {
                throw e;
            } catch (Exception e) {
                throw e;
            }
        }
        
    }
}
