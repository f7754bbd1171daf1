package com.valredor.yundimember.model;

/**
 * A row of the user-center information list shown by UserInfoAdapter.
 */
public class UserInfoModel extends UserInformationModel {
}
