package com.rendavia.getset;

import java.util.ArrayList;

/**
 * Gson model of the pick list reply of GET /activeuserroles; "anouncer" is the server's spelling.
 */
public class AnnouncerResponseModel extends Reply<AnnouncerResponseModel.Response> {
  public static class Response {
    ArrayList<Announcer> anouncer;

    public ArrayList<Announcer> getAnouncer() {
      return anouncer;
    }
  }

  public static class Announcer extends NamedItem {
  }
}
