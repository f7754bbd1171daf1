/*
 * Holds one member's profile, health details, service assignment and a login flag as plain fields,
 * each with a getter and setter and no other logic. Apart from the Long id and the Boolean
 * isLogin, every value is a String, so numbers, dates and flags are stored as text with no
 * parsing, range check or format rule. An instance starts empty, with only an id, or fully
 * populated by the long constructor. After that, setters may be called in any order, and each
 * replaces only its own field without touching related ones.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * The member (user) profile with its disease, life and service details, and the login state.
 */
public class SCUserModel extends SCBaseModel {
    /**
     * id is a wrapper type, so null means no id has been set; the no-argument constructor leaves
     * it null.
     */
    private Long id;
    private String ackAnorectalTime;
    private String ackHbpTime;
    private String address;
    /**
     * age, height, weight, waist and hipline are held as text, so "35", "35.5" and "" are all
     * accepted unchanged, and any arithmetic requires the caller to parse them first.
     */
    private String age;
    private String avatar;
    private String babyName;
    private String bedTime;
    private String birth;
    private String bloodType;
    /**
     * bmi and bmr are stored, not computed. For example, setting height to "170" and weight to
     * "65" leaves bmi at whatever was last set, so keeping them consistent is up to the caller.
     */
    private String bmi;
    private String bmr;
    /**
     * The meal, bed, wake-up, drink, smoke and sport times, like the date fields, are free text
     * with no shared format. Comparing two of them compares strings, not clock values.
     */
    private String breakfastTime;
    private String cardNumber;
    private String catalogingDate;
    private String chainComCname;
    private String chainComCode;
    private String chronicDisease;
    private String chronicDiseaseOther;
    private String comCodeUrl;
    private String contactPerson;
    private String contactPersonPhone;
    private String countryCode;
    private String courseOfAnorectal;
    /**
     * courseofdisease is all lower case, unlike courseOfAnorectal and courseOfHbp, and its
     * accessors keep that spelling: getCourseofdisease and setCourseofdisease.
     */
    private String courseofdisease;
    private String courseOfHbp;
    private String dataIntegrity;
    private String defaultComcode;
    private String degree;
    private String deliveryTime;
    private String diagnose;
    private String drink;
    private String drinkTime;
    /**
     * The underscore names carry into the accessors as getEase_pwd, getEase_user and the matching
     * setters.
     */
    private String ease_pwd;
    private String ease_user;
    private String familyHistory;
    private String firstLogin;
    private String firstVisitDate;
    private String friendVerifyMsg;
    private String gender;
    private String glucoseDiseaseType;
    private String hbAlc;
    private String height;
    private String hipline;
    /**
     * hisMaxDiastolic and hisMaxSystolic are independent strings, and nothing checks that one
     * exceeds the other. Compared as text, "90" sorts after "120".
     */
    private String hisMaxDiastolic;
    private String hisMaxSystolic;
    private String hypoglycemiaTimes;
    private String identifyCard;
    private String insulinType;
    /**
     * The is-prefixed fields other than isLogin are Strings, not Booleans, so their accessors
     * return whatever text was stored rather than true or false.
     */
    private String isAnorectal;
    private String isChronicDisease;
    private String isHighBloodPressure;
    /**
     * isLogin is the only Boolean field and has three states: true, false and null. A fresh
     * no-argument instance holds null, so unboxing getIsLogin() straight into a boolean throws
     * NullPointerException.
     */
    private Boolean isLogin;
    private String isMedicalInsurance;
    private String lunchTime;
    private String majorSportType;
    private String mallToken;
    private String mallUrl;
    private String medicalHistory;
    private String name;
    private String nation;
    private String nickName;
    private String otherDiseaseDiagnosis;
    private String otherDrugContraindication;
    private String pageConfig;
    private String password;
    private String phone;
    private String pregnancyStatus;
    private String profession;
    private String relationWithMe;
    private String remark;
    private String ruleDrugContraindication;
    private String ruleFamilyHistory;
    private String ruleMedicalHistory;
    private String serviceComCode;
    private String serviceComName;
    private String servicePersonId;
    private String servicePersonName;
    private String sleep;
    private String smoke;
    private String smokeTime;
    private String sportTime;
    private String supperTime;
    private String telephone;
    private String type;
    private String userId;
    private String userName;
    private String userType;
    private String verifyMsg;
    private String waist;
    private String wakeupTime;
    private String weight;

