package com.rendavia.restclient;

import com.rendavia.apiinterface.SubscriptionApiInterface;

/**
 * Client of the backend calls declared in SubscriptionApiInterface.
 */
public class SubscriptionRestClient {

    public static SubscriptionApiInterface getInstance() {
        return RestAdapters.create(SubscriptionApiInterface.class);
    }
}
