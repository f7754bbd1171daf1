/*
 * Hands out the SDK's data-access objects. Each static method builds a new implementation bound to
 * the given Context and returns it, mostly typed as one of the interfaces in the inter package.
 * Nothing is cached, so every call yields a separate object with its own state. Many different
 * kinds of data share SCHealthDataInterface: glucose, pressure, drugs, reminders, articles, exams
 * and more. The method called, not any argument, decides which implementation the caller gets. The
 * Context is passed straight to the constructor and is not checked here.
 */
package com.valredor.sdk.api;

import android.content.Context;

import com.valredor.sdk.api.inter.SCAccountInterface;
import com.valredor.sdk.api.inter.SCAppointmentInterface;
import com.valredor.sdk.api.inter.SCCompanyInterface;
import com.valredor.sdk.api.inter.SCEaseInterface;
import com.valredor.sdk.api.inter.SCFamilyCareInterface;
import com.valredor.sdk.api.inter.SCFeedBackInterface;
import com.valredor.sdk.api.inter.SCHealthDataInterface;
import com.valredor.sdk.api.inter.SCMessageInterface;
import com.valredor.sdk.api.inter.SCServiceInterface;
import com.valredor.sdk.api.inter.SCTipsDataInterface;
import com.valredor.sdk.base.SCBaseFactory;

/**
 * Holds no fields; every member is a static factory method, so the class is used without creating
 * an instance.
 */
public class SCInterfaceFactory extends SCBaseFactory
{
    /**
     * Returns a fresh SCAccountUser for end-user accounts. The null set first is overwritten at
     * once, so the result is never null unless the constructor throws.
     */
    public static SCAccountInterface getUserAccountInterface(Context context)
    {
        SCAccountInterface scAccountInterface = null;
        scAccountInterface = new SCAccountUser(context);
    
        return scAccountInterface;
    }
    /**
     * Staff counterpart of getUserAccountInterface. It has the same interface type but is backed
     * by SCAccountStaff, so callers must pick the right method for the kind of account they hold.
     */
    public static SCAccountInterface getStaffAccountInterface(Context context)
    {
        SCAccountInterface scAccountInterface = null;
        scAccountInterface =new SCAccountStaff(context);
        return scAccountInterface;
    }
    
    
 
	/**
	 * Glucose readings through SCHealthDataGlucose. getSCGlucoseDataInterface further down builds
	 * a different class, SCHealthDataGlucoseControl, under the same interface, so the two are not
	 * interchangeable.
	 */
	public static SCHealthDataInterface getGlucoseHealthDataInterface(Context context)
    {
        SCHealthDataInterface scHealthDataInterface = null;
        scHealthDataInterface = new SCHealthDataGlucose(context);
        return scHealthDataInterface;
    }
	
	
	/**
	 * SCMonitorScheme is not one of the SCHealthData-prefixed classes, yet it is exposed through
	 * the same health data interface as the readings.
	 */
	public static SCHealthDataInterface getMonitorSchemeInterface(Context context)
    {
        SCHealthDataInterface scHealthDataInterface = null;
        scHealthDataInterface = new SCMonitorScheme(context);
        return scHealthDataInterface;
    }
    
    
    public static SCHealthDataInterface getPressureHealthDataInterface(Context context)
    {
        SCHealthDataInterface scHealthDataInterface = null;
        scHealthDataInterface = new SCHealthDataPressure(context);
        return scHealthDataInterface;
    }
    
    /**
     * Each call gives a separate SCHealthDataMeasurement, so state set on one object is not
     * visible through another obtained from this method.
     */
    public static SCHealthDataInterface getMeasurementHealthDataInterface(Context context)
    {
        SCHealthDataInterface scHealthDataInterface = null;
        scHealthDataInterface = new SCHealthDataMeasurement(context);
        return scHealthDataInterface;
    }
    
    /**
     * The method keeps the spelling Effact while the class it builds is SCHealthDataMedicalEffect;
     * callers must use the method name exactly as written.
     */
    public static SCHealthDataInterface getMedicalEffactHealthDataInterface(Context context)
    {
        SCHealthDataInterface scHealthDataInterface = null;
        scHealthDataInterface = new SCHealthDataMedicalEffect(context);
        return scHealthDataInterface;
    }
    
    public static SCHealthDataInterface getMedicalSchemeHealthDataInterface(Context context)
    {
        SCHealthDataInterface scHealthDataInterface = null;
        scHealthDataInterface = new SCHealthDataMedicalScheme(context);
        return scHealthDataInterface;
    }
    