    /**
     * Every field starts null, including id and isLogin.
     */
    public SCUserModel() {
    }

    /**
     * Only id is set; all other fields, isLogin included, stay null.
     */
    public SCUserModel(Long id) {
        this.id = id;
    }

    /**
     * The 92 parameters follow field declaration order, from id first to weight last. isLogin is
     * the 53rd and the only non-String besides id. Because almost every parameter is a String, a
     * call with two arguments swapped still compiles and silently stores each value in the other's
     * field.
     */
    public SCUserModel(Long id, String ackAnorectalTime, String ackHbpTime, String address, String age, String avatar, String babyName, String bedTime, String birth, String bloodType, String bmi, String bmr, String breakfastTime, String cardNumber, String catalogingDate, String chainComCname, String chainComCode, String chronicDisease, String chronicDiseaseOther, String comCodeUrl, String contactPerson, String contactPersonPhone, String countryCode, String courseOfAnorectal, String courseofdisease, String courseOfHbp, String dataIntegrity, String defaultComcode, String degree, String deliveryTime, String diagnose, String drink, String drinkTime, String ease_pwd, String ease_user, String familyHistory, String firstLogin, String firstVisitDate, String friendVerifyMsg, String gender, String glucoseDiseaseType, String hbAlc, String height, String hipline, String hisMaxDiastolic, String hisMaxSystolic, String hypoglycemiaTimes, String identifyCard, String insulinType, String isAnorectal, String isChronicDisease, String isHighBloodPressure, Boolean isLogin, String isMedicalInsurance, String lunchTime, String majorSportType, String mallToken, String mallUrl, String medicalHistory, String name, String nation, String nickName, String otherDiseaseDiagnosis, String otherDrugContraindication, String pageConfig, String password, String phone, String pregnancyStatus, String profession, String relationWithMe, String remark, String ruleDrugContraindication, String ruleFamilyHistory, String ruleMedicalHistory, String serviceComCode, String serviceComName, String servicePersonId, String servicePersonName, String sleep, String smoke, String smokeTime, String sportTime, String supperTime, String telephone, String type, String userId, String userName, String userType, String verifyMsg, String waist, String wakeupTime, String weight) {
        // Each argument is assigned directly: nulls stay null and strings are kept as passed, with
        // no trimming, defaults or cross-field checks.
        this.id = id;
        this.ackAnorectalTime = ackAnorectalTime;
        this.ackHbpTime = ackHbpTime;
        this.address = address;
        this.age = age;
        this.avatar = avatar;
        this.babyName = babyName;
        this.bedTime = bedTime;
        this.birth = birth;
        this.bloodType = bloodType;
        this.bmi = bmi;
        this.bmr = bmr;
        this.breakfastTime = breakfastTime;
        this.cardNumber = cardNumber;
        this.catalogingDate = catalogingDate;
        this.chainComCname = chainComCname;
        this.chainComCode = chainComCode;
        this.chronicDisease = chronicDisease;
        this.chronicDiseaseOther = chronicDiseaseOther;
        this.comCodeUrl = comCodeUrl;
        this.contactPerson = contactPerson;
        this.contactPersonPhone = contactPersonPhone;
        this.countryCode = countryCode;
        this.courseOfAnorectal = courseOfAnorectal;
        this.courseofdisease = courseofdisease;
        this.courseOfHbp = courseOfHbp;
        this.dataIntegrity = dataIntegrity;
        this.defaultComcode = defaultComcode;
        this.degree = degree;
        this.deliveryTime = deliveryTime;
        this.diagnose = diagnose;
        this.drink = drink;
        this.drinkTime = drinkTime;
        this.ease_pwd = ease_pwd;
        this.ease_user = ease_user;
        this.familyHistory = familyHistory;
        this.firstLogin = firstLogin;
        this.firstVisitDate = firstVisitDate;
        this.friendVerifyMsg = friendVerifyMsg;
        this.gender = gender;
        this.glucoseDiseaseType = glucoseDiseaseType;
        this.hbAlc = hbAlc;
        this.height = height;
        this.hipline = hipline;
        this.hisMaxDiastolic = hisMaxDiastolic;
        this.hisMaxSystolic = hisMaxSystolic;
        this.hypoglycemiaTimes = hypoglycemiaTimes;
        this.identifyCard = identifyCard;
        this.insulinType = insulinType;
        this.isAnorectal = isAnorectal;
        this.isChronicDisease = isChronicDisease;
        this.isHighBloodPressure = isHighBloodPressure;
        // isLogin keeps whatever Boolean was passed, null included, so the three-state rule
        // applies here as well.
        this.isLogin = isLogin;
        this.isMedicalInsurance = isMedicalInsurance;
        this.lunchTime = lunchTime;
        this.majorSportType = majorSportType;
        this.mallToken = mallToken;
        this.mallUrl = mallUrl;
        this.medicalHistory = medicalHistory;
        this.name = name;
        this.nation = nation;
        this.nickName = nickName;
        this.otherDiseaseDiagnosis = otherDiseaseDiagnosis;
        this.otherDrugContraindication = otherDrugContraindication;
        this.pageConfig = pageConfig;
        this.password = password;
        this.phone = phone;
        this.pregnancyStatus = pregnancyStatus;
        this.profession = profession;
        this.relationWithMe = relationWithMe;
        this.remark = remark;
        this.ruleDrugContraindication = ruleDrugContraindication;
        this.ruleFamilyHistory = ruleFamilyHistory;
        this.ruleMedicalHistory = ruleMedicalHistory;
        this.serviceComCode = serviceComCode;
        this.serviceComName = serviceComName;
        this.servicePersonId = servicePersonId;
        this.servicePersonName = servicePersonName;
        this.sleep = sleep;
        this.smoke = smoke;
        this.smokeTime = smokeTime;
        this.sportTime = sportTime;
        this.supperTime = supperTime;
        this.telephone = telephone;
        this.type = type;
        this.userId = userId;
        this.userName = userName;
        this.userType = userType;
        this.verifyMsg = verifyMsg;
        this.waist = waist;
        this.wakeupTime = wakeupTime;
        this.weight = weight;
    }

