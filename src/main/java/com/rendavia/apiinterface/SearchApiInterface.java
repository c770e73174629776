/*
 * Three Retrofit form-url-encoded POSTs to /service/search; each @Field becomes one name=value
 * pair of the body, and page, lat and long go as the text of their int and double values, e.g. 2
 * and 12.5 as "2" and "12.5". All three send the category, title, country, city and address
 * filters plus page and position, and reply with SearchResponseModel through the callback.
 */
package com.rendavia.apiinterface;

import com.rendavia.getset.SearchResponseModel;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface SearchApiInterface {
	@FormUrlEncoded
    @POST("/service/search")
	   public void postSearchData(
			   @Field("category_id") String categoryId,
			   @Field("title") String title,
			   @Field("country_id") String countryId,
			   @Field("city_id") String cityId,
			   @Field("address") String address,
			   @Field("page") int page,
			   @Field("lat") double lat,
			   @Field("long") double lng,
			   Callback<SearchResponseModel> respons);
	
	/**
	 * Sort form: adds titleOrder, experienceOrder and ratingOrder, one order value for each sort
	 * key, to the shared fields.
	 */
	@FormUrlEncoded
    @POST("/service/search")
	   public void postSortData(
			   @Field("category_id") String categoryId,
			   @Field("title") String title,
			   @Field("country_id") String countryId,
			   @Field("city_id") String cityId,
			   @Field("address") String address,
			   @Field("titleOrder") String firstParameter,
			   @Field("experienceOrder") String secondParameter,
			   @Field("ratingOrder") String thirdParameter,
			   @Field("page") int page,
			   @Field("lat") double lat,
			   @Field("long") double lng,
			   Callback<SearchResponseModel> respons);
	
	
	/**
	 * Filter form: adds the weekday flags, all_day, from_time, to_time and user_role_id to the
	 * shared fields.
	 */
	@FormUrlEncoded
    @POST("/service/search")
	   public void postFilterData(
			   @Field("category_id") String categoryId,
			   @Field("title") String title,
			   @Field("country_id") String countryId,
			   @Field("city_id") String cityId,
			   @Field("address") String address,
			   @Field("is_monday") String is_monday,
			   @Field("is_tuesday") String is_tuesday,
			   @Field("is_wednesday") String is_wednesday,
			   @Field("is_thursday") String is_thursday,
			   @Field("is_friday") String is_friday,
			   @Field("is_saturday") String is_saturday,
			   @Field("is_sunday") String is_sunday,
			   @Field("all_day") String all_day,
			   @Field("from_time") String from_time,
			   @Field("to_time") String to_time,
			   @Field("user_role_id")String user_role_id,

			   @Field("page") int page,
			   @Field("lat") double lat,
			   @Field("long") double lng,
			   Callback<SearchResponseModel> respons);
	
}
