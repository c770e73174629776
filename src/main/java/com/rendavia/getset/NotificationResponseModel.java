package com.rendavia.getset;

import java.util.ArrayList;

/**
 * Gson model of the POST /user/servicerequests and /deleterequest replies: the requests sent to
 * the user's services, grouped by service; request carries the server's message.
 */
public class NotificationResponseModel extends Reply<NotificationResponseModel.Response> {
  public static class Response {
    String request;
    ArrayList<Data> data;

    public String getRequest() {
      return request;
    }

    public ArrayList<Data> getData() {
      return data;
    }
  }

  public static class Data {
    String type;
    ArrayList<Content> content;

    /** The group title. */
    public String getType() {
      return type;
    }

    public ArrayList<Content> getContent() {
      return content;
    }
  }

  public static class Content {
    String id;
    String name;
    String address;
    String mobile;
    String requirement;
    String request_at;
    String created_at;

    public String getId() {
      return id;
    }

    public String getName() {
      return name;
    }

    public String getAddress() {
      return address;
    }

    public String getMobile() {
      return mobile;
    }

    public String getRequirement() {
      return requirement;
    }

    public String getRequest_at() {
      return request_at;
    }

    /** "yyyy-MM-dd HH:mm:ss". */
    public String getCreated_at() {
      return created_at;
    }
  }
}
