/*
 * Declares fields only, with no accessors, so its field names must match those of SCStaffModel for
 * the JSON copy to fill them.
 */
package com.valredor.sdk.log;

import com.valredor.sdk.base.SCBaseModel;

/**
 * Request body of a staff profile change, copied from SCStaffModel by JSON (only these fields are
 * sent).
 */
public class SCStaffModifyModel extends SCBaseModel {

	private String personID;
	private String personName;
	private String mobile;
	private String sex;
	private String avatar;
	private String comCode;
	private String addresscname;
}
