package com.rendavia.restclient;

import com.rendavia.apiinterface.AnnouncerApiInterface;

/**
 * Client of the backend calls declared in AnnouncerApiInterface.
 */
public class AnnouncerRestClient {

    public static AnnouncerApiInterface getInstance() {
        return RestAdapters.create(AnnouncerApiInterface.class);
    }
}