    /**
     * Returns null until an id is supplied through the id-taking constructors or setId.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAckAnorectalTime() {
        return ackAnorectalTime;
    }

    public void setAckAnorectalTime(String ackAnorectalTime) {
        this.ackAnorectalTime = ackAnorectalTime;
    }

    public String getAckHbpTime() {
        return ackHbpTime;
    }

    public void setAckHbpTime(String ackHbpTime) {
        this.ackHbpTime = ackHbpTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAge() {
        return age;
    }

    /**
     * Any text is accepted, null included. For example, setAge("thirty") is stored as is, so a
     * later Integer.parseInt(getAge()) would throw NumberFormatException.
     */
    public void setAge(String age) {
        this.age = age;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBabyName() {
        return babyName;
    }

    public void setBabyName(String babyName) {
        this.babyName = babyName;
    }

    /**
     * bedTime and wakeupTime are separate strings, and nothing requires one to come before the
     * other.
     */
    public String getBedTime() {
        return bedTime;
    }

    public void setBedTime(String bedTime) {
        this.bedTime = bedTime;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getBloodType() {
        return bloodType;
    }

    public void setBloodType(String bloodType) {
        this.bloodType = bloodType;
    }

    public String getBmi() {
        return bmi;
    }

    public void setBmi(String bmi) {
        this.bmi = bmi;
    }

    public String getBmr() {
        return bmr;
    }

    public void setBmr(String bmr) {
        this.bmr = bmr;
    }

    public String getBreakfastTime() {
        return breakfastTime;
    }

    public void setBreakfastTime(String breakfastTime) {
        this.breakfastTime = breakfastTime;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCatalogingDate() {
        return catalogingDate;
    }

    public void setCatalogingDate(String catalogingDate) {
        this.catalogingDate = catalogingDate;
    }

    public String getChainComCname() {
        return chainComCname;
    }

    public void setChainComCname(String chainComCname) {
        this.chainComCname = chainComCname;
    }

    /**
     * chainComCode and chainComCname are set independently, so changing the code does not update
     * the name, and each can be null while the other is not.
     */
    public String getChainComCode() {
        return chainComCode;
    }

    public void setChainComCode(String chainComCode) {
        this.chainComCode = chainComCode;
    }

    public String getChronicDisease() {
        return chronicDisease;
    }

    public void setChronicDisease(String chronicDisease) {
        this.chronicDisease = chronicDisease;
    }

    /**
     * chronicDiseaseOther, chronicDisease and isChronicDisease are three separate strings, and
     * none is derived from or cleared by another.
     */
    public String getChronicDiseaseOther() {
        return chronicDiseaseOther;
    }

    public void setChronicDiseaseOther(String chronicDiseaseOther) {
        this.chronicDiseaseOther = chronicDiseaseOther;
    }

    public String getComCodeUrl() {
        return comCodeUrl;
    }

    public void setComCodeUrl(String comCodeUrl) {
        this.comCodeUrl = comCodeUrl;
    }

    /**
     * contactPerson and contactPersonPhone are independent, so either can be set without the
     * other.
     */
    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getContactPersonPhone() {
        return contactPersonPhone;
    }

    public void setContactPersonPhone(String contactPersonPhone) {
        this.contactPersonPhone = contactPersonPhone;
    }

    /**
     * countryCode is never joined to phone or telephone by this class; callers that need a full
     * number must combine them.
     */
    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCourseOfAnorectal() {
        return courseOfAnorectal;
    }

    public void setCourseOfAnorectal(String courseOfAnorectal) {
        this.courseOfAnorectal = courseOfAnorectal;
    }

    public String getCourseofdisease() {
        return courseofdisease;
    }

    public void setCourseofdisease(String courseofdisease) {
        this.courseofdisease = courseofdisease;
    }

    public String getCourseOfHbp() {
        return courseOfHbp;
    }

    public void setCourseOfHbp(String courseOfHbp) {
        this.courseOfHbp = courseOfHbp;
    }

    public String getDataIntegrity() {
        return dataIntegrity;
    }

    public void setDataIntegrity(String dataIntegrity) {
        this.dataIntegrity = dataIntegrity;
    }

    /**
     * defaultComcode is a field of its own and is not filled from serviceComCode or chainComCode
     * when left null.
     */
    public String getDefaultComcode() {
        return defaultComcode;
    }

    public void setDefaultComcode(String defaultComcode) {
        this.defaultComcode = defaultComcode;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getDiagnose() {
        return diagnose;
    }

    public void setDiagnose(String diagnose) {
        this.diagnose = diagnose;
    }

    public String getDrink() {
        return drink;
    }

    public void setDrink(String drink) {
        this.drink = drink;
    }

    public String getDrinkTime() {
        return drinkTime;
    }

    public void setDrinkTime(String drinkTime) {
        this.drinkTime = drinkTime;
    }

    public String getEase_pwd() {
        return ease_pwd;
    }

    public void setEase_pwd(String ease_pwd) {
        this.ease_pwd = ease_pwd;
    }

    public String getEase_user() {
        return ease_user;
    }

    public void setEase_user(String ease_user) {
        this.ease_user = ease_user;
    }

    public String getFamilyHistory() {
        return familyHistory;
    }

    public void setFamilyHistory(String familyHistory) {
        this.familyHistory = familyHistory;
    }

    /**
     * firstLogin is a String that is unrelated to the Boolean isLogin, so setting one never
     * changes the other.
     */
    public String getFirstLogin() {
        return firstLogin;
    }

    public void setFirstLogin(String firstLogin) {
        this.firstLogin = firstLogin;
    }

    public String getFirstVisitDate() {
        return firstVisitDate;
    }

    public void setFirstVisitDate(String firstVisitDate) {
        this.firstVisitDate = firstVisitDate;
    }

    public String getFriendVerifyMsg() {
        return friendVerifyMsg;
    }

    public void setFriendVerifyMsg(String friendVerifyMsg) {
        this.friendVerifyMsg = friendVerifyMsg;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGlucoseDiseaseType() {
        return glucoseDiseaseType;
    }

    public void setGlucoseDiseaseType(String glucoseDiseaseType) {
        this.glucoseDiseaseType = glucoseDiseaseType;
    }

    /**
     * hbAlc is stored as text with no unit or scale attached, so its meaning depends entirely on
     * the caller's data.
     */
    public String getHbAlc() {
        return hbAlc;
    }

    public void setHbAlc(String hbAlc) {
        this.hbAlc = hbAlc;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getHipline() {
        return hipline;
    }

    public void setHipline(String hipline) {
        this.hipline = hipline;
    }

    public String getHisMaxDiastolic() {
        return hisMaxDiastolic;
    }

    public void setHisMaxDiastolic(String hisMaxDiastolic) {
        this.hisMaxDiastolic = hisMaxDiastolic;
    }

    public String getHisMaxSystolic() {
        return hisMaxSystolic;
    }

    public void setHisMaxSystolic(String hisMaxSystolic) {
        this.hisMaxSystolic = hisMaxSystolic;
    }

    public String getHypoglycemiaTimes() {
        return hypoglycemiaTimes;
    }

    public void setHypoglycemiaTimes(String hypoglycemiaTimes) {
        this.hypoglycemiaTimes = hypoglycemiaTimes;
    }

    public String getIdentifyCard() {
        return identifyCard;
    }

    public void setIdentifyCard(String identifyCard) {
        this.identifyCard = identifyCard;
    }

    public String getInsulinType() {
        return insulinType;
    }

    public void setInsulinType(String insulinType) {
        this.insulinType = insulinType;
    }

    public String getIsAnorectal() {
        return isAnorectal;
    }

    public void setIsAnorectal(String isAnorectal) {
        this.isAnorectal = isAnorectal;
    }

    public String getIsChronicDisease() {
        return isChronicDisease;
    }

    public void setIsChronicDisease(String isChronicDisease) {
        this.isChronicDisease = isChronicDisease;
    }

    public String getIsHighBloodPressure() {
        return isHighBloodPressure;
    }

    public void setIsHighBloodPressure(String isHighBloodPressure) {
        this.isHighBloodPressure = isHighBloodPressure;
    }

    public Boolean getIsLogin() {
        return isLogin;
    }

    /**
     * Passing null returns the flag to its unset state, which differs from false for any caller
     * that tests for null first.
     */
    public void setIsLogin(Boolean isLogin) {
        this.isLogin = isLogin;
    }

    public String getIsMedicalInsurance() {
        return isMedicalInsurance;
    }

    public void setIsMedicalInsurance(String isMedicalInsurance) {
        this.isMedicalInsurance = isMedicalInsurance;
    }

    public String getLunchTime() {
        return lunchTime;
    }

    public void setLunchTime(String lunchTime) {
        this.lunchTime = lunchTime;
    }

    public String getMajorSportType() {
        return majorSportType;
    }

    public void setMajorSportType(String majorSportType) {
        this.majorSportType = majorSportType;
    }

    public String getMallToken() {
        return mallToken;
    }

    public void setMallToken(String mallToken) {
        this.mallToken = mallToken;
    }

    public String getMallUrl() {
        return mallUrl;
    }

    public void setMallUrl(String mallUrl) {
        this.mallUrl = mallUrl;
    }

    public String getMedicalHistory() {
        return medicalHistory;
    }

    public void setMedicalHistory(String medicalHistory) {
        this.medicalHistory = medicalHistory;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getOtherDiseaseDiagnosis() {
        return otherDiseaseDiagnosis;
    }

    public void setOtherDiseaseDiagnosis(String otherDiseaseDiagnosis) {
        this.otherDiseaseDiagnosis = otherDiseaseDiagnosis;
    }

    /**
     * otherDrugContraindication and ruleDrugContraindication are separate fields, and writing one
     * leaves the other unchanged.
     */
    public String getOtherDrugContraindication() {
        return otherDrugContraindication;
    }

    public void setOtherDrugContraindication(String otherDrugContraindication) {
        this.otherDrugContraindication = otherDrugContraindication;
    }

    /**
     * pageConfig is returned exactly as stored; any structure inside it is left to the caller to
     * parse.
     */
    public String getPageConfig() {
        return pageConfig;
    }

    public void setPageConfig(String pageConfig) {
        this.pageConfig = pageConfig;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPregnancyStatus() {
        return pregnancyStatus;
    }

    public void setPregnancyStatus(String pregnancyStatus) {
        this.pregnancyStatus = pregnancyStatus;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getRelationWithMe() {
        return relationWithMe;
    }

    public void setRelationWithMe(String relationWithMe) {
        this.relationWithMe = relationWithMe;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRuleDrugContraindication() {
        return ruleDrugContraindication;
    }

    public void setRuleDrugContraindication(String ruleDrugContraindication) {
        this.ruleDrugContraindication = ruleDrugContraindication;
    }

    /**
     * ruleFamilyHistory and familyHistory are kept apart in the same way as the other
     * rule-prefixed fields and their plain counterparts.
     */
    public String getRuleFamilyHistory() {
        return ruleFamilyHistory;
    }

    public void setRuleFamilyHistory(String ruleFamilyHistory) {
        this.ruleFamilyHistory = ruleFamilyHistory;
    }

    public String getRuleMedicalHistory() {
        return ruleMedicalHistory;
    }

    public void setRuleMedicalHistory(String ruleMedicalHistory) {
        this.ruleMedicalHistory = ruleMedicalHistory;
    }

    /**
     * serviceComCode and serviceComName are independent, so updating the code leaves the old name
     * in place until setServiceComName is also called.
     */
    public String getServiceComCode() {
        return serviceComCode;
    }

    public void setServiceComCode(String serviceComCode) {
        this.serviceComCode = serviceComCode;
    }

    public String getServiceComName() {
        return serviceComName;
    }

    public void setServiceComName(String serviceComName) {
        this.serviceComName = serviceComName;
    }

    /**
     * servicePersonId and servicePersonName follow the same rule: each setter replaces only its
     * own field.
     */
    public String getServicePersonId() {
        return servicePersonId;
    }

    public void setServicePersonId(String servicePersonId) {
        this.servicePersonId = servicePersonId;
    }

    public String getServicePersonName() {
        return servicePersonName;
    }

    public void setServicePersonName(String servicePersonName) {
        this.servicePersonName = servicePersonName;
    }

    public String getSleep() {
        return sleep;
    }

    public void setSleep(String sleep) {
        this.sleep = sleep;
    }

    public String getSmoke() {
        return smoke;
    }

    public void setSmoke(String smoke) {
        this.smoke = smoke;
    }

    public String getSmokeTime() {
        return smokeTime;
    }

    public void setSmokeTime(String smokeTime) {
        this.smokeTime = smokeTime;
    }

    public String getSportTime() {
        return sportTime;
    }

    public void setSportTime(String sportTime) {
        this.sportTime = sportTime;
    }

    public String getSupperTime() {
        return supperTime;
    }

    public void setSupperTime(String supperTime) {
        this.supperTime = supperTime;
    }

    /**
     * telephone and phone are two fields with no fallback, so getTelephone returns null even when
     * phone is set.
     */
    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    /**
     * type and userType are separate strings, and setting one does not fill the other.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * userId is a String separate from the Long id, and nothing keeps the two in step.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * userName, name and nickName are three distinct fields with no fallback among them; for
     * example, getNickName returns null when only name was set.
     */
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * verifyMsg and friendVerifyMsg are stored independently.
     */
    public String getVerifyMsg() {
        return verifyMsg;
    }

    public void setVerifyMsg(String verifyMsg) {
        this.verifyMsg = verifyMsg;
    }

    public String getWaist() {
        return waist;
    }

    public void setWaist(String waist) {
        this.waist = waist;
    }

    public String getWakeupTime() {
        return wakeupTime;
    }

    /**
     * No order check against bedTime is made here, and any text is accepted.
     */
    public void setWakeupTime(String wakeupTime) {
        this.wakeupTime = wakeupTime;
    }

    public String getWeight() {
        return weight;
    }

    /**
     * Replacing weight does not recompute bmi or bmr; callers that keep those values must update
     * them too.
     */
    public void setWeight(String weight) {
        this.weight = weight;
    }
}
