/*
 * Demonstrates the SDK's open API from one Activity. onCreate registers the app with the SDK
 * singleton and wires four buttons to requests: login, article categories, articles plus a staff
 * search by company code, and a staff search by name or address. The private helpers each fill
 * model objects with fixed values and send an add, modify, delete or get request. Timestamps come
 * from getNowDateShort. Every request passes this activity as its SCResultInterface, so all
 * results arrive in the four callback methods, which print them to standard output.
 * onActivityResult takes a picked image, uploads its path as a study record attachment and shows
 * the decoded bitmap.
 */
package com.valredor.sdk.test;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.valredor.sdk.R;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.log.SCSearchModel;
import com.valredor.sdk.model.SCArticleCateModel;
import com.valredor.sdk.model.SCArticleModel;
import com.valredor.sdk.model.SCBMIModel;
import com.valredor.sdk.model.SCExamModel;
import com.valredor.sdk.model.SCHeaderModel;
import com.valredor.sdk.model.SCMedicalSchemeDetailModel;
import com.valredor.sdk.model.SCMedicalSchemeModel;
import com.valredor.sdk.model.SCMedicineReminderModel;
import com.valredor.sdk.model.SCMonitorReminderModel;
import com.valredor.sdk.model.SCPressureModel;
import com.valredor.sdk.model.SCStaffModel;
import com.valredor.sdk.model.SCStudyRecordAttachModel;
import com.valredor.sdk.model.SCStudyRecordModel;
import com.valredor.sdk.model.SCTargetModel;
import com.valredor.sdk.model.SCTargetValueModel;
import com.valredor.sdk.model.SCUnitModel;
import com.valredor.sdk.model.SCUserDoseDetailModel;
import com.valredor.sdk.model.SCUserDoseModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.net.SCNetHelper;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements SCResultInterface so that `this` can be handed to every SDK call as the single
 * receiver of results, whichever request produced them.
 */
public class MainActivity extends Activity implements SCResultInterface{

    private SCUserModel lScUserModel;
	/**
	 * Receives the bitmap decoded from the picked image in onActivityResult.
	 */
	private ImageView mImageView;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the findViewById calls below, otherwise they return
        // null and the setOnClickListener calls throw.
        setContentView(R.layout.layout_main);
        
        // Registration runs before any listener is attached, so it precedes every request a button
        // click can start.
        SCSDKOpenAPI.getInstance(MainActivity.this).registerApp("YOUR_APP_ID", "1");
        
