/*
 * Two Retrofit GETs for one country's cities, with countryId substituted into {id}; the second
 * adds a trailing /1 to the same path.
 */
package com.rendavia.apiinterface;

import com.rendavia.getset.CityResponseModel;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

public interface CityApiInterface {
	@GET("/activecities/{id}")
	public void getCityResponse(@Path("id") String countryId,
			Callback<CityResponseModel> respons);
	@GET("/activecities/{id}/1")
	public void getOtherCityResponse(@Path("id") String countryId,
			Callback<CityResponseModel> respons);
}
