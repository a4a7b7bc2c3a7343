/*
 * Integer ids for data-binding variables; DataBinderMapperImpl's InnerBrLookup maps each id back
 * to its name.
 */
package com.example.dfutool;

public class BR {
  public static final int _all = 0;

  public static final int isAdable = 1;

  public static final int isFailure = 2;

  public static final int lockName = 3;

  public static final int updateInfo = 4;

  public static final int viewModel = 5;
}
