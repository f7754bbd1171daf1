/*
 * Keeps the device's local alarms in step with a user's follow-up (monitor) reminders and
 * medication reminders. Each public entry point sends two SDK queries for the user's id, one per
 * reminder kind, and gives each query a callback object that carries the operation (ADD, REMOVE or
 * REBOOT). On success the callback walks the returned list and, for each record, sets, cancels or
 * re-arms an alarm through AlarmManageUtils. Ids are checked and recorded through Utils'
 * isRemindeInShare, saveRemindeToShare and removeRemindeToShare. Adding stores the id before
 * setting the alarm, removing deletes it before cancelling, and reboot only re-arms ids already
 * stored, so this store decides which records each operation touches. Adding and removing query
 * the server, while reboot queries only local data.
 */
package com.valredor.yundimember.alarm;

import android.content.Context;
import android.util.Log;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCMedicineReminderModel;
import com.valredor.sdk.model.SCMonitorReminderModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 闹铃处理类
 */
public class ReminderManage {

    /**
     * Used for every SDK call, string lookup and preference access; when it is null, all three
     * public methods return without doing anything.
     */
    private Context mContext;

    public ReminderManage(Context context)
    {
        mContext=context;
    }

    /**
     * 设置总的所有用药和随访提醒
     * @param scUserModel 账号
     */
    public void setReminde(SCUserModel scUserModel)
    {
        // A null user or context ends the call before the store is touched or any query is sent.
        if (scUserModel==null||mContext==null)
            return;
        Utils.getAllInSharedPreferences(mContext);
        // With the store emptied first, every record with status "1" in the reply passes the
        // isRemindeInShare check in addRemindeAlarm, so alarms are set again even for ids added
        // earlier.
        Utils.removeAllInSharedPreferences(mContext);
        Utils.getAllInSharedPreferences(mContext);
        // The two queries report through separate callback objects, so the follow-up list and the
        // medication list are handled independently of each other.
        getMonitorReminderData(scUserModel, RemindOprateType.ADD);
        getMedicalReminderData(scUserModel,RemindOprateType.ADD);
    }

    /**
     * 设置重启总的所有用药和随访提醒
     * @param scUserModel 账号
     */
    public void setRebootReminde(SCUserModel scUserModel)
    {
        // Unlike setReminde, the store is left as it is and both queries use LOCALONLY, so only
        // locally saved reminders whose ids are already stored get their alarms back.
        if (scUserModel==null||mContext==null)
            return;
        getRebootMonitorReminderData(scUserModel,RemindOprateType.REBOOT);
        getRebootMedicalReminderData(scUserModel,RemindOprateType.REBOOT);
    }

    /**
     * 删除总的所有用药和随访提醒
     * @param scUserModel 账号
     */
    public void removeAllRemind(SCUserModel scUserModel){
        if(scUserModel==null||mContext==null)
            return;
        // Removal fetches the current list from the server and cancels only the alarms whose ids
        // are in the store; a reminder missing from the reply keeps its alarm and its stored id.
        getMonitorReminderData(scUserModel,RemindOprateType.REMOVE);
        getMedicalReminderData(scUserModel,RemindOprateType.REMOVE);
    }

    /**
     * 随访提醒操作类型
     */
    private enum RemindOprateType{
        /**
         * Chosen by the public method and carried by the callback object into
         * manageMonitorAlarmStatus or manageMedicalAlarmStatus, where it picks the branch.
         */
        ADD,REMOVE,REBOOT
    }

