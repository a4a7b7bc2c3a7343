/*
 * Integer ids for data-binding properties, with 0 as _all meaning every property.
 */
package com.example.rvmvvmlib;

public class BR {
  public static final int _all = 0;

  public static final int isAdable = 1;

  public static final int isFailure = 2;

  public static final int lockName = 3;

  public static final int updateInfo = 4;

  public static final int viewModel = 5;
}
