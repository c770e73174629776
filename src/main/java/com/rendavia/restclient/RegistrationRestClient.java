package com.rendavia.restclient;

import com.rendavia.apiinterface.RegistrationApiInterface;

/**
 * Client of the backend calls declared in RegistrationApiInterface.
 */
public class RegistrationRestClient {

    public static RegistrationApiInterface getInstance() {
        return RestAdapters.create(RegistrationApiInterface.class);
    }
}
