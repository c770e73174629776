package com.rendavia.restclient;

import com.rendavia.apiinterface.PostServiceListApiInterface;

/**
 * Client of the backend calls declared in PostServiceListApiInterface.
 */
public class PostServicListRestClient {

    public static PostServiceListApiInterface getInstance() {
        return RestAdapters.create(PostServiceListApiInterface.class);
    }
}
