package com.rendavia.getset;

/**
 * A country, city, category or subscription named in a reply.
 */
public class Place {
  String id;
  String name;

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }
}