        Button button = (Button) findViewById(R.id.button1);
        button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Login request with fixed credentials; its outcome is reported through this
				// activity's onSuccess, onFailure, onFinish or onCancle.
				SCSDKOpenAPI.getInstance(MainActivity.this).userLogin("13900000001", "123456", "123456789",MainActivity.this); 
			}
		});
        
        Button button2 = (Button) findViewById(R.id.button2);
        button2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Category query at level "1" and type "0" for one user, forced to the server by
				// SERVERONLY rather than any local copy.
				SCArticleCateModel scArticleCateModel = new SCArticleCateModel();
				scArticleCateModel.setCateLevel("1");
				scArticleCateModel.setCateType("0");
				scArticleCateModel.setUserId("ff8080814e8a9450014e90ca22190001");
				SCSDKOpenAPI.getInstance(MainActivity.this).getUserArticleCateData(scArticleCateModel, MainActivity.this, SCEnum.STYLE_GETDATA.SERVERONLY);
				
			}
		});
        
        Button button3 = (Button) findViewById(R.id.button3);
        button3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// One click sends two independent requests that report to the same callbacks, and
				// nothing in those callbacks tells the two results apart.
				SCArticleModel scArticleModel = new SCArticleModel();
				scArticleModel.setType("0");
				scArticleModel.setCateId("42");
				SCSDKOpenAPI.getInstance(MainActivity.this).getUserArticleData(scArticleModel, MainActivity.this, SCEnum.STYLE_GETDATA.SERVERONLY);
			    
				SCSearchModel scUserModel = new SCSearchModel();
				scUserModel.setComCode("000100010001");
    		  	// The SDK instance is fetched with the application context here, while the article
    		  	// request above uses the activity; both pass the activity as the callback. The
    		  	// arguments 1 and 20 are the paging values for this search.
    		  	SCSDKOpenAPI.getInstance(getApplicationContext()).userSearchStaffWithComCode(scUserModel, MainActivity.this, 1, 20,SCEnum.STYLE_GETDATA.SERVERONLY);
    		  	
			}
		});
        Button button4 = (Button) findViewById(R.id.button4);
        button4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Name-or-address staff search with search type "1" and paging values 1 and 10.
				SCSearchModel scUserModel = new SCSearchModel();
				scUserModel.setNameOrAddress("店");
				scUserModel.setSearchType("1");
    		  	SCSDKOpenAPI.getInstance(getApplicationContext()).userSearchStaffWithNameOrAddress(scUserModel, MainActivity.this, 1, 10,SCEnum.STYLE_GETDATA.SERVERONLY);
			}
		});
    }
    
	/**
	 * Glucose query limited to a window between two fixed timestamps written in the same pattern
	 * getNowDateShort produces.
	 */
	private void getGlucoseDataByTime(){
		SCUserModel scUserModel = new SCUserModel();
        scUserModel.setUserId("8a22b8da4c452c27014c45ccf17b0002");
        SCSDKOpenAPI.getInstance(MainActivity.this).getGlucoseData(scUserModel, this, 1, 10, "2015-04-02 12:02:00", "2015-04-24 13:05:00",SCEnum.STYLE_GETDATA.SERVERONLY);
	}
	
	/**
	 * Despite the method name, this sends an exam data request keyed by a user number, not a
	 * glucose request.
	 */
	private void getGlucoseData(){
    	SCExamModel scUserModel = new SCExamModel();
        scUserModel.setUserNo("00010003000100060002");
        SCSDKOpenAPI.getInstance(MainActivity.this).getExamData(scUserModel, this, SCEnum.STYLE_GETDATA.SERVERONLY);
	}
	
	/**
	 * Modify request that sends empty strings for service company code and service person id along
	 * with the new phone, password and names.
	 */
	private void modifyMyUserInfo(){
    	SCUserModel scUserModel = new SCUserModel();
        scUserModel.setPhone("13900000002");
        scUserModel.setPassword("123456");
        scUserModel.setName("你好");
        scUserModel.setNickName("测试人员");
        scUserModel.setServiceComCode("");
        scUserModel.setServicePersonId("");
        scUserModel.setUserId("8a22b8da4c695f7a014c69d54677000e");
        
        SCSDKOpenAPI.getInstance(MainActivity.this).userInfoModify(scUserModel, this, SCEnum.STYLE_GETDATA.SERVERONLY);

	}
	
	/**
	 * The addStr parameter plays no part; the new user is built entirely from fixed values.
	 */
	private void addUser(String addStr){
    	SCUserModel scUserAddModel = new SCUserModel();
        scUserAddModel.setPhone("13900000003");
        scUserAddModel.setType("4");
        scUserAddModel.setServiceComCode("0002");
        scUserAddModel.setServicePersonId("00020000000000000106");
        scUserAddModel.setFamilyHistory("肚子");
        
        SCSDKOpenAPI.getInstance(MainActivity.this).userAdd(scUserAddModel, this, SCEnum.STYLE_GETDATA.SERVERONLY);

	}
	
	private void addMedicalScheme(){
		// Three identical detail entries (drug "2", dose "5", three times, schedule "0") are
		// attached to the new scheme.
		List<SCMedicalSchemeDetailModel> valueList = new ArrayList<SCMedicalSchemeDetailModel>();
	    for (int i = 0; i < 3; i++) {
	    	SCMedicalSchemeDetailModel schemeDetailModel = new SCMedicalSchemeDetailModel();
	    	schemeDetailModel.setDrugId("2");
	    	schemeDetailModel.setDrugDose("5");
	    	schemeDetailModel.setDrugDoseTimes("3");
	    	schemeDetailModel.setDrugTimeSchedule("0");
	        valueList.add(schemeDetailModel);
		}
	    
	    SCMedicalSchemeModel schemeModel = new SCMedicalSchemeModel();
	    schemeModel.setMedicalSchemeType("0");
	    schemeModel.setStatus("1");
	    schemeModel.setPersonId("00020000000000000092");
	    schemeModel.setUserId("8a22b8da4bd92836014bd9b27f7f0002");
	    schemeModel.setMedicalSchemeName("用药方案1");
	    schemeModel.setMedicalSchemeDetail(valueList);
	    
	    SCSDKOpenAPI.getInstance(MainActivity.this).addMedicalSchemeData(schemeModel, this, SCEnum.STYLE_GETDATA.SERVERONLY);
	}
	
	private void getMedicalScheme(){
	    SCSDKOpenAPI.getInstance(MainActivity.this).getMedicalSchemeData("8a22b8da4c269ef8014c26a03aef0000", this, SCEnum.STYLE_GETDATA.SERVERONLY,1,10);
	}
	
	private void getStanardMedicalScheme(){
	    SCSDKOpenAPI.getInstance(MainActivity.this).getStandardMedicalSchemeData(this, SCEnum.STYLE_GETDATA.SERVERONLY,1,10);
	}
	
	private void deleteMedicalScheme(){
		SCMedicalSchemeModel schemeModel = new SCMedicalSchemeModel();
	    schemeModel.setMedicalSchemeId("24");
	    
	    SCSDKOpenAPI.getInstance(MainActivity.this).deleteMedicalSchemeData(schemeModel,this, SCEnum.STYLE_GETDATA.SERVERONLY);
	}
	
	/**
	 * Modify sends two lists: new or updated details without ids, and details to delete identified
	 * by schemeDetailId.
	 */
	private void modifyMedicalScheme(){
		List<SCMedicalSchemeDetailModel> valueList = new ArrayList<SCMedicalSchemeDetailModel>();
	    for (int i = 0; i < 3; i++) {
	    	SCMedicalSchemeDetailModel schemeDetailModel = new SCMedicalSchemeDetailModel();
	    	schemeDetailModel.setDrugId("2");
	    	schemeDetailModel.setDrugDose("5");
	    	schemeDetailModel.setDrugDoseTimes("3");
	    	schemeDetailModel.setDrugTimeSchedule("0");
	        valueList.add(schemeDetailModel);
		}
	    
	    List<SCMedicalSchemeDetailModel> valueListDel = new ArrayList<SCMedicalSchemeDetailModel>();
	    // The loop runs once, for i = 30, so the delete list holds one entry with schemeDetailId
	    // "30".
	    for (int i = 30; i < 31; i++) {
	    	SCMedicalSchemeDetailModel schemeDetailModel = new SCMedicalSchemeDetailModel();
	    	schemeDetailModel.setDrugId("2");
	    	schemeDetailModel.setDrugDose("5");
	    	schemeDetailModel.setDrugDoseTimes("4");
	    	schemeDetailModel.setDrugTimeSchedule("0");
	    	schemeDetailModel.setSchemeDetailId(String.valueOf(i));
	    	valueListDel.add(schemeDetailModel);
		}
	    
	    SCMedicalSchemeModel schemeModel = new SCMedicalSchemeModel();
	    schemeModel.setMedicalSchemeType("0");
	    schemeModel.setStatus("1");
	    schemeModel.setPersonId("00020000000000000092");
	    schemeModel.setUserId("8a22b8da4bd92836014bd9b27f7f0002");
	    schemeModel.setMedicalSchemeName("用药方案4");
	    schemeModel.setMedicalSchemeDetail(valueList);
	    schemeModel.setMedicalSchemeDetailDel(valueListDel);
	    
	    SCSDKOpenAPI.getInstance(MainActivity.this).modifyMedicalSchemeData(schemeModel, this, SCEnum.STYLE_GETDATA.SERVERONLY);
	}

	
	private void addPressureData() {
		// Sends ten separate add requests, one per iteration, each stamped with the current time.
		// For example, i = 0 gives diastolic 52, pulse 63 and systolic 123, and i = 9 gives 61, 72
		// and 132.
		for (int i = 0; i < 10; i++) {
			SCPressureModel scPressureModel = new SCPressureModel();
			scPressureModel.setUserId("8a22b8da4bd92836014bd9b27f7f0002");
			scPressureModel.setDiastolic(String.valueOf((i+52)));
			scPressureModel.setPluse(String.valueOf((i+63)));
			scPressureModel.setSystolic(String.valueOf((i+123)));
			scPressureModel.setMeasureTime(MainActivity.getNowDateShort());
			
			SCSDKOpenAPI.getInstance(MainActivity.this).addPressureData(scPressureModel, this, SCEnum.STYLE_GETDATA.SERVERONLY);
		}
	}
	
	private void modifyPressureData() {

        SCPressureModel scPressureModel = new SCPressureModel();
        scPressureModel.setUserId("8a22b8da4bd92836014bd9b27f7f0002");
        scPressureModel.setDiastolic("54.0");
        scPressureModel.setPluse("64.0");
        scPressureModel.setSystolic("124.0");
        // The record to change is chosen by pressure id 21; the other fields carry the new values.
        scPressureModel.setPressureId(21L);
        scPressureModel.setMeasureTime(MainActivity.getNowDateShort());
        
        SCSDKOpenAPI.getInstance(MainActivity.this).modifyPressureData(scPressureModel, this, SCEnum.STYLE_GETDATA.SERVERONLY);
	}
	
	private void deletePressureData() {
		// Issues four delete requests, for pressure ids 22, 23, 24 and 25; the measurement fields
		// are sent along but identify nothing.
		for (int i = 22; i < 26; i++) {
			SCPressureModel scPressureModel = new SCPressureModel();
			scPressureModel.setUserId("8a22b8da4bd92836014bd9b27f7f0002");
			scPressureModel.setDiastolic("54.0");
			scPressureModel.setPluse("64.0");
			scPressureModel.setSystolic("124.0");
			scPressureModel.setPressureId((long) i);
			scPressureModel.setMeasureTime(MainActivity.getNowDateShort());
			
			SCSDKOpenAPI.getInstance(MainActivity.this).deletePressureData(scPressureModel, this, SCEnum.STYLE_GETDATA.SERVERONLY);
		}
	}
	
	private void getPressureData(){
    	SCUserModel scUserModel = new SCUserModel();
        scUserModel.setUserId("8a22b8da4bd92836014bd9b27f7f0002");
        // This read uses LOCALONLY, so it draws on locally held data instead of querying the
        // server like most helpers here.
        SCSDKOpenAPI.getInstance(MainActivity.this).getPressureData(scUserModel, this, 1, 10, SCEnum.STYLE_GETDATA.LOCALONLY);
	}
	
	private void addUserDose(){

		List<SCUserDoseDetailModel> valueList = new ArrayList<SCUserDoseDetailModel>();
	    // Three drug entries of 2 ml each make up the dose record's drug list.
	    for (int i = 0; i < 3; i++) {
	    	SCUserDoseDetailModel schemeDetailModel = new SCUserDoseDetailModel();
	    	schemeDetailModel.setDrugId("2");
	    	schemeDetailModel.setDoseVolume("2");
	    	schemeDetailModel.setDrugDoseUnit("ml");
	        valueList.add(schemeDetailModel);
		}
	    
	    SCUserDoseModel schemeModel = new SCUserDoseModel();
	    schemeModel.setUserId("8a22b8da4bd92836014bd9b27f7f0002");
	    schemeModel.setDoseIsmeal("0");
	    schemeModel.setDoseTime(MainActivity.getNowDateShort());
	    schemeModel.setDoseRemark("这是服药记录");
	    schemeModel.setDoseClassifyId("2");
	    schemeModel.setDrugList(valueList);
	    
	    SCSDKOpenAPI.getInstance(MainActivity.this).addUserDoseData(schemeModel, this, SCEnum.STYLE_GETDATA.SERVERONLY);
	}
	
	private void modifyUserDose(){
		List<SCUserDoseDetailModel> valueList = new ArrayList<SCUserDoseDetailModel>();
	    // Each kept entry carries dose id "13", matching the dose id set on the parent model
	    // below.
	    for (int i = 0; i < 3; i++) {
	    	SCUserDoseDetailModel schemeDetailModel = new SCUserDoseDetailModel();
	    	schemeDetailModel.setDrugId("2");
	    	schemeDetailModel.setDoseId("13");
	    	schemeDetailModel.setDoseVolume("3");
	    	schemeDetailModel.setDrugDoseUnit("ml");
	    	
	        valueList.add(schemeDetailModel);
		}
	    
	    List<SCUserDoseDetailModel> valueListDel = new ArrayList<SCUserDoseDetailModel>();
	    // The loop runs once, for i = 44, so exactly one detail with doseDetailId "44" is marked
	    // for deletion.
	    for (int i = 44; i < 45; i++) {
	    	SCUserDoseDetailModel schemeDetailModel = new SCUserDoseDetailModel();
	    	schemeDetailModel.setDoseDetailId(String.valueOf(i));
	    	schemeDetailModel.setDrugId("2");
	    	schemeDetailModel.setDoseVolume("4");
	    	schemeDetailModel.setDrugDoseUnit("ml");
	    	valueListDel.add(schemeDetailModel);
		}
	    
	    SCUserDoseModel schemeModel = new SCUserDoseModel();
	    schemeModel.setUserId("8a22b8da4bd92836014bd9b27f7f0002");
	    schemeModel.setDoseIsmeal("1");
	    schemeModel.setDoseTime(MainActivity.getNowDateShort());
	    schemeModel.setDoseRemark("这是服药记录修改");
	    schemeModel.setDoseClassifyId("2");
	    schemeModel.setDoseId("13");
	    schemeModel.setDrugList(valueList);//修改
	    schemeModel.setDrugDelIds(valueListDel);//修改
	    
	    SCSDKOpenAPI.getInstance(MainActivity.this).modifyUserDoseData(schemeModel, this, SCEnum.STYLE_GETDATA.SERVERONLY);
	}
	
	private void deleteUserDose(){
		
		SCUserDoseModel schemeModel = new SCUserDoseModel();
	    schemeModel.setUserId("8a22b8da4bd92836014bd9b27f7f0002");
	    schemeModel.setDoseIsmeal("1");
	    schemeModel.setDoseTime(MainActivity.getNowDateShort());
	    schemeModel.setDoseRemark("这是服药记录修改");
	    schemeModel.setDoseClassifyId("2");
	    // The dose to delete is identified by dose id "13"; the remaining fields are filled but
	    // the id is the key.
	    schemeModel.setDoseId("13");
	    
	    SCSDKOpenAPI.getInstance(MainActivity.this).deleteUserDoseData(schemeModel, this, SCEnum.STYLE_GETDATA.SERVERONLY);
	}
	
	private void getUserDose(){
	    SCUserDoseModel schemeModel = new SCUserDoseModel();
	    schemeModel.setUserId("8a22b8da4bd92836014bd9b27f7f0002");
	    schemeModel.setDoseIsmeal("1");
	    schemeModel.setDoseTime(MainActivity.getNowDateShort());
	    schemeModel.setDoseRemark("这是服药记录修改");
	    schemeModel.setDoseClassifyId("2");
	    schemeModel.setDoseId("14");
	    
	    // LOCALANDSERVER combines local and server data; the trailing 1, 1 are the paging values.
	    SCSDKOpenAPI.getInstance(MainActivity.this).getUserDoseData(schemeModel, this, SCEnum.STYLE_GETDATA.LOCALANDSERVER,1,1);
	}
	
	private void getUserDose2(){
	    SCUserDoseModel schemeModel = new SCUserDoseModel();
	    schemeModel.setUserId("8a21313c4c6a2723014c6df8870e0000");
	    schemeModel.setDoseIsmeal("1");
	    schemeModel.setDoseTime(MainActivity.getNowDateShort());
	    schemeModel.setDoseRemark("这是服药记录修改");
	    schemeModel.setDoseClassifyId("2");
	    schemeModel.setDoseId("14");
	    
	    // Overload with a time window: paging values 1 and 3, then start and end timestamps in the
	    // getNowDateShort pattern.
	    SCSDKOpenAPI.getInstance(MainActivity.this).getUserDoseData(schemeModel, this, SCEnum.STYLE_GETDATA.SERVERONLY,1,3,"2015-04-21 13:00:00","2015-04-23 14:53:48");
	}
	
	private void addBMI(){
		SCBMIModel scbmiModel = new SCBMIModel();
		scbmiModel.setUserId("ff8080814dc8c239014dce2c650b0005");
		scbmiModel.setHeight("176");
		scbmiModel.setWeight("60");
		// The BMI value is sent as given; nothing here derives it from height and weight.
		scbmiModel.setBmi("24.3");
		scbmiModel.setMeasureTime(MainActivity.getNowDateShort());
		SCSDKOpenAPI.getInstance(MainActivity.this).addBMIData(scbmiModel, this, SCEnum.STYLE_GETDATA.SERVERONLY);
	}
	
	private void getBMI(){
    	SCUserModel scUserModel = new SCUserModel();
        scUserModel.setUserId("ff8080814dc8c239014dce2c650b0005");
        SCSDKOpenAPI.getInstance(MainActivity.this).getBMIData(scUserModel, this, SCEnum.STYLE_GETDATA.SERVERONLY,1,10);
	}
	
	private void addTarget(){
		List<SCTargetValueModel> valueList = new ArrayList<SCTargetValueModel>();
	    // Builds eight target ranges, types "0" to "7", each with min 5.0 and max 10.0.
	    for (int i = 0; i < 8; i++) {
	    	SCTargetValueModel scTargetValueModel = new SCTargetValueModel();
	    	scTargetValueModel.setMax("10.0");
	    	scTargetValueModel.setMin("5.0");
	    	scTargetValueModel.setType(String.valueOf(i));
	        valueList.add(scTargetValueModel);
		}
	    
	    SCTargetModel scTargetModel = new SCTargetModel();
	    scTargetModel.setUserId("8a22b8da4bd92836014bd9b27f7f0002");
	    scTargetModel.setDataType("1");
	    scTargetModel.setCreateTime(MainActivity.getNowDateShort());
	    scTargetModel.setTargetValue(valueList);
	    
	    SCSDKOpenAPI.getInstance(MainActivity.this).addTargetData(scTargetModel, this, SCEnum.STYLE_GETDATA.SERVERONLY);
	}
	
	private void modifyTarget(){
		List<SCTargetValueModel> valueList = new ArrayList<SCTargetValueModel>();
	    // Same eight types as addTarget with the range widened to 7.0 to 12.0; dataId "62" selects
	    // the record to change.
	    for (int i = 0; i < 8; i++) {
	    	SCTargetValueModel scTargetValueModel = new SCTargetValueModel();
	    	scTargetValueModel.setMax("12.0");
	    	scTargetValueModel.setMin("7.0");
			scTargetValueModel.setType(String.valueOf(i));
	        valueList.add(scTargetValueModel);
		}
	    
	    SCTargetModel scTargetModel = new SCTargetModel();
	    scTargetModel.setUserId("8a22b8da4bd92836014bd9b27f7f0002");
	    scTargetModel.setDataType("1");
	    scTargetModel.setCreateTime(MainActivity.getNowDateShort());
	    scTargetModel.setTargetValue(valueList);
	    scTargetModel.setDataId("62");
	    
	    SCSDKOpenAPI.getInstance(MainActivity.this).modifyTargetData(scTargetModel, this, SCEnum.STYLE_GETDATA.SERVERONLY);
	}
	
	private void getTarget(){
    	SCUserModel scUserModel = new SCUserModel();
        scUserModel.setUserId("8a22b8da4bd92836014bd9b27f7f0002");
        SCSDKOpenAPI.getInstance(MainActivity.this).getTargetData(scUserModel, this, SCEnum.STYLE_GETDATA.SERVERONLY,1,5);
	}
	
	private void deleteTarget(){
	    SCTargetModel scTargetModel = new SCTargetModel();
	    scTargetModel.setUserId("8a22b8da4bd92836014bd9b27f7f0002");
	    scTargetModel.setDataType("1");
	    scTargetModel.setCreateTime(MainActivity.getNowDateShort());
	    // dataId "64" selects the target record to delete.
	    scTargetModel.setDataId("64");
	    
	    SCSDKOpenAPI.getInstance(MainActivity.this).deleteTargetData(scTargetModel, this, SCEnum.STYLE_GETDATA.SERVERONLY);
	}
	
	
	private void addUnit(){
		// Sends twenty identical add-unit requests in a row, each for data type "bmi" with unit id
		// "2".
		for (int i = 0; i < 20; i++) {
		    SCUnitModel scUnitModel = new SCUnitModel();
		    scUnitModel.setDataType("bmi");
		    scUnitModel.setMeasureUnitId("2");
		    scUnitModel.setUserId("8a22b8da4bd92836014bd9b27f7f0002");
		    SCSDKOpenAPI.getInstance(MainActivity.this).addUnitData(scUnitModel, this, SCEnum.STYLE_GETDATA.SERVERONLY);
		}
	}
	
	private void addRemind(){
		SCMonitorReminderModel scMonitorReminderModel = new SCMonitorReminderModel();
		scMonitorReminderModel.setPersonId("00020000000000000119");
		scMonitorReminderModel.setUserId("8a22b8da4ce02e87014ceae8b9670013");
		scMonitorReminderModel.setRemindFlag("1");
		scMonitorReminderModel.setRemindType("2");
		// Reminder time uses a 24-hour "HH:mm" string, not the full date-time pattern used
		// elsewhere.
		scMonitorReminderModel.setRemindTime("09:30");
		scMonitorReminderModel.setRemindTitle("监测提醒");
		scMonitorReminderModel.setRemindNotice("测测测测测测测测");
		SCSDKOpenAPI.getInstance(MainActivity.this).addMonitorRemind(scMonitorReminderModel, this, SCEnum.STYLE_GETDATA.SERVERONLY);
	}
	
	private void modifyRemind(){
		SCMonitorReminderModel scMonitorReminderModel = new SCMonitorReminderModel();
		// Reminder id "7" selects the record to change; the other fields carry the new values.
		scMonitorReminderModel.setRemindId("7");
		scMonitorReminderModel.setPersonId("00020000000000000119");
		scMonitorReminderModel.setRemindTitle("呵呵呵。修改");
		scMonitorReminderModel.setRemindFlag("1");
		scMonitorReminderModel.setRemindType("2");
		scMonitorReminderModel.setUserId("8a22b8da4ce02e87014ceae8b9670013");
		scMonitorReminderModel.setRemindTime("09:20");
		SCSDKOpenAPI.getInstance(MainActivity.this).modifyMonitorRemind(scMonitorReminderModel, this, SCEnum.STYLE_GETDATA.SERVERONLY);
	}
	
	private void deleteRemind(){
		SCMonitorReminderModel scMonitorReminderModel = new SCMonitorReminderModel();
		scMonitorReminderModel.setRemindId("88");
		// The title is assigned twice in this method; the second assignment further down is the
		// one sent.
		scMonitorReminderModel.setRemindTitle("呵呵呵。修改");
		scMonitorReminderModel.setPersonId("00020000000000000119");
		scMonitorReminderModel.setRemindFlag("1");
		scMonitorReminderModel.setRemindType("2");
		scMonitorReminderModel.setUserId("8a22b8da4ce02e87014ceae8b9670013");
		scMonitorReminderModel.setRemindTime("09:30");
		scMonitorReminderModel.setRemindTitle("监测提醒");
		scMonitorReminderModel.setRemindNotice("测测测测测测测测");
		SCSDKOpenAPI.getInstance(MainActivity.this).deleteMonitorRemind(scMonitorReminderModel, this, SCEnum.STYLE_GETDATA.SERVERONLY);
	}
		
	private void modifyUnit(){
		SCUnitModel scUnitModel = new SCUnitModel();
	    scUnitModel.setDataType("bmi");
	    // dataId "28" selects the unit record being changed.
	    scUnitModel.setDataId("28");
	    scUnitModel.setMeasureUnitId("2");
	    scUnitModel.setMeasureUnit("bmi");
	    scUnitModel.setUserId("8a22b8da4bd92836014bd9b27f7f0002");
	    SCSDKOpenAPI.getInstance(MainActivity.this).modifyUnitData(scUnitModel, this, SCEnum.STYLE_GETDATA.SERVERONLY);
	}
	
	private void getUnit(){
    	SCUserModel scUserModel = new SCUserModel();
        scUserModel.setUserId("8a22b8da4bd92836014bd9b27f7f0002");
        // LOCALANDSERVER again, with paging values 1 and 10.
        SCSDKOpenAPI.getInstance(MainActivity.this).getUnitData(scUserModel, this, SCEnum.STYLE_GETDATA.LOCALANDSERVER,1,10);
	}
	
	private void deleteUnit(){
		SCUnitModel scUnitModel = new SCUnitModel();
	    scUnitModel.setDataType("bmi");
	    // dataId "50" selects the unit record to delete.
	    scUnitModel.setDataId("50");
	    scUnitModel.setMeasureUnitId("2");
	    scUnitModel.setMeasureUnit("bmi");
	    scUnitModel.setUserId("8a22b8da4bd92836014bd9b27f7f0002");
	    SCSDKOpenAPI.getInstance(MainActivity.this).deleteUnitData(scUnitModel, this, SCEnum.STYLE_GETDATA.SERVERONLY);
	}
	
	/**
	 * 获得当前日期
	 */
	public static String getNowDateShort() {
		// Reads the device clock and formats it in the default time zone and locale.
		Date currentTime = new Date();// 得到当前系统时间
		// A new formatter is created on each call, so no SimpleDateFormat instance is shared
		// between callers. The pattern uses a 24-hour clock and always yields 19 characters.
		java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String dateString = formatter.format(currentTime);
		return dateString;
	}
    
    @Override
	public void onCancle(SCSuccess scsuccess, SCError scerror) {
		// Only the SCSuccess value is printed; the SCError argument is ignored in this and the
		// next two callbacks.
		System.out.println(scsuccess);
	}
	
	@Override
	public void onFailure(SCSuccess scsuccess, SCError scerror, Throwable throwable) {
		// The Throwable describing the failure is not printed or rethrown.
		System.out.println(scsuccess);
	}
	
	@Override
	public void onFinish(SCSuccess scsuccess, SCError scerror) {
		System.out.println(scsuccess);
	}
	
	@Override
	public <T> void onSuccess(T t, SCSuccess scsuccess, SCError scerror) {
		// Prints the result payload, whose type depends on which request completed.
		System.out.println(t);
	}

	/**
	 * Holds the path of the last picked image that passed the extension check; it is written only
	 * in onActivityResult.
	 */
	private String mFilePath;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as a cancelled picker, is ignored. On success, the
		// returned Intent supplies the picked image's uri.
		if (resultCode == RESULT_OK) {
			Uri uri = data.getData();
			Log.e("", "uri = " + uri);
			try {
				String[] pojo = { MediaStore.Images.Media.DATA };
				
				String[] STORE_IMAGES = {
						MediaStore.Images.Media._ID, 
					    MediaStore.Images.Media.DATA,
					    MediaStore.Images.Media.DATA
					};
				// This queries the picked image through its returned uri, sorted by _ID, with no
				// selection. DATA is asked for twice in the
				// projection, and getColumnIndex returns the first match.
				Cursor cursor = managedQuery(uri,STORE_IMAGES,null,null,MediaStore.Images.Media._ID);
				// Walks every returned row and prints its id and path; for a single picked image
				// this is normally one row.
				int count = cursor.getCount();
				int image_column_index = cursor
						.getColumnIndex(MediaStore.Images.Media._ID);
				int image_path_index = cursor
						.getColumnIndex(MediaStore.Images.Media.DATA);
				
				for (int i = 0; i < count; i++) {

					// 设置光标游走的位置

					cursor.moveToPosition(i);
					// 获取id号

					int id = cursor.getInt(image_column_index);
					// 获取图片具体路径

					String path = cursor.getString(image_path_index);
					System.out.println(id);
					System.out.println(path);
				}
				// The path comes from the first row of the query on the returned uri. The bitmap
				// further down is decoded from the same uri, so both refer to the picked image.
				if (cursor != null) {
					// The resolver is needed later to open the picked image's uri as a stream for
					// decoding.
					ContentResolver cr = this.getContentResolver();
					/* 将光标移至开头 ，这个很重要，不小心很容易引起越界 */
					cursor.moveToFirst();
					/* 根据 index 获取到图片路径 */
					String path = cursor.getString(image_path_index);
					// The extension check is case-sensitive and needs no dot: "a.jpeg" and "a.png"
					// pass, while "a.JPG" fails and the whole branch is skipped.
					if (null != path && (path.endsWith("jpg") || path.endsWith("png") || path.endsWith("jpeg"))) {
						mFilePath = path;
						File file = new File(path);
						// The size is printed only when the file exists, but the upload below runs
						// either way.
						if (file.exists()) {
							System.out.println(file.length());
						}
						
						// The upload is started before decoding, so a decoding exception reaches
						// the catch below only after the study record request has already been
						// sent.
						addStudyRecordData(path);
						
						// decodeStream returns null for data it cannot decode, which leaves the
						// ImageView showing no image.
						Bitmap bitmap = BitmapFactory.decodeStream(cr
								.openInputStream(uri));
						mImageView.setImageBitmap(bitmap);
					}
				}
			} catch (Exception e) {
				// Any exception from the query, the cursor or decoding is printed and swallowed,
				// and the activity carries on.
				System.err.println(e);
			}

		}
	}

    /**
     * Despite the name, this adds a study record with content, status "1" and category "15", and
     * no attachments.
     */
    private void addSymoptom(){
    	SCStudyRecordModel scBasicSymptomsModel = new SCStudyRecordModel();
    	scBasicSymptomsModel.setPersonId("00020000000000000163");
    	scBasicSymptomsModel.setContent("测试不带附件");
    	scBasicSymptomsModel.setStatus("1");
    	scBasicSymptomsModel.setCateId("15");
    	
        // An empty attachment list is set explicitly instead of being left unset.
        List<SCStudyRecordAttachModel> list = new ArrayList<SCStudyRecordAttachModel>();
		scBasicSymptomsModel.setStudyRecordAttachFiles(list);
		scBasicSymptomsModel.setRecordDate("2015-04-15 17:01:50");
		SCSDKOpenAPI.getInstance(MainActivity.this).addStudyRecordData(scBasicSymptomsModel, this, SCEnum.STYLE_GETDATA.SERVERONLY);
    	
    }
    
    /**
     * Despite the name, this requests medicine reminders, filtered by user, person and remind flag
     * "1", with paging values 1 and 10.
     */
    private void getSymptom(){
    	SCMedicineReminderModel scUserModel = new SCMedicineReminderModel();
        scUserModel.setUserId("8a21313c4c6a2723014c6e6765330004");
        scUserModel.setPersonId("00010003000100060002");
        scUserModel.setRemindFlag("1");
        SCSDKOpenAPI.getInstance(MainActivity.this).getMedicineRemindData(scUserModel, this, SCEnum.STYLE_GETDATA.SERVERONLY, 1, 10);
    }
    
    private void getEase(){
    	// Looks up a single entry by its identifier string.
    	SCSDKOpenAPI.getInstance(MainActivity.this).getEaseData("U13900000004", this, SCEnum.STYLE_GETDATA.SERVERONLY);
    }
    
    private void searchEase(){
    	// This overload with paging values searches by the text "s" rather than fetching one
    	// entry.
    	SCSDKOpenAPI.getInstance(MainActivity.this).getEaseData("s", this, SCEnum.STYLE_GETDATA.SERVERONLY, 1, 10);
    }
    
    private void getDrugData(){
    	// getStaffInfo returns its SCStaffModel directly, and that value feeds the drug request
    	// below. The anonymous callback passed to it has empty methods, so whatever it receives is
    	// discarded.
    	SCStaffModel scStaffModel = SCSDKOpenAPI.getInstance(MainActivity.this).getStaffInfo(new SCResultInterface() {
			
			@Override
			public <T> void onSuccess(T t, SCSuccess success, SCError error) {
			}
			
			@Override
			public void onFinish(SCSuccess success, SCError error) {
			}
			
			@Override
			public void onFailure(SCSuccess success, SCError error, Throwable t) {
			}
			
			@Override
			public void onCancle(SCSuccess success, SCError error) {
			}
		});
    	SCSDKOpenAPI.getInstance(MainActivity.this).getStaffDrugData(scStaffModel, this, SCEnum.STYLE_GETDATA.SERVERONLY, 1, 10);
    }
  
    private void setHeader(){
    	SCHeaderModel scHeaderModel = new SCHeaderModel();
    	scHeaderModel.setSyb_appId("123");
    	scHeaderModel.setSyb_appKey("123");
    	scHeaderModel.setSyb_operatorCode("123");
    	scHeaderModel.setSyb_sessionToken("123123");
    	try {
			// Header fields are set on the network helper singleton, so they apply to later SDK
			// requests that go through it. Any exception is printed and otherwise ignored.
			SCNetHelper.getInstance().setHeader(scHeaderModel);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    private void getMedicalEffect(){
    	// Queries medical effect data by the code "cgt".
    	SCSDKOpenAPI.getInstance(MainActivity.this).getMedicalEffactData("cgt", this, SCEnum.STYLE_GETDATA.SERVERONLY);
    }
    
    private void getAllMedicalEffect(){
    	// Lists all medical effect entries with paging values 1 and 10.
    	SCSDKOpenAPI.getInstance(MainActivity.this).getMeicalEffectData(this, SCEnum.STYLE_GETDATA.SERVERONLY, 1, 10);
    }

    /**
     * Wraps the given local file path as the URL of a single attachment and submits it as a new
     * study record. onActivityResult calls this with the picked image's path.
     */
    private void addStudyRecordData(String imageURL){
    	SCStudyRecordModel scStudyRecordModel = new SCStudyRecordModel();
    	List<SCStudyRecordAttachModel> list = new ArrayList<SCStudyRecordAttachModel>();
    	SCStudyRecordAttachModel scStudyRecordAttachModel = new SCStudyRecordAttachModel();
    	scStudyRecordAttachModel.setStudyRecordAttachFileUrl(imageURL);
    	list.add(scStudyRecordAttachModel);
    	
    	scStudyRecordModel.setPersonId("00010003000100060002");
    	scStudyRecordModel.setStudyRecordAttachFiles(list);
        scStudyRecordModel.setContent("图片测试");
        scStudyRecordModel.setRecordDate("2015-05-15 10:41:39");
        scStudyRecordModel.setStatus("1");
        SCSDKOpenAPI.getInstance(MainActivity.this).addStudyRecordData(scStudyRecordModel, this, SCEnum.STYLE_GETDATA.SERVERONLY);
    }
    
    private void findUsers(){
    	SCStaffModel staffModel = new SCStaffModel();
    	staffModel.setPersonID("00010000000000000042");
    	// Staff-scoped user search by the name fragment "张" for one staff person id, with paging
    	// values 1 and 10.
    	SCSDKOpenAPI.getInstance(getApplicationContext()).staffFindUsers("张", staffModel, MainActivity.this, 1, 10, SCEnum.STYLE_GETDATA.SERVERONLY);
    }
    
    private void getArticleCate(){
    	SCArticleCateModel scArticleCateModel = new SCArticleCateModel();
		scArticleCateModel.setCateLevel("1");
		scArticleCateModel.setCateType("1");
		scArticleCateModel.setPersonId("00010000000000000050");
		// Category query at level "1" and type "1" for a staff person, with paging values 1 and 5.
		// Compare button2, which queries type "0" for a user id.
		SCSDKOpenAPI.getInstance(getApplicationContext()).getArticleCateData(scArticleCateModel, this, 1,5,SCEnum.STYLE_GETDATA.SERVERONLY);
    }
    
    private void getArticle(){
    	SCArticleModel articleModel = new SCArticleModel();
		articleModel.setCateId("34");
		// Fetches articles in category "34" with paging values 1 and 3.
		SCSDKOpenAPI.getInstance(getApplicationContext()).getArticleData(articleModel, this, 1, 3, SCEnum.STYLE_GETDATA.SERVERONLY);
    }
}
