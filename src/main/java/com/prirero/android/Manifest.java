/*
 * Holds the app's custom messaging permission name as a constant.
 */
package com.prirero.android;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.prirero.inqaa17.permission.C2D_MESSAGE";
  }
}
