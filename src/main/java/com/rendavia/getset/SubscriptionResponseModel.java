package com.rendavia.getset;

import java.util.ArrayList;

/**
 * Gson model of the pick list reply of GET /activesubscriptions.
 */
public class SubscriptionResponseModel extends Reply<SubscriptionResponseModel.Response> {
  public static class Response {
    ArrayList<Subscription> subscription;

    public ArrayList<Subscription> getSubscription() {
      return subscription;
    }
  }

  public static class Subscription extends NamedItem {
  }
}