    /**
     * Builds SCHealthDataUserDose. It sits next to the medical scheme factory, but each method
     * still returns its own independent object.
     */
    public static SCHealthDataInterface getUserDoseHealthDataInterface(Context context)
    {
        SCHealthDataInterface scHealthDataInterface = null;
        scHealthDataInterface = new SCHealthDataUserDose(context);
        return scHealthDataInterface;
    }
    
    public static SCHealthDataInterface getBMIHealthDataInterface(Context context)
    {
        SCHealthDataInterface scHealthDataInterface = null;
        scHealthDataInterface = new SCHealthDataBMI(context);
        return scHealthDataInterface;
    }
    
    public static SCHealthDataInterface getTargetHealthDataInterface(Context context)
    {
        SCHealthDataInterface scHealthDataInterface = null;
        scHealthDataInterface = new SCHealthDataTarget(context);
        return scHealthDataInterface;
    }
    
    /**
     * Builds SCHealthDataUnit under the shared health data interface, like the other
     * measurement-related factories around it.
     */
    public static SCHealthDataInterface getUnitHealthDataInterface(Context context)
    {
        SCHealthDataInterface scHealthDataInterface = null;
        scHealthDataInterface = new SCHealthDataUnit(context);
        return scHealthDataInterface;
    }
    
    public static SCHealthDataInterface getGeneralSymptomsHealthDataInterface(Context context)
    {
        SCHealthDataInterface scHealthDataInterface = null;
        scHealthDataInterface = new SCHealthDataGeneralSymptom(context);
        return scHealthDataInterface;
    }
    
    /**
     * Appointments, services, messages and the ease component each have a dedicated interface type
     * rather than the shared health data one.
     */
    public static SCAppointmentInterface getAppointmentInterface(Context context) 
    {
        SCAppointmentInterface scAppointmentInterface = null;
        scAppointmentInterface = new SCAppointment(context);
        return scAppointmentInterface;
    }
    
    public static SCServiceInterface getServiceInterface(Context context)
    {
        SCServiceInterface scServiceInterface = null;
        scServiceInterface = new SCService(context);
        return scServiceInterface;
    }
    
    /**
     * The returned SCMessage needs a result callback set through setScResultInterface before its
     * query or delete methods can report anything.
     */
    public static SCMessageInterface getMessageInterface(Context context)
    {
        SCMessageInterface scMessageInterface =null;
        scMessageInterface = new SCMessage(context);
        return scMessageInterface;
    }
    
    public static SCEaseInterface getEaseInterface(Context context)
    {
        SCEaseInterface scEaseInterface =null;
        scEaseInterface = new SCEase(context);
        return scEaseInterface;
    }
    
    /**
     * Builds the class spelled SCHealtDataDrug. Drugs, telephone and extension data all come back
     * typed as SCHealthDataInterface.
     */
    public static SCHealthDataInterface getDrugInterface(Context context)
    {
        SCHealthDataInterface scDrugInterface=null;
        scDrugInterface=new SCHealtDataDrug(context);
        return  scDrugInterface;
    }
    public static SCHealthDataInterface getTelePhoneInterface(Context context)
    {
    	SCHealthDataInterface scTelePhoneInterface=null;
    	scTelePhoneInterface=new SCTelePhone(context);
        return  scTelePhoneInterface;
    }
    
    public static SCHealthDataInterface getExtensionInterface(Context context)
    {
    	SCHealthDataInterface scExtensionInterface=null;
    	scExtensionInterface=new SCExtension(context);
        return  scExtensionInterface;
    }
    
    /**
     * Despite the CheckSecond name, this builds SCHealthCheckClassData.
     */
    public static SCHealthDataInterface getCheckSecondInterface(Context context)
    {
    	SCHealthDataInterface SCCheckSecondInterface=null;
    	SCCheckSecondInterface=new SCHealthCheckClassData(context);
        return  SCCheckSecondInterface;
    }
    
    /**
     * Builds SCHealthCheckProjectData for the check project names, under the shared health data
     * interface.
     */
    public static SCHealthDataInterface getCheckProjectNameInterface(Context context)
    {
    	SCHealthDataInterface SCCheckProjectNameInterface=null;
    	SCCheckProjectNameInterface=new SCHealthCheckProjectData(context);
        return  SCCheckProjectNameInterface;
    }
    