    /**
     * 开机，获取随访提醒数据
     * @param scUserModel 账号
     * @param oprateType 随访提醒操作类型
     */
    private void getRebootMonitorReminderData(SCUserModel scUserModel,RemindOprateType oprateType){
        // Builds the same query as getMonitorReminderData (the user's id and remind flag "2"), but
        // reads with LOCALONLY instead of SERVERONLY.
        SCMonitorReminderModel scMonitorReminderModel=new SCMonitorReminderModel();
        scMonitorReminderModel.setUserId(scUserModel.getUserId());
        scMonitorReminderModel.setRemindFlag("2");
        SCMonitorRemindSCResultInterface scMonitorRemindSCResultInterface=new SCMonitorRemindSCResultInterface(oprateType);
        SCSDKOpenAPI.getInstance(mContext).getMonitorRemindData(scMonitorReminderModel,scMonitorRemindSCResultInterface,SCEnum.STYLE_GETDATA.LOCALONLY,1,5);

    }
    /**
     * 获取随访提醒数据
     * @param scUserModel 账号
     * @param oprateType 随访提醒操作类型
     */
    private void getMonitorReminderData(SCUserModel scUserModel,RemindOprateType oprateType){
        // The query model carries only the user id and remind flag "2"; medication queries use
        // flag "1" with the same remaining arguments.
        SCMonitorReminderModel scMonitorReminderModel=new SCMonitorReminderModel();
        scMonitorReminderModel.setUserId(scUserModel.getUserId());
        scMonitorReminderModel.setRemindFlag("2");
        SCMonitorRemindSCResultInterface scMonitorRemindSCResultInterface=new SCMonitorRemindSCResultInterface(oprateType);
        SCSDKOpenAPI.getInstance(mContext).getMonitorRemindData(scMonitorReminderModel,scMonitorRemindSCResultInterface,SCEnum.STYLE_GETDATA.SERVERONLY,1,5);

    }

    /**
     * 设置总的随访闹铃(添加，移除，重启)
     * @param list 服务端/ 保存在本地
     * @param oprateType 随访提醒操作类型
     */
    private void setMonitorAlarm(List<SCMonitorReminderModel> list,RemindOprateType oprateType){
        // The list is non-null here because onSuccess checks for null before the cast; entries are
        // handled in list order, and null entries are skipped one level down.
        for(SCMonitorReminderModel scMonitorReminderModel:list){
            manageMonitorAlarmStatus(scMonitorReminderModel,oprateType);
        }
    }
    /**
     * 分别处理单个的的随访闹铃(添加，移除，重启)
     * @param scMedicineReminderModel  monitor模型类
     * @param oprateType  随访提醒操作类型
     */
    private void manageMonitorAlarmStatus(SCMonitorReminderModel scMedicineReminderModel,RemindOprateType oprateType){
        // Status is compared by calling equals on the string, so a record with a null status
        // throws; onSuccess catches the exception, and the records after it in the list are not
        // processed.
        if (scMedicineReminderModel!=null)
        {
            String remindeDateString=scMedicineReminderModel.getRemindDate();
            String remindeTime=scMedicineReminderModel.getRemindTime();
            String remindeStatusString=scMedicineReminderModel.getRemindStatus();
            String remindeId=scMedicineReminderModel.getRemindId();

            if (oprateType==RemindOprateType.ADD)
            {
                // Only status "1" gets an alarm. Any other status cancels an alarm set earlier for
                // this id, even when the stored ids were cleared before this fetch.
                if (remindeStatusString.equals("1"))
                    addRemindeAlarm(remindeTime,remindeId,remindeDateString,mContext.getResources().getString(R.string.monitor_remind_content));
                else {
                    removeRemindeAlarm(remindeId,remindeDateString);
                    AlarmManageUtils.cancelAlarm(mContext, remindeId, remindeDateString);
                }
            }else if (oprateType==RemindOprateType.REMOVE)
            {
                // REMOVE ignores the status: any record whose id is stored loses both its alarm
                // and its stored id.
                removeRemindeAlarm(remindeId,remindeDateString);
            }else if (oprateType==RemindOprateType.REBOOT)
            {
                // REBOOT re-arms only records with status "1", and bootResetRemindeAlarm further
                // limits this to ids already in the store; all other records are left alone.
                if (remindeStatusString.equals("1"))
                    bootResetRemindeAlarm(remindeTime, remindeId, remindeDateString, mContext.getResources().getString(R.string.monitor_remind_content));
            }
        }
    }

