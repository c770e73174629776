package com.rendavia.getset;

import java.util.ArrayList;

/**
 * Gson model of the POST /user/service reply: the services the user posted.
 */
public class PostServiceListModel extends Reply<PostServiceListModel.Response> {
  public static class Response {
    ArrayList<Data> data;

    public ArrayList<Data> getData() {
      return data;
    }
  }

  public static class Data {
    int id;
    String title;
    String description;
    String created_at;

    public int getId() {
      return id;
    }

    public String getTitle() {
      return title;
    }

    public String getDescription() {
      return description;
    }

    /** "yyyy-MM-dd HH:mm:ss". */
    public String getCreated_at() {
      return created_at;
    }
  }
}