    /**
     * Medicine and monitor reminders are separate classes, SCMedicineReminder and
     * SCMonitorReminder, both exposed as SCHealthDataInterface.
     */
    public static SCHealthDataInterface getMedicineReminderHealthDataInterface(Context context)
    {
    	SCHealthDataInterface scHealthDataInterface = null;
    	scHealthDataInterface = new SCMedicineReminder(context);
        return scHealthDataInterface;
    }
    
    public static SCHealthDataInterface getMonitorReminderHealthDataInterface(Context context)
    {
    	SCHealthDataInterface scHealthDataInterface = null;
    	scHealthDataInterface = new SCMonitorReminder(context);
        return scHealthDataInterface;
    }
    
    public static SCHealthDataInterface getStudyRecordDataInterface(Context context)
    {
    	SCHealthDataInterface scStudyRecordDataInterface = null;
    	scStudyRecordDataInterface = new SCStudyRecord(context);
        return scStudyRecordDataInterface;
    }
    
    
    
    
    /**
     * Article categories, articles and exams here use SCHealthDataInterface. The user article
     * factories further down use SCTipsDataInterface with SCUser-prefixed classes instead.
     */
    public static SCHealthDataInterface getArticleCateDataInterface(Context context)
    {
        SCHealthDataInterface scArticleCateDataInterface = null;
        scArticleCateDataInterface = new SCArticleCate(context);
        return scArticleCateDataInterface;
    }
    
    public static SCHealthDataInterface getArticleDataInterface(Context context)
    {
        SCHealthDataInterface scArticleDataInterface = null;
        scArticleDataInterface = new SCArticle(context);
        return scArticleDataInterface;
    }
    
    public static SCHealthDataInterface getExamDataInterface(Context context)
    {
        SCHealthDataInterface scExamDataInterface = null;
        scExamDataInterface = new SCExam(context);
        return scExamDataInterface;
    }
    
    
    public static SCCompanyInterface getCompanyInterface(Context context)
    {
    	SCCompanyInterface scCompanyInterface = null;
    	scCompanyInterface = new SCCompany(context);
        return scCompanyInterface;
    }
    
    public static SCHealthDataInterface getMedicalRecordInterface(Context context)
    {
        SCHealthDataInterface scHealthDataMedicalRecordInterface = null;
        scHealthDataMedicalRecordInterface = new SCHealthDataMedicalRecord(context);
        return scHealthDataMedicalRecordInterface;
    }
    
    /**
     * Same SCTipsDataInterface type as the next two methods; only the implementation differs
     * between top-level categories, child categories and articles.
     */
    public static SCTipsDataInterface getUserArticleCateDataInterface(Context context)
    {
        SCTipsDataInterface scArticleDataInterface = null;
        scArticleDataInterface = new SCUserArticleCate(context);
        return scArticleDataInterface;
    }
    
    public static SCTipsDataInterface getUserChildArticleCateDataInterface(Context context)
    {
        SCTipsDataInterface scChildArticleDataInterface = null;
        scChildArticleDataInterface = new SCUserChildArticleCate(context);
        return scChildArticleDataInterface;
    }
    
    public static SCTipsDataInterface getUserArticleDataInterface(Context context)
    {
    	SCTipsDataInterface scArticleDataInterface = null;
        scArticleDataInterface = new SCUserArticle(context);
        return scArticleDataInterface;
    }
    
    
    
    public static SCFeedBackInterface getSCFeedBackDataInterface(Context context)
    {
    	SCFeedBackInterface scFeedBackInterface = null;
        scFeedBackInterface = new SCFeedBack(context);
        return scFeedBackInterface;
    }
    
    /**
     * The family care factory always builds the user variant, SCFamilyCareUser; no staff variant
     * is offered here.
     */
    public static SCFamilyCareInterface getSCFamilyCareDataInterface(Context context)
    {
    	SCFamilyCareInterface scFamilyCareInterface = null;
    	scFamilyCareInterface = new SCFamilyCareUser(context);
        return scFamilyCareInterface;
    }
    
   public static SCHealthDataInterface getSCGlucoseDataInterface(Context context)
   {
	   SCHealthDataInterface scGlucoseDataInterface = null;
	   scGlucoseDataInterface = new SCHealthDataGlucoseControl(context);
	   return scGlucoseDataInterface ;
   }
    
   /**
    * Unlike every other method in this class, this one returns the concrete SCAdvertisement type
    * rather than an interface, so callers depend on that class directly.
    */
   public static SCAdvertisement getSCAdvertisementInterface(Context context)
   {
	   SCAdvertisement scAdvertisementInterface = null;
	   scAdvertisementInterface = new SCAdvertisement(context);
	   return scAdvertisementInterface ;
   }
    
    
}
