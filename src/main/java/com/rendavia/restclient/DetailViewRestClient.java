package com.rendavia.restclient;

import com.rendavia.apiinterface.DetailViewApiInterface;

/**
 * Client of the backend calls declared in DetailViewApiInterface.
 */
public class DetailViewRestClient {

    public static DetailViewApiInterface getInstance() {
        return RestAdapters.create(DetailViewApiInterface.class);
    }
}
