/*
 * Holds one purchased service pack record as a flat set of nullable fields, each with a plain
 * getter and setter that store and return the value unchanged. It can be built empty, with only
 * its id, or with every field at once through the long constructor, and any field not given a
 * value stays null until a setter runs. Nothing here validates, converts or cross-checks values.
 * Keeping related fields consistent, such as the start and end times, the two prices or the used
 * and total counts, rests with whoever fills the object.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * 
 * 购买的服务包
 * 
 */
public class SCPurchseServiceModel extends SCBaseModel {


	/**
	 * Long record key, unlike the Integer order and pack ids below; the id-only constructor sets
	 * just this and leaves every other field null.
	 */
	private Long id;
	
	private Integer basicProductId;
	
	private String basicProductCode;
	
	/**
	 * Differs from comcode below only by letter case, so the two are separate properties; passing
	 * one's value to the other's setter compiles without complaint.
	 */
	private String comCName;
	
	private String comcode; 
	
	/**
	 * Times in this class are Strings with no enforced format; comparing them as text orders them
	 * correctly only when every value uses the same fixed-width, most-significant-first layout.
	 */
	private String createTime;
	
	private String description;
	
	private String effectiveTimes;
	
	private String endTime; //服务包有效期结束时间
	
	/**
	 * Integer codes such as this, periodicType and timeUnit are stored as given; the class does
	 * not check them against any set of allowed values, and null is accepted.
	 */
	private Integer lineType;
	
	private String orderCode; //购买项目的订单code
	
	private Integer orderId;  //购买项目的订单id
	
	private Integer orderServiceId;
	
	/**
	 * Stored as free text, unlike periodicInterval and periodicType which are Integers; the class
	 * does not keep the three in agreement.
	 */
	private String period;  //包月包年的的周期
	
	private Integer periodicInterval;
	
	private Integer periodicType;
	
	/**
	 * price and totalPrice are independent Doubles, and the class never computes one from the
	 * other. Any arithmetic a caller does on them inherits binary floating-point rounding, e.g.
	 * 0.1 + 0.2 evaluates to 0.30000000000000004.
	 */
	private Double price;
	
	private String productName;
	
	private String purchaseTime; //购买时间
	
	private Integer serviceCycle;  //服务周期
	
	private String serviceDeadline;  //服务截止日期
	
	private Integer servicePackCycle; //服务包有效期  

	private Integer servicePackId; //服务包ID
	
	private String servicePackName;
	
	private Integer serviceProductId;
	
	private String serviceSource;
	
	/**
	 * Text status kept apart from the Integer status field below; setting one does not update the
	 * other.
	 */
	private String serviceStatus;
	
	private Integer serviceUnit; //服务次数
	
	private String startTime; //服务包有效期开始时间
	
	private Integer status; //服务包状态
	
	private Integer timeUnit;
	
	private Double totalPrice;
	
	/**
	 * The class does not derive remaining uses from totalTime and usedTime; a caller computing,
	 * say, 10 - 3 = 7 must null-check both first, because unboxing a null Integer throws
	 * NullPointerException.
	 */
	private Integer totalTime; //总使用次数
	
	private Integer usedTime;  //已使用次数
	
	private String userId;   
	
	private String doctorAssistant;
	
	private String triggerType;
	
	private String servicePackPicture; //服务包图片地址
	
	private String serviceProductPicture;  //服务项目图片地址
	
	/**
	 * Leaves every field null, so values come only from later setter calls.
	 */
	public SCPurchseServiceModel() {
	}


	/**
	 * Like the no-argument constructor, this runs the SCBaseModel no-argument constructor
	 * implicitly before setting id.
	 */
	public SCPurchseServiceModel(Long id) {
		this.id = id;
	}
	
	
	
