package com.rendavia.restclient;

import com.rendavia.apiinterface.CityApiInterface;

/**
 * Client of the backend calls declared in CityApiInterface.
 */
public class CityRestClient {

    public static CityApiInterface getInstance() {
        return RestAdapters.create(CityApiInterface.class);
    }
}
