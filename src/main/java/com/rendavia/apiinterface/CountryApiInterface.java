/*
 * Retrofit GET of /activecountries with value sent as the type query parameter, so the request
 * reads /activecountries?type= followed by it.
 */
package com.rendavia.apiinterface;

import com.rendavia.getset.CountryResponseModel;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface CountryApiInterface {
	@GET("/activecountries")
	public void getCountryResponse(@Query("type") String value,
			Callback<CountryResponseModel> respons);
}
