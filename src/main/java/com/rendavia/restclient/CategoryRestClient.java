package com.rendavia.restclient;

import com.rendavia.apiinterface.CategoryApiInterface;

/**
 * Client of the backend calls declared in CategoryApiInterface.
 */
public class CategoryRestClient {

    public static CategoryApiInterface getInstance() {
        return RestAdapters.create(CategoryApiInterface.class);
    }
}
