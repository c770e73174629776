/*
 * Describes the login-style reply as a Reply whose response holds an error text, a resource value
 * or the user record. User maps every key of the user JSON to a same-named String field, numeric
 * ones such as id and age included. Only city and country come as nested Place objects.
 * UserProfileResponseModel.User extends this User, so a field added here also appears in the
 * profile reply.
 */
package com.rendavia.getset;

/**
 * Gson model of the POST /user/login reply, also the reply of /deleteserviceresource and
 * /user/update/{id}. On an error, errorResponse carries the server's message.
 */
public class LoginResponseModel extends Reply<LoginResponseModel.Response> {
  public static class Response {
    /**
     * This is the field to read when isError() is true. It is null when the server leaves the key
     * out.
     */
    String errorResponse;
    String resource;
    User user;

    public String getErrorResponse() {
      return errorResponse;
    }

    public String getResource() {
      return resource;
    }

    public User getUser() {
      return user;
    }
  }

  public static class User {
    String id;
    String access_token;
    String activation_code;
    String address;
    /**
     * Age is kept as the server's text, so it must be parsed before any arithmetic.
     */
    String age;
    String city_id;
    String country_id;
    String device_token;
    String email;
    String gender;
    String image;
    String name;
    String phone;
    String profile_document;
    String user_role_id;
    /**
     * These repeat city_id and country_id with their names added. Either is null when the reply
     * omits it.
     */
    Place user_city;
    Place user_country;

    public String getId() {
      return id;
    }

    public String getAccess_token() {
      return access_token;
    }

    public String getActivation_code() {
      return activation_code;
    }

    public String getAddress() {
      return address;
    }

    public String getAge() {
      return age;
    }

    public String getCity_id() {
      return city_id;
    }

    public String getCountry_id() {
      return country_id;
    }

    public String getDevice_token() {
      return device_token;
    }

    public String getEmail() {
      return email;
    }

    /** "0" is female. */
    public String getGender() {
      return gender;
    }

    public String getImage() {
      return image;
    }

    public String getName() {
      return name;
    }

    public String getPhone() {
      return phone;
    }

    public String getProfile_document() {
      return profile_document;
    }

    /** "2" is a company, "3" an individual. */
    public String getUser_role_id() {
      return user_role_id;
    }

    public Place getUser_city() {
      return user_city;
    }

    public Place getUser_country() {
      return user_country;
    }
  }
}
