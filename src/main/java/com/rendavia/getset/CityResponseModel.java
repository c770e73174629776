package com.rendavia.getset;

import java.util.ArrayList;

/**
 * Gson model of the pick list reply of GET /activecities/{countryId}; city ids arrive as strings.
 */
public class CityResponseModel extends Reply<CityResponseModel.Response> {
  public static class Response {
    ArrayList<City> city;

    public ArrayList<City> getCity() {
      return city;
    }
  }

  public static class City extends Place {
  }
}
