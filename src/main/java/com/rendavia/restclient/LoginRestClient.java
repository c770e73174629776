package com.rendavia.restclient;

import com.rendavia.apiinterface.LoginApiInterface;

/**
 * Client of the backend calls declared in LoginApiInterface.
 */
public class LoginRestClient {

    public static LoginApiInterface getInstance() {
        return RestAdapters.create(LoginApiInterface.class);
    }
}
