/*
 * Holds the app's custom push message permission name as a constant.
 */
package com.valredor.yundimember;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.valredor.mdmember.permission.JPUSH_MESSAGE";
  }
}
