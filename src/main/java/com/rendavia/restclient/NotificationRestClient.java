package com.rendavia.restclient;

import com.rendavia.apiinterface.NotificationApiInterface;

/**
 * Client of the backend calls declared in NotificationApiInterface.
 */
public class NotificationRestClient {

    public static NotificationApiInterface getInstance() {
        return RestAdapters.create(NotificationApiInterface.class);
    }
}
