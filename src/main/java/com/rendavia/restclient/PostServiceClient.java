package com.rendavia.restclient;

import com.rendavia.apiinterface.PostServiceApiInterface;

/**
 * Client of the backend calls declared in PostServiceApiInterface.
 */
public class PostServiceClient {

    public static PostServiceApiInterface getInstance() {
        return RestAdapters.create(PostServiceApiInterface.class);
    }
}
