/*
 * Retrofit calls that create a posted service at /service/create, keyed by a user_id part, or
 * update one at /service/update, keyed by an id part. Each has @Multipart forms that list every
 * field as its own part and differ only in which files are attached, plus @Body forms that send a
 * MultipartTypedOutput the caller has already assembled. The title, description, experience,
 * category, city, country, address, email, phone, weekday flags, all_day, hours, access_token,
 * keywords and skills parts are the same in every part-by-part form. Every call replies with
 * RegistrationResponsModel through the callback.
 */
package com.rendavia.apiinterface;

import com.rendavia.getset.RegistrationResponsModel;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.PartMap;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

public interface PostServiceApiInterface {
	/**
	 * Create with profile_doc as its one file; it is the only part this form has beyond
	 * postServiceDataWithOutAll.
	 */
	@Multipart
	@POST("/service/create")
	public void postServiceDataWithOutPicture(@Part("user_id") TypedString userId,
			@Part("title") TypedString title,
			@Part("description") TypedString description,
			@Part("experience") TypedString experience,
			@Part("category_id") TypedString categoryId,
			@Part("city_id") TypedString cityId,
			@Part("country_id") TypedString countryId,
			@Part("address") TypedString address,
            @Part("email") TypedString email,
            @Part("phone") TypedString phone,
			@Part("profile_doc") TypedFile profileDoc,
			@Part("is_monday") TypedString isMonday,
			@Part("is_tuesday") TypedString isTuesday,
			@Part("is_wednesday") TypedString isWednesday,
			@Part("is_thursday") TypedString isThursday,
			@Part("is_friday") TypedString isFriday,
    		@Part("is_saturday") TypedString isSaturday,
    		@Part("is_sunday") TypedString isSunday,
			@Part("all_day") TypedString isAllDay,
			@Part("from_time") TypedString fromTimel,
			@Part("to_time") TypedString toTime,
			@Part("access_token") TypedString accessToken,
			@Part("keywords") TypedString keywords,
			@Part("skills") TypedString skills,
			Callback<RegistrationResponsModel> respons);
	
	/**
	 * Update with profile_doc as its one file; the service to change is named by the id part,
	 * taken as a plain String rather than a TypedString.
	 */
	@Multipart
	@POST("/service/update")
	public void postEditServiceDataWithOutPicture(@Part("id") String id,
			@Part("title") TypedString title,
			@Part("description") TypedString description,
			@Part("experience") TypedString experience,
			@Part("category_id") TypedString categoryId,
			@Part("city_id") TypedString cityId,
			@Part("country_id") TypedString countryId,
			@Part("address") TypedString address,
			@Part("email") TypedString email,
	        @Part("phone") TypedString phone,
			@Part("profile_doc") TypedFile profileDoc,
			@Part("is_monday") TypedString isMonday,
			@Part("is_tuesday") TypedString isTuesday,
			@Part("is_wednesday") TypedString isWednesday,
			@Part("is_thursday") TypedString isThursday,
			@Part("is_friday") TypedString isFriday,
    		@Part("is_saturday") TypedString isSaturday,
    		@Part("is_sunday") TypedString isSunday,
			@Part("all_day") TypedString isAllDay,
			@Part("from_time") TypedString fromTimel,
			@Part("to_time") TypedString toTime,
			@Part("access_token") TypedString accessToken,
			@Part("keywords") TypedString keywords,
			@Part("skills") TypedString skills,
			Callback<RegistrationResponsModel> respons);
	
	/**
	 * Update keyed by "id" with images and no profile_doc. Each image is one file part, named by
	 * its map key.
	 */
	@Multipart
	@POST("/service/update")
	public void postEditServiceDataWithOutCurriculam(@Part("id") String id,
			@Part("title") TypedString title,
			@Part("description") TypedString description,
			@Part("experience") TypedString experience,
			@Part("category_id") TypedString categoryId,
			@Part("city_id") TypedString cityId,
			@Part("country_id") TypedString countryId,
			@Part("address") TypedString address,
			@Part("email") TypedString email,
			@Part("phone") TypedString phone,
			@PartMap Map<String, TypedFile> imageArr,
			@Part("is_monday") TypedString isMonday,
			@Part("is_tuesday") TypedString isTuesday,
			@Part("is_wednesday") TypedString isWednesday,
			@Part("is_thursday") TypedString isThursday,
			@Part("is_friday") TypedString isFriday,
    		@Part("is_saturday") TypedString isSaturday,
    		@Part("is_sunday") TypedString isSunday,
			@Part("all_day") TypedString isAllDay,
			@Part("from_time") TypedString fromTimel,
			@Part("to_time") TypedString toTime,
			@Part("access_token") TypedString accessToken,
			@Part("keywords") TypedString keywords,
			@Part("skills") TypedString skills,
			Callback<RegistrationResponsModel> respons);
	
