/*
 * Models one page of a service search. total counts the matches across all pages, while data holds
 * only this page's rows. Each SearchData row takes the common fields from Service and adds the
 * review and rating counts as text, the coordinates as doubles, and the owner's name and image.
 * ServiceTimings is declared here and also used by Service, so search rows and detail replies
 * share one timing shape.
 */
package com.rendavia.getset;

import java.util.ArrayList;

/**
 * Gson model of the POST /service/search reply: one page of services and the total count.
 */
public class SearchResponseModel extends Reply<SearchResponseModel.Response> {
  public static class Response {
    /**
     * Compare this with the number of rows gathered so far to tell whether more pages exist. For
     * example, a total of 45 with 40 rows already gathered leaves 5 rows on later pages.
     */
    int total;
    ArrayList<SearchData> data;

    public int getTotal() {
      return total;
    }

    public ArrayList<SearchData> getData() {
      return data;
    }
  }

  public static class SearchData extends Service {
    String review_count;
    String rating_count;
    /**
     * These are primitive doubles, so a missing coordinate reads as 0.0 rather than null.
     */
    double latitude;
    double longitude;
    ServicesOwner services_owner;

    public String getReview_count() {
      return review_count;
    }

    /** The mean rating, as text holding a float. */
    public String getRating_count() {
      return rating_count;
    }

    public double getLatitude() {
      return latitude;
    }

    public double getLongitude() {
      return longitude;
    }

    public ServicesOwner getServices_owner() {
      return services_owner;
    }
  }

  public static class ServicesOwner {
    String name;
    String image;

    public String getName() {
      return name;
    }

    public String getImage() {
      return image;
    }
  }

  /** Hours as "HH:mm:ss"; the day flags and all_day are "1" (on) or "0". */
  public static class ServiceTimings {
    String from_time;
    String to_time;
    String all_day;
    String is_sunday;
    String is_monday;
    String is_tuesday;
    String is_wednesday;
    String is_thursday;
    String is_friday;
    String is_saturday;

    public String getFrom_time() {
      return from_time;
    }

    public String getTo_time() {
      return to_time;
    }

    public String getAll_day() {
      return all_day;
    }

    public String getIs_sunday() {
      return is_sunday;
    }

    public String getIs_monday() {
      return is_monday;
    }

    public String getIs_tuesday() {
      return is_tuesday;
    }

    public String getIs_wednesday() {
      return is_wednesday;
    }

    public String getIs_thursday() {
      return is_thursday;
    }

    public String getIs_friday() {
      return is_friday;
    }

    public String getIs_saturday() {
      return is_saturday;
    }
  }
}