	/**
	 * Parameters follow the field declaration order exactly. Many neighbours share a type, for
	 * example createTime, description, effectiveTimes and endTime are all Strings. Passing two
	 * arguments in swapped positions therefore compiles and silently stores them under the wrong
	 * names.
	 */
	public SCPurchseServiceModel(Long id, Integer basicProductId,
			String basicProductCode, String comCName, String comcode,
			String createTime, String description, String effectiveTimes,
			String endTime, Integer lineType, String orderCode,
			Integer orderId, Integer orderServiceId, String period,
			Integer periodicInterval, Integer periodicType, Double price,
			String productName, String purchaseTime, Integer serviceCycle,
			String serviceDeadline, Integer servicePackCycle,
			Integer servicePackId, String servicePackName,
			Integer serviceProductId, String serviceSource,
			String serviceStatus, Integer serviceUnit, String startTime,
			Integer status, Integer timeUnit, Double totalPrice,
			Integer totalTime, Integer usedTime, String userId,
			String doctorAssistant, String triggerType,
			String servicePackPicture, String serviceProductPicture) {
		// Explicit call to the same SCBaseModel no-argument constructor that the shorter
		// constructors invoke implicitly.
		super();
		this.id = id;
		this.basicProductId = basicProductId;
		this.basicProductCode = basicProductCode;
		this.comCName = comCName;
		this.comcode = comcode;
		this.createTime = createTime;
		this.description = description;
		this.effectiveTimes = effectiveTimes;
		this.endTime = endTime;
		this.lineType = lineType;
		this.orderCode = orderCode;
		this.orderId = orderId;
		this.orderServiceId = orderServiceId;
		this.period = period;
		this.periodicInterval = periodicInterval;
		this.periodicType = periodicType;
		this.price = price;
		this.productName = productName;
		this.purchaseTime = purchaseTime;
		this.serviceCycle = serviceCycle;
		this.serviceDeadline = serviceDeadline;
		this.servicePackCycle = servicePackCycle;
		this.servicePackId = servicePackId;
		this.servicePackName = servicePackName;
		this.serviceProductId = serviceProductId;
		this.serviceSource = serviceSource;
		this.serviceStatus = serviceStatus;
		this.serviceUnit = serviceUnit;
		this.startTime = startTime;
		this.status = status;
		this.timeUnit = timeUnit;
		this.totalPrice = totalPrice;
		this.totalTime = totalTime;
		this.usedTime = usedTime;
		this.userId = userId;
		this.doctorAssistant = doctorAssistant;
		this.triggerType = triggerType;
		this.servicePackPicture = servicePackPicture;
		this.serviceProductPicture = serviceProductPicture;
	}
	
	

	/**
	 * Getters return the stored value itself; since Long, Integer, Double and String are
	 * immutable, callers cannot alter this object through them.
	 */
	public Long getId() {
		return id;
	}


	/**
	 * Setters accept null and overwrite without checks, so a field cleared here reads back as null
	 * from its getter.
	 */
	public void setId(Long id) {
		this.id = id;
	}


	public Integer getBasicProductId() {
		return basicProductId;
	}


	public void setBasicProductId(Integer basicProductId) {
		this.basicProductId = basicProductId;
	}


	public String getBasicProductCode() {
		return basicProductCode;
	}


	public void setBasicProductCode(String basicProductCode) {
		this.basicProductCode = basicProductCode;
	}


	public String getComCName() {
		return comCName;
	}


	public void setComCName(String comCName) {
		this.comCName = comCName;
	}


	public String getComcode() {
		return comcode;
	}


	public void setComcode(String comcode) {
		this.comcode = comcode;
	}


