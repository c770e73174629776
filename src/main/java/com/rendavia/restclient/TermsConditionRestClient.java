package com.rendavia.restclient;

import com.rendavia.apiinterface.TermsConditionApiInterface;

/**
 * Client of the backend calls declared in TermsConditionApiInterface.
 */
public class TermsConditionRestClient {

    public static TermsConditionApiInterface getInstance() {
        return RestAdapters.create(TermsConditionApiInterface.class);
    }
}
