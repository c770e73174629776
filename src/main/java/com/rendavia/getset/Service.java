/*
 * Holds the fields that SearchResponseModel.SearchData and DetailViewResponseModel.Response both
 * inherit, so Gson fills them from the same JSON keys in either reply. Every id and text arrives
 * as a String. Country and city are nested Place objects, and the hours are a ServiceTimings.
 */
package com.rendavia.getset;

/**
 * The fields a service has both in a search row and in its detail.
 */
public class Service {
  String id;
  String title;
  String description;
  String skills;
  String experience;
  String address;
  String email;
  String phone;
  Place service_country;
  Place service_city;
  SearchResponseModel.ServiceTimings service_timings;

  public String getId() {
    return id;
  }

  public String getTitle() {
    return title;
  }

  public String getDescription() {
    return description;
  }

  public String getSkills() {
    return skills;
  }

  public String getExperience() {
    return experience;
  }

  public String getAddress() {
    return address;
  }

  public String getEmail() {
    return email;
  }

  public String getPhone() {
    return phone;
  }

  public Place getService_country() {
    return service_country;
  }

  public Place getService_city() {
    return service_city;
  }

  public SearchResponseModel.ServiceTimings getService_timings() {
    return service_timings;
  }
}
