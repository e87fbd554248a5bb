package com.telritix.hookupapp.openpage;

/**
 * One entry of page.json: alias, class name and type ("activity", "dialog" or "fragment").
 */
public class OpenPageBean {
  String nameAlias;
  String clazz;
  String type;

  public String getType() {
    return type;
  }
}