	public String getCreateTime() {
		return createTime;
	}


	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}


	public String getDescription() {
		return description;
	}


	public void setDescription(String description) {
		this.description = description;
	}


	public String getEffectiveTimes() {
		return effectiveTimes;
	}


	public void setEffectiveTimes(String effectiveTimes) {
		this.effectiveTimes = effectiveTimes;
	}


	public String getEndTime() {
		return endTime;
	}


	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}


	public Integer getLineType() {
		return lineType;
	}


	public void setLineType(Integer lineType) {
		this.lineType = lineType;
	}


	public String getOrderCode() {
		return orderCode;
	}


	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}


	public Integer getOrderId() {
		return orderId;
	}


	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}


	public Integer getOrderServiceId() {
		return orderServiceId;
	}


	public void setOrderServiceId(Integer orderServiceId) {
		this.orderServiceId = orderServiceId;
	}


	public String getPeriod() {
		return period;
	}


	public void setPeriod(String period) {
		this.period = period;
	}


	public Integer getPeriodicInterval() {
		return periodicInterval;
	}


	public void setPeriodicInterval(Integer periodicInterval) {
		this.periodicInterval = periodicInterval;
	}


	public Integer getPeriodicType() {
		return periodicType;
	}


	public void setPeriodicType(Integer periodicType) {
		this.periodicType = periodicType;
	}


	public Double getPrice() {
		return price;
	}


	public void setPrice(Double price) {
		this.price = price;
	}


	public String getProductName() {
		return productName;
	}


	public void setProductName(String productName) {
		this.productName = productName;
	}


	public String getPurchaseTime() {
		return purchaseTime;
	}


	public void setPurchaseTime(String purchaseTime) {
		this.purchaseTime = purchaseTime;
	}


	public Integer getServiceCycle() {
		return serviceCycle;
	}


	public void setServiceCycle(Integer serviceCycle) {
		this.serviceCycle = serviceCycle;
	}


	public String getServiceDeadline() {
		return serviceDeadline;
	}


	public void setServiceDeadline(String serviceDeadline) {
		this.serviceDeadline = serviceDeadline;
	}


	public Integer getServicePackCycle() {
		return servicePackCycle;
	}


	public void setServicePackCycle(Integer servicePackCycle) {
		this.servicePackCycle = servicePackCycle;
	}


	public Integer getServicePackId() {
		return servicePackId;
	}


	public void setServicePackId(Integer servicePackId) {
		this.servicePackId = servicePackId;
	}


	public String getServicePackName() {
		return servicePackName;
	}


	public void setServicePackName(String servicePackName) {
		this.servicePackName = servicePackName;
	}


	public Integer getServiceProductId() {
		return serviceProductId;
	}


	public void setServiceProductId(Integer serviceProductId) {
		this.serviceProductId = serviceProductId;
	}


	public String getServiceSource() {
		return serviceSource;
	}


	public void setServiceSource(String serviceSource) {
		this.serviceSource = serviceSource;
	}


	public String getServiceStatus() {
		return serviceStatus;
	}


	public void setServiceStatus(String serviceStatus) {
		this.serviceStatus = serviceStatus;
	}


	public Integer getServiceUnit() {
		return serviceUnit;
	}


	public void setServiceUnit(Integer serviceUnit) {
		this.serviceUnit = serviceUnit;
	}


	public String getStartTime() {
		return startTime;
	}


	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}


	public Integer getStatus() {
		return status;
	}


	public void setStatus(Integer status) {
		this.status = status;
	}


	public Integer getTimeUnit() {
		return timeUnit;
	}


	public void setTimeUnit(Integer timeUnit) {
		this.timeUnit = timeUnit;
	}


	public Double getTotalPrice() {
		return totalPrice;
	}


	public void setTotalPrice(Double totalPrice) {
		this.totalPrice = totalPrice;
	}


	public Integer getTotalTime() {
		return totalTime;
	}


	public void setTotalTime(Integer totalTime) {
		this.totalTime = totalTime;
	}


	public Integer getUsedTime() {
		return usedTime;
	}


	public void setUsedTime(Integer usedTime) {
		this.usedTime = usedTime;
	}


	public String getUserId() {
		return userId;
	}


	public void setUserId(String userId) {
		this.userId = userId;
	}


	public String getDoctorAssistant() {
		return doctorAssistant;
	}


	public void setDoctorAssistant(String doctorAssistant) {
		this.doctorAssistant = doctorAssistant;
	}


	public String getTriggerType() {
		return triggerType;
	}


	public void setTriggerType(String triggerType) {
		this.triggerType = triggerType;
	}


	/**
	 * Picture fields hold whatever address text is supplied; nothing here loads or checks it.
	 */
	public String getServicePackPicture() {
		return servicePackPicture;
	}


	public void setServicePackPicture(String servicePackPicture) {
		this.servicePackPicture = servicePackPicture;
	}


	public String getServiceProductPicture() {
		return serviceProductPicture;
	}


	public void setServiceProductPicture(String serviceProductPicture) {
		this.serviceProductPicture = serviceProductPicture;
	}
	
	
	
	
	
}
