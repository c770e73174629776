package com.rendavia.getset;

import java.util.ArrayList;

/**
 * Gson model of the pick list reply of GET /activecategories.
 */
public class CategoryResponseModel extends Reply<CategoryResponseModel.Response> {
  public static class Response {
    ArrayList<Category> category;

    public ArrayList<Category> getCategory() {
      return category;
    }
  }

  public static class Category extends NamedItem {
  }
}