    /**
     * One instance is made per query; the operation type it captures is the only thing that
     * differs between the add, remove and reboot flows.
     */
    private class SCMonitorRemindSCResultInterface implements SCResultInterface
    {

        private RemindOprateType oprateType;
        public SCMonitorRemindSCResultInterface(RemindOprateType oprateType){
            this.oprateType=oprateType;
        }

        @Override
        public <T> void onSuccess(T t, SCSuccess scSuccess, SCError scError) {
            try {
                // Only success code 3000 with a result whose runtime class is exactly ArrayList is
                // processed. Because of generic erasure the comparison class is plain ArrayList,
                // so the element type is not checked; a list of other objects fails with
                // ClassCastException inside setMonitorAlarm and ends in the catch below.
                if (3000 == scSuccess.getSuccessCode()&&t!=null&&t.getClass().equals(new ArrayList<SCMonitorReminderModel>().getClass())) {
                    List<SCMonitorReminderModel> list = (List<SCMonitorReminderModel>) t;
                    setMonitorAlarm(list,oprateType);
                }
            }catch (Exception e)
            {
                // Any exception stops the loop, so records after the failing one keep their
                // previous alarm state.
                e.printStackTrace();
            }

        }

        /**
         * Failed, cancelled and finished requests change no alarms and no stored ids.
         */
        @Override
        public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) {

        }

        @Override
        public void onCancle(SCSuccess scSuccess, SCError scError) {

        }

