/*
 * Maps the JSON of one service's detail onto fields that Gson fills by name, so each field name
 * must match its JSON key exactly. Response takes the shared service fields from Service and adds
 * the owner id, keywords, category and three lists, one row class each. ServiceComments is an
 * inner, non-static class, so outside code gets an instance through newServiceInstance on an
 * existing model. Its setters let such a comment be filled in field by field.
 */
package com.rendavia.getset;

import java.util.ArrayList;

/**
 * Gson model of the GET /service/show/{id} reply: one service with its place, hours, images,
 * documents and comments.
 */
public class DetailViewResponseModel {

  /**
   * This stays null when the reply has no "response" key, as Gson leaves absent fields unset.
   */
  Response response;

  public DetailViewResponseModel() {
  }

  public Response getResponse() {
    return response;
  }

  /** A comment bound to this model, for a comment built on the device. */
  public ServiceComments newServiceInstance() {
    return new ServiceComments();
  }

  public static class Response extends Service {
    String user_id;
    String keywords;
    /**
     * The category is read as a Place, so its id is a String here.
     */
    Place service_category;
    ArrayList<ServiceImages> service_images;
    ArrayList<ServiceDocs> service_docs;
    ArrayList<ServiceComments> service_comments;

    public String getUser_id() {
      return user_id;
    }

    public String getKeywords() {
      return keywords;
    }

    public Place getService_category() {
      return service_category;
    }

    public ArrayList<ServiceImages> getService_images() {
      return service_images;
    }

    public ArrayList<ServiceDocs> getService_docs() {
      return service_docs;
    }

    public ArrayList<ServiceComments> getService_comments() {
      return service_comments;
    }
  }

  /**
   * The image id is a numeric int, while Service ids arrive as strings.
   */
  public static class ServiceImages {
    int id;
    String image;

    public int getId() {
      return id;
    }

    public String getImage() {
      return image;
    }
  }

  public static class ServiceDocs {
    String image;

    public String getImage() {
      return image;
    }
  }

  /** Created at is "yyyy-MM-dd HH:mm:ss". */
  public class ServiceComments {
    String name;
    String comments;
    String image;
    String created_at;

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    public String getComments() {
      return comments;
    }

    public void setComments(String comments) {
      this.comments = comments;
    }

    public String getImage() {
      return image;
    }

    public void setImage(String image) {
      this.image = image;
    }

    public String getCreated_at() {
      return created_at;
    }

    public void setCreated_at(String created_at) {
      this.created_at = created_at;
    }
  }
}
