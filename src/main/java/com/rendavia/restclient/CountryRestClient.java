package com.rendavia.restclient;

import com.rendavia.apiinterface.CountryApiInterface;

/**
 * Client of the backend calls declared in CountryApiInterface.
 */
public class CountryRestClient {

    public static CountryApiInterface getInstance() {
        return RestAdapters.create(CountryApiInterface.class);
    }
}