	@POST("/service/update")
	public void postEditServiceDataWithOutCurriculam(@Body MultipartTypedOutput multipartTypedOutput,
			Callback<RegistrationResponsModel> respons);
	
	/**
	 * Update with no file parts: the same parts, in the same order, as
	 * postEditServiceDataWithOutPicture without profile_doc.
	 */
	@Multipart
	@POST("/service/update")
	public void postEditServiceDataWithOutAll(@Part("id") String id,
			@Part("title") TypedString title,
			@Part("description") TypedString description,
			@Part("experience") TypedString experience,
			@Part("category_id") TypedString categoryId,
			@Part("city_id") TypedString cityId,
			@Part("country_id") TypedString countryId,
			@Part("address") TypedString address,
			@Part("email") TypedString email,
			@Part("phone") TypedString phone,
			@Part("is_monday") TypedString isMonday,
			@Part("is_tuesday") TypedString isTuesday,
			@Part("is_wednesday") TypedString isWednesday,
			@Part("is_thursday") TypedString isThursday,
			@Part("is_friday") TypedString isFriday,
    		@Part("is_saturday") TypedString isSaturday,
    		@Part("is_sunday") TypedString isSunday,
			@Part("all_day") TypedString isAllDay,
			@Part("from_time") TypedString fromTimel,
			@Part("to_time") TypedString toTime,
			@Part("access_token") TypedString accessToken,
			@Part("keywords") TypedString keywords,
			@Part("skills") TypedString skills,
			Callback<RegistrationResponsModel> respons);
	
	/**
	 * Update sending the caller's MultipartTypedOutput as the whole request body, so which text
	 * and file parts go is decided entirely by what was added to it.
	 */
	@POST("/service/update")
	public void postEditServiceData(@Body MultipartTypedOutput multipartTypedOutput,
			Callback<RegistrationResponsModel> respons);
	
    /**
     * Create counterpart of postEditServiceData: the body is the caller's MultipartTypedOutput as
     * built, user_id part included.
     */
    @POST("/service/create")
	public void postServiceData(@Body MultipartTypedOutput multipartTypedOutput,
    		Callback<RegistrationResponsModel> respons);
    
	/**
	 * Create with no file parts: the same parts as postServiceDataWithOutPicture without
	 * profile_doc.
	 */
	@Multipart
	@POST("/service/create")
	public void postServiceDataWithOutAll(@Part("user_id") TypedString userId,
			@Part("title") TypedString title,
			@Part("description") TypedString description,
			@Part("experience") TypedString experience,
			@Part("category_id") TypedString categoryId,
			@Part("city_id") TypedString cityId,
			@Part("country_id") TypedString countryId,
			@Part("address") TypedString address,
			@Part("email") TypedString email,
			@Part("phone") TypedString phone,
			@Part("is_monday") TypedString isMonday,
			@Part("is_tuesday") TypedString isTuesday,
			@Part("is_wednesday") TypedString isWednesday,
			@Part("is_thursday") TypedString isThursday,
			@Part("is_friday") TypedString isFriday,
    		@Part("is_saturday") TypedString isSaturday,
    		@Part("is_sunday") TypedString isSunday,
			@Part("all_day") TypedString isAllDay,
			@Part("from_time") TypedString fromTimel,
			@Part("to_time") TypedString toTime,
			@Part("access_token") TypedString accessToken,
			@Part("keywords") TypedString keywords,
			@Part("skills") TypedString skills,
			Callback<RegistrationResponsModel> respons);
	
    /**
     * Create from a prebuilt body; no part-by-part create form here takes images, so image parts
     * reach /service/create only through this method or postServiceData.
     */
    @POST("/service/create")
	public void postServiceDataWithOutCurriculam(@Body MultipartTypedOutput multipartTypedOutput,
    		Callback<RegistrationResponsModel> respons);
    
}
