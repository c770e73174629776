package com.rendavia.getset;

/**
 * Gson model of the POST /user/myprofile reply: the login user plus the subscription.
 */
public class UserProfileResponseModel extends Reply<UserProfileResponseModel.Response> {
  public static class Response {
    User user;

    public User getUser() {
      return user;
    }
  }

  public static class User extends LoginResponseModel.User {
    Place user_subscription;

    public Place getUser_subscription() {
      return user_subscription;
    }
  }
}
