/*
 * Shared helpers that the API classes use to unwrap server responses and to move data between
 * model objects by reflection. Unwrapping reads "syb_status". "000" fills the SCSuccess holder
 * with code 3000 and returns "syb_data". Any other status records a code on the SCError holder and
 * throws SCException, so callers must catch it. The conversion methods walk the declared fields of
 * the given Class, skip fields named id or isLogin in any letter case, and read each value through
 * its public get getter, turning null into an empty string.
 */
package com.valredor.sdk.api;

import android.content.Context;

import com.valredor.sdk.base.SCBaseModel;
import com.valredor.sdk.constants.SCConstants;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.exception.SCException;
import com.valredor.sdk.model.SCStaffModel;
import com.valredor.sdk.net.base.RequestParams;
import com.valredor.sdk.openapi.SCSDKOpenAPI;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Iterator;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SCSDKCore {

	/**
	 * Private, so the only way to get an instance is getInstance.
	 */
	private SCSDKCore(Context context){
		mContext=context;
	}

	private Context mContext;

	private static SCSDKCore instance = null;



	/**
	 * Lazy creation checked twice around a lock on SCSDKOpenAPI.class, so concurrent first calls
	 * build one instance. The Context passed on the first call is kept, and the context argument
	 * of every later call is ignored.
	 */
	public static SCSDKCore getInstance(Context context) {

		if (instance == null) {
			synchronized (SCSDKOpenAPI.class) {
				if (instance == null) {
					instance = new SCSDKCore(context);
				}
			}
		}
		return instance;

	}
	/**
	 * Copies each key of obj into the field of the same name declared on type, set on scBaseModel.
	 * Every value is read with getString, so numbers arrive as their text. A non-String target
	 * field makes set throw IllegalArgumentException. A key with no matching field throws
	 * NoSuchFieldException and stops the loop, leaving the fields already copied in place.
	 * getDeclaredField looks only at type itself, not at its superclasses.
	 */
	public SCBaseModel setModelProperty( SCBaseModel scBaseModel,JSONObject obj,Class type) throws SecurityException,
            IllegalArgumentException, JSONException,
            NoSuchFieldException, IllegalAccessException {


		Iterator<String> it=obj.keys();

		while(it.hasNext()){

			String key=it.next();
			String value=obj.getString(key);

			Field f = type.getDeclaredField(key);
			f.setAccessible(true);
			f.set(scBaseModel,value);

		}

		return scBaseModel;
	}
    /**
     * Example: status "000" returns the syb_data array with success 3000. Status "1" sets error
     * code 1 and uses the message stored for code 1. Status "1005" parses to 1005, is stored as
     * the error code, and syb_info becomes the exception message. A status that is not numeric
     * throws NumberFormatException before any code is set.
     */
    public JSONArray getSybDataFromResponseToJsonArray(JSONObject response,SCError scError,SCSuccess scInformation) throws SCException, JSONException {
        String strStatus= response.getString("syb_status");

        if(strStatus == null){

            scError.setErrorCode(1000);

            throw new SCException(SCConstants.SCSuccessCode.get(1000).toString());

        }

        if(strStatus.equals("000")){
            scInformation.setSuccessMessage(SCConstants.SCSuccessCode.get(3000).toString());

            scInformation.setSuccessCode(3000);

            return response.getJSONArray("syb_data");

        }else if(strStatus.equals("1")){
        	
        	scError.setErrorCode(1);
            throw new SCException(SCConstants.SCErrorCode.get(1));

        }
        else{

            int result=Integer.parseInt(strStatus);
            scError.setErrorCode(result);
            throw new SCException(response.getString("syb_info"));

        }

    }

	/**
	 * Same status handling as the array variant above, but syb_data must be a JSON object, or
	 * getJSONObject throws JSONException.
	 */
	public JSONObject getSybDataFromResponseToJsonObject(JSONObject response,SCError scError,SCSuccess scInformation) throws SCException, JSONException {
		String	strStatus= response.getString("syb_status");

		if(strStatus == null){

			scError.setErrorCode(1000);

			throw new SCException(SCConstants.SCSuccessCode.get(1000).toString());

		}

		if(strStatus.equals("000")){
			scInformation.setSuccessMessage(SCConstants.SCSuccessCode.get(3000).toString());

			scInformation.setSuccessCode(3000);

			return response.getJSONObject("syb_data");

		}else if(strStatus.equals("1")){

			scError.setErrorCode(1);
			throw new SCException(SCConstants.SCErrorCode.get(1));

		}
		else{

			int result=Integer.parseInt(strStatus);
			scError.setErrorCode(result);
			throw new SCException(response.getString("syb_info"));

		}

	}

	/**
	 * Builds form parameters named after the fields. Example: field "userName" is read through
	 * getUserName(), and a null result is sent as "". getMethod finds only public getters, so a
	 * field without one throws NoSuchMethodException and no parameters are returned.
	 */
	public  RequestParams  convertModelToParam(SCBaseModel scModel,Class type) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {

        RequestParams mRequestParams = new RequestParams();

        Field[] fields = type.getDeclaredFields();

        for (Field field : fields) {
            String fieldPropertyName = field.getName();
            String propertyNameOfGet = "";
            
            // id and isLogin are never sent as request parameters.
            if(fieldPropertyName.equalsIgnoreCase("id")||fieldPropertyName.equalsIgnoreCase("isLogin")){
            	continue;
            }

            propertyNameOfGet = fieldPropertyName.substring(0, 1).toUpperCase() + fieldPropertyName.substring(1);

            Method getMethodOfModel;

            getMethodOfModel = type.getMethod("get" + propertyNameOfGet);

            Object value = getMethodOfModel.invoke(scModel);

            if (value != null) {

                mRequestParams.put(field.getName().toString(), value.toString());
            } else {
                mRequestParams.put(field.getName().toString(), "");
            }

        }

        return mRequestParams;
    }

	/**
	 * Same field walk as convertModelToParam, but the pairs go into one JSON object, which is sent
	 * as a UTF-8 body with content type application/json.
	 */
	public  StringEntity convertModelToJson(SCBaseModel scModel,Class type) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, JSONException, UnsupportedEncodingException {

		JSONObject obj = new JSONObject();
		Field[] fields = type.getDeclaredFields();

		for (Field field : fields) {
			String fieldPropertyName = field.getName();

			if(fieldPropertyName.equalsIgnoreCase("id")||fieldPropertyName.equalsIgnoreCase("isLogin")){
				continue;
			}

			String propertyNameOfGet = fieldPropertyName.substring(0, 1).toUpperCase() + fieldPropertyName.substring(1);

			Method getMethodOfModel;

			getMethodOfModel = type.getMethod("get" + propertyNameOfGet);

			Object value = getMethodOfModel.invoke(scModel);

			if (value != null) {

				obj.put(field.getName().toString(), value.toString());
			} else {
				obj.put(field.getName().toString(), "");
			}

		}
		URLEncoder.encode(obj.toString(), "UTF-8");

		StringEntity stringEntity=new StringEntity(obj.toString(), "UTF-8");
		stringEntity.setContentType("application/json");
		return stringEntity;
	}


	/**
	 * For each field of who, the value comes from typeOfWho's getter. It is written into every
	 * field of part whose name matches ignoring case. Part fields with no counterpart are left
	 * untouched. A null value is written as "", which throws IllegalArgumentException if the part
	 * field is not a String.
	 */
	public  SCBaseModel  getPartFromWhole(SCBaseModel who, SCBaseModel part,Class typeOfWho,Class typeOfPart) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, JSONException, UnsupportedEncodingException {

		Field[] fields = typeOfWho.getDeclaredFields();
		Field[] fieldsOfPart = typeOfPart.getDeclaredFields();

		for (Field field : fields) {

			String fieldPropertyName = field.getName();

			if(fieldPropertyName.equalsIgnoreCase("id")||fieldPropertyName.equalsIgnoreCase("isLogin")){
				continue;
			}

			String propertyNameOfGet = fieldPropertyName.substring(0, 1).toUpperCase() + fieldPropertyName.substring(1);

			Method getMethodOfModel;

			getMethodOfModel = typeOfWho.getMethod("get" + propertyNameOfGet);

			Object value = getMethodOfModel.invoke(who);

			for(Field f:fieldsOfPart){

				String partFieldName=f.getName();
				if(partFieldName.equalsIgnoreCase(fieldPropertyName)){
					f.setAccessible(true);

					if (value != null) {
						f.set(part, value);

					} else {

						f.set(part, "");
					}
				}


			}


		}

		return part;
	}

}
