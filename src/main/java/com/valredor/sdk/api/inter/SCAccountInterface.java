package com.valredor.sdk.api.inter;

import com.valredor.sdk.base.SCBaseInterface;
import com.valredor.sdk.base.SCBaseModel;
import com.valredor.sdk.openapi.SCEnum;

import java.util.List;

/**
 * Account operations. The void methods report their results through the callback interface, not
 * through a return value.
 */
public interface SCAccountInterface extends SCBaseInterface {
    /**
     * User name password login
     *
     * @param userName User Name
     * @param password Password
     */
    void login(String userName, String password);

    /**
     * User name password login with a verify code
     *
     * @param userName   User Name
     * @param password   Password
     * @param verifyCode Verification code from SMS
     */
    void login(String userName, String password, String verifyCode);

    /**
     * Login with application information
     *
     * @param appId The application's ID
     * @param append Legal string
     * @param version App version
     */
    void loginWithAppInfo(String appId, String append, String version, String userName, String password);
    
    /**
     * User name password login with a verify code and a push id
     *
     * @param userName   User Name
     * @param password   Password
     * @param verifyCode Verification code from SMS
     * @param strPushId  The device token used to send push messages 
     */
    void login(String userName, String password, String verifyCode, String strPushId);
    
    /**
     * Register account
     *
     * @param userName User Name
     * @param password Password
     * @param mobile   mobile
     * @param verifyCode Verification code from SMS
     * @param addr     address
     * @param contact   contact
     */
    void register(String userName, String password, String mobile, String verifyCode, String addr, String contact);
    
    /**
     * Request one-off verification code from SMS
     *
     * @param mobile mobile
     * @param verifyCodeType Verification code type
     */
    void requestVerifyCode(String mobile, String verifyCodeType, String sybApiKey);

    /**
     * Request one-off verification code from SMS for a registered account
     *
     * @param mobile mobile
     * @param verifyCodeType Verification code type
     */
    void requestVerifyCodeRegistered(String mobile, String verifyCodeType, String sybApiKey);

    /**
     * Reset password
     * @param mobile mobile
     * @param verifyCode Verification code from SMS
     * @param password Password
     */
    void resetPassword(String mobile, String verifyCode, String password);
    
    /**
     * Get certain accounts
     */
    void getAccountInfo(String accountid, SCEnum.STYLE_GETDATA style);

    /**
     * Get certain accounts
     */
    List<?> getAccountInfo();

    /**
     * Query user list
     */
    void getAccount(SCBaseModel search, int page, int size, SCEnum.STYLE_GETDATA style);
    
    /**
     * Get certain accounts
     */
    void getOrderAccount(SCBaseModel search, int page, int size);

    /**
     * Get certain accounts
     *
     * @param keyword Keyword
     */
    void getAccount(SCBaseModel search, String keyword, int page, int size, SCEnum.STYLE_GETDATA style);

    /**
     * Lists the accounts of one company, one page at a time.
     */
    void getAccount(String companyId, int page, int size, SCEnum.STYLE_GETDATA style);

    void getAccount(SCBaseModel search, SCEnum.STYLE_GETDATA style);

    void getAccount(List<?> accountArray, SCEnum.STYLE_GETDATA style);
    /**
     * Logout
     */
    void logoutAccount();
    
    /**
     * Add accounts
     */
    void addAccount(List<?> accountArray, SCEnum.STYLE_GETDATA style);

    void addAccount(SCBaseModel scBaseModel, SCEnum.STYLE_GETDATA style);

    void modifyAccount(List<?> accountArray, SCEnum.STYLE_GETDATA style);

    void modifyAccount(SCBaseModel scBaseModel, SCEnum.STYLE_GETDATA style);
    /**
     * Delete an account
     */
    void deleteAccount(List<?> accountArray, SCEnum.STYLE_GETDATA style);

    void deleteAccount(SCBaseModel scBaseModel, SCEnum.STYLE_GETDATA style);

    void uploadAvatar(String account_id, String avatar);
}
