/*
 * Holds one permission name string as a constant, grouped under a nested permission class.
 */
package com.ixnonex;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.ixnonex.permission.JPUSH_MESSAGE";
  }
}