        @Override
        public void onFinish(SCSuccess scSuccess, SCError scError) {

        }
    }

    /**
     * 开机，获取随药提醒
     * @param scUserModel 账号
     * @param oprateType 用药提醒操作类型
     */
    private void getRebootMedicalReminderData(SCUserModel scUserModel,RemindOprateType oprateType){
        // Mirrors getRebootMonitorReminderData for medication reminders, with remind flag "1" and
        // LOCALONLY.
        SCMedicineReminderModel scMedicineReminderModel=new SCMedicineReminderModel();
        scMedicineReminderModel.setUserId(scUserModel.getUserId());
        scMedicineReminderModel.setRemindFlag("1");
        SCMedicalRemindSCResultInterface scMedicalRemindSCResultInterface=new SCMedicalRemindSCResultInterface(oprateType);
        SCSDKOpenAPI.getInstance(mContext).getMedicineRemindData(scMedicineReminderModel,scMedicalRemindSCResultInterface,SCEnum.STYLE_GETDATA.LOCALONLY,1,5);
    }
    /**
     * 获取随药提醒
     * @param scUserModel 账号
     * @param oprateType 用药提醒操作类型
     */
    private void getMedicalReminderData(SCUserModel scUserModel,RemindOprateType oprateType){

        SCMedicineReminderModel scMedicineReminderModel=new SCMedicineReminderModel();
        scMedicineReminderModel.setUserId(scUserModel.getUserId());
        scMedicineReminderModel.setRemindFlag("1");
        SCMedicalRemindSCResultInterface scMedicalRemindSCResultInterface=new SCMedicalRemindSCResultInterface(oprateType);
        SCSDKOpenAPI.getInstance(mContext).getMedicineRemindData(scMedicineReminderModel,scMedicalRemindSCResultInterface,SCEnum.STYLE_GETDATA.SERVERONLY,1,5);

    }

    /**
     * Same contract as SCMonitorRemindSCResultInterface, but it casts to medication models and
     * routes them to setMedicalAlarm.
     */
    private class SCMedicalRemindSCResultInterface implements SCResultInterface
    {

        private RemindOprateType oprateType;
        public SCMedicalRemindSCResultInterface(RemindOprateType oprateType){
            this.oprateType=oprateType;
        }

        @Override
        public <T> void onSuccess(T t, SCSuccess scSuccess, SCError scError) {
            try {
                // Same checks as the follow-up callback: success code 3000 and exact class
                // ArrayList, with the element type left unchecked.
                if (3000==scSuccess.getSuccessCode()&&t!=null&&t.getClass().equals(new ArrayList<SCMedicineReminderModel>().getClass())) {
                    List<SCMedicineReminderModel> list = (List<SCMedicineReminderModel>) t;
                    setMedicalAlarm(list,oprateType);
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) {

        }

        @Override
        public void onCancle(SCSuccess scSuccess, SCError scError) {

        }

        @Override
        public void onFinish(SCSuccess scSuccess, SCError scError) {

        }
    }

    /**
     * 设置总的随药提醒闹铃(添加，移除，重启)
     * @param list 服务端/ 保存在本地
     * @param oprateType 用药提醒操作类型
     */
    private void setMedicalAlarm(List<SCMedicineReminderModel> list,RemindOprateType oprateType){
        for(SCMedicineReminderModel scMedicineReminderModel:list){
            manageMedicalAlarmStatus(scMedicineReminderModel,oprateType);
        }
    }
    /**
     * 分别处理单个的的随药闹铃(添加，移除，重启)
     * @param scMedicineReminderModel  medical模型类
     * @param oprateType  用药提醒操作类型
     */
    private void manageMedicalAlarmStatus(SCMedicineReminderModel scMedicineReminderModel,RemindOprateType oprateType){
        if (scMedicineReminderModel!=null)
        {
            String remindeDateString=scMedicineReminderModel.getRemindDate();
            String remindeTime=scMedicineReminderModel.getRemindTime();
            String remindeStatusString=scMedicineReminderModel.getRemindStatus();
            String remindeId=scMedicineReminderModel.getRemindId();

            if (oprateType==RemindOprateType.ADD)
            {
                // Same status rules as the follow-up branch; only the alarm text differs, since it
                // is taken from medicine_remind_content.
                if (remindeStatusString.equals("1"))
                    addRemindeAlarm(remindeTime,remindeId,remindeDateString,mContext.getResources().getString(R.string.medicine_remind_content));
                else {
                    removeRemindeAlarm(remindeId,remindeDateString);
                    AlarmManageUtils.cancelAlarm(mContext, remindeId, remindeDateString);
                }
            }else if (oprateType==RemindOprateType.REMOVE)
            {
                removeRemindeAlarm(remindeId,remindeDateString);
            }else if (oprateType==RemindOprateType.REBOOT)
            {
                if (remindeStatusString.equals("1"))
                    bootResetRemindeAlarm(remindeTime,remindeId,remindeDateString,mContext.getResources().getString(R.string.medicine_remind_content));
            }
        }

    }


    /**
     * Only the id is checked, so a second ADD for a stored id does nothing even if its time or
     * date changed. The id is saved before setAlarm is called.
     */
    private void addRemindeAlarm(String remindeTime,String remindeId,String remindeDateString,String showContent){
        // 当服务器端数据和本地存储数据一致时，不重新添加
        if (Utils.isRemindeInShare(mContext, remindeId)==false) {
            Utils.saveRemindeToShare(mContext, remindeId);
            Log.e("本地保存", "成功" + remindeId);
            AlarmManageUtils.setAlarm(mContext, remindeTime, remindeId, remindeDateString,showContent);
        }
    }
    /**
     * Only ids found in the store are cancelled. The id is removed from the store first, so
     * repeating a REMOVE for the same id does nothing.
     */
    private void removeRemindeAlarm(String remindeId,String remindeDateString){
        if (Utils.isRemindeInShare(mContext, remindeId)==true) {
            Utils.removeRemindeToShare(mContext,remindeId);
            Log.e("本地移除", "移除" + remindeId);
            AlarmManageUtils.cancelAlarm(mContext, remindeId, remindeDateString);
        }
    }
    /**
     * Sets the alarm again without writing to the store, since the id is already there; ids not in
     * the store are skipped.
     */
    private void bootResetRemindeAlarm(String remindeTime,String remindeId,String remindeDateString,String showContent){
        if (Utils.isRemindeInShare(mContext, remindeId)==true) {
            AlarmManageUtils.setAlarm(mContext, remindeTime, remindeId, remindeDateString, showContent);
        }
    }
}
