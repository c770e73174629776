package com.rendavia.restclient;

import com.rendavia.apiinterface.UserUpdateApiInterface;

/**
 * Client of the backend calls declared in UserUpdateApiInterface.
 */
public class UserUpdateServiceClient {

    public static UserUpdateApiInterface getInstance() {
        return RestAdapters.create(UserUpdateApiInterface.class);
    }
}
