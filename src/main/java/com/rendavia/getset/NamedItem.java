package com.rendavia.getset;

/**
 * A row of a pick list with a numeric id.
 */
public class NamedItem {
  int id;
  String name;

  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }
}
