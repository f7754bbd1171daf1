/*
 * Fetches a user's telephone records from the server only and reports them through the
 * SCResultInterface in mInterface. getHealthData checks the user id and sends the request through
 * SCNetHttpAPI. The shared handler unwraps the reply through SCSDKCore and parses each element
 * into SCTelePhoneModel. Local styles are rejected with error 1011. The add, modify, delete and
 * paged get variants of the interface have empty bodies, and no records are stored locally.
 */
package com.valredor.sdk.api;

import android.content.Context;
import android.util.Log;

import com.valredor.sdk.api.inter.SCHealthDataInterface;
import com.valredor.sdk.base.SCBaseAPI;
import com.valredor.sdk.base.SCBaseModel;
import com.valredor.sdk.constants.SCConstants;
import com.valredor.sdk.exception.SCException;
import com.valredor.sdk.model.SCTelePhoneModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.net.base.JsonHttpResponseHandler;
import com.valredor.sdk.net.base.RequestParams;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.utils.JSON;
import com.valredor.sdk.utils.SCUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SCTelePhone extends SCBaseAPI implements SCHealthDataInterface{



    public SCTelePhone(Context context) {
        super(context);
    }

    /**
     * One handler serves every request of this instance. A plain-string success reports null data,
     * every failure variant passes mScError and the throwable, and onFinish reports both holders.
     */
    private JsonHttpResponseHandler mGetDataJsonHttpResponseHandler = new JsonHttpResponseHandler(){

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            analyzeAddFileResponse(response);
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
            mInterface.onFinish(mScSuccess, mScError);
        }

    };

    /**
     * The raw response is logged at error level under tag "HTTP" before parsing. A status other
     * than "000" throws inside the unwrap, so onSuccess is skipped and errorHappen reports it.
     */
    private void analyzeAddFileResponse(JSONObject response){

        Log.e("HTTP",response.toString());

        try {
            JSONArray array = SCSDKCore.getInstance(mContext).getSybDataFromResponseToJsonArray(response, mScError,mScSuccess);

            List<SCTelePhoneModel> mtelePhone=new ArrayList<>();

            for (int i = 0; i < array.length(); i++) {

                JSONObject object=array.getJSONObject(i);

                SCTelePhoneModel st= JSON.parseObject(object.toString(), SCTelePhoneModel.class);

                mtelePhone.add(st);
            }
            mInterface.onSuccess(mtelePhone, mScSuccess, null);

        } catch (SCException e) {
            errorHappen(e);
        } catch (JSONException e) {
            errorHappen(e);

        }catch (Exception e){
            errorHappen(e);
        }

    }


    /**
     * This and the other empty overrides return without touching mInterface, so callers get no
     * callback.
     */
    @Override
    public void addHealthData(SCBaseModel scModel, SCEnum.STYLE_GETDATA style) {

    }

    @Override
    public void addHealthData(List<?> scModel, SCEnum.STYLE_GETDATA style) {

    }

    @Override
    public void modifyHealthData(SCBaseModel scModel, SCEnum.STYLE_GETDATA style) {

    }

    @Override
    public void modifyHealthData(List<?> scModel, SCEnum.STYLE_GETDATA style) {

    }

    @Override
    public void deleteHealthData(SCBaseModel scModel, SCEnum.STYLE_GETDATA style) {

    }

    @Override
    public void deleteHealthData(List<?> scModel, SCEnum.STYLE_GETDATA style) {

    }

    /**
     * A non-null UserId is required, otherwise error 1008. The cast assumes an SCUserModel.
     * ChainComCode is passed through even when null. A null style goes to the server, like
     * SERVERONLY.
     */
    @Override
    public void getHealthData(SCBaseModel scModel, SCEnum.STYLE_GETDATA style) {

        try{

            checkContextAndCallBack();

            if(scModel==null||((SCUserModel)scModel).getUserId()==null){

                mScError.setErrorCode(1008);

                throw new SCException(SCConstants.SCErrorCode.get(1008).toString());
            }

            String userId=((SCUserModel)scModel).getUserId();
            String comCode=((SCUserModel)scModel).getChainComCode();


            if(style==null){

                getDataFromServer(userId,comCode);
                return;
            }

            switch (style){

                case LOCALONLY:
                    // addError throws, and the exception is caught below and sent to errorHappen,
                    // so no request is made.
                    addError();
                    break;

                case LOCALANDSERVER:
                    addError();
                    break;

                case SERVERONLY:
                    getDataFromServer(userId, comCode);
                    break;

                // Any other style value ends without a request or a callback.
                default:
                    break;


            }

        } catch (SCException e) {

            errorHappen(e);

        }catch (Exception e){
            errorHappen(e);
        }


    }

    @Override
    public void getHealthData(SCBaseModel scModel, int page, int limit, SCEnum.STYLE_GETDATA style) {

    }

    @Override
    public void getHealthData(SCBaseModel scModel, int page, int limit, String beginTime, String endTime, SCEnum.STYLE_GETDATA style) {

    }

    @Override
    public void setScResultInterface(SCResultInterface scResultInterface) {

        mInterface=scResultInterface;

    }


    private void getDataFromServer(String userId,String comCode) throws Exception {

        try {

            // When offline, error code 1005 is recorded and thrown. No request is sent, and the
            // caller is told through errorHappen.
            if(!SCUtil.isNetworkConnected(mContext)){

                mScError.setErrorCode(1005);

                mScError.setStrErrorReason(SCConstants.SCErrorCode.get(1005).toString());

                throw new SCException(SCConstants.SCErrorCode.get(1005).toString());
            }
            else{

                // Parameter names are userId and comCode. The second is spelled with a capital C,
                // unlike the "comcode" used by SCService.
                RequestParams mRequestParams=new RequestParams();

                mRequestParams.put("userId", userId);
                mRequestParams.put("comCode",comCode);
                SCNetHttpAPI.getInstance().getTelePhoneData(mRequestParams, mGetDataJsonHttpResponseHandler);
            }
        } catch (Exception e) {
            throw e;
        }
    }


    // Telephone data is only available from the server
    private void addError() throws SCException {
        // Thrown rather than returned, so getHealthData's catch routes error 1011 to errorHappen.
        mScError.setErrorCode(1011);
        throw new SCException(SCConstants.SCErrorCode.get(1011).toString());
    }



}
