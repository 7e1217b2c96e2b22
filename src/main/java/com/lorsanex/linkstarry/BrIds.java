/*
 * Integer ids for bindable properties, matching DataBinderMapperImpl's name lookup.
 */
package com.lorsanex.linkstarry;

public class BrIds {
  public static final int ALL = 0;

  public static final int TITLE = 1;

  public static final int VIEW_MODEL = 2;
}
