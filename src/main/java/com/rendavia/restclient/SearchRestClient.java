package com.rendavia.restclient;

import com.rendavia.apiinterface.SearchApiInterface;

/**
 * Client of the backend calls declared in SearchApiInterface.
 */
public class SearchRestClient {

    public static SearchApiInterface getInstance() {
        return RestAdapters.create(SearchApiInterface.class);
    }
}
