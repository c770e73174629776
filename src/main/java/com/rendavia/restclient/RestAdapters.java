package com.rendavia.restclient;

import com.rendavia.constants.NunoConstants;

import retrofit.RestAdapter;

/**
 * Builds the Retrofit proxies of the backend, on NunoConstants.BASE_URL as it is at each call.
 */
final class RestAdapters {

    private RestAdapters() {
    }

    static <T> T create(Class<T> api) {
        return new RestAdapter.Builder().setEndpoint(NunoConstants.BASE_URL).build().create(api);
    }
}
