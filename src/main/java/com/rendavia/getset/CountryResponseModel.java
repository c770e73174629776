package com.rendavia.getset;

import java.util.ArrayList;

/**
 * Gson model of the pick list reply of GET /activecountries.
 */
public class CountryResponseModel extends Reply<CountryResponseModel.Response> {
  public static class Response {
    ArrayList<Country> country;

    public ArrayList<Country> getCountry() {
      return country;
    }
  }

  public static class Country extends NamedItem {
  }
}
