package com.rendavia.restclient;

import com.rendavia.apiinterface.PostCommentsApi;

/**
 * Client of the backend calls declared in PostCommentsApi.
 */
public class PostServiceComments {

    public static PostCommentsApi getInstance() {
        return RestAdapters.create(PostCommentsApi.class);
    }
}
