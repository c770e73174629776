/*
 * Declares the Retrofit endpoints that send a user's profile changes and request a stored profile,
 * each answering asynchronously through its Callback. The four update methods all POST a multipart
 * body to /user/update/{id}, with user_id filling the {id} path segment, and all carry the same
 * fourteen text parts. They differ only in which file parts they add: both image and
 * profile_document, neither, only the document, or only the image. The caller picks the variant
 * that matches the files it actually holds. Update replies are parsed as LoginResponseModel, while
 * the profile request is answered with UserProfileResponseModel.
 */
package com.rendavia.apiinterface;

import com.rendavia.getset.LoginResponseModel;
import com.rendavia.getset.UserProfileResponseModel;

import retrofit.Callback;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

public interface UserUpdateApiInterface {
    /**
     * Full update, sending both file parts. Each TypedFile goes out as a file part carrying the
     * file's bytes and its mime type, not as a text field, even where the parameter name suggests
     * encoded text.
     */
    @Multipart
    @POST("/user/update/{id}")
    public void postUserProfileUpdate(
            @Path("id") String user_id,
            @Part("name") TypedString username,
            @Part("email") TypedString useremail,
            @Part("password") TypedString password,
            @Part("user_role_id") TypedString userrole_id,
            @Part("address") TypedString useraddress,
            @Part("city_id") TypedString cityid,
            @Part("city_name") TypedString cityname,
            @Part("country_id") TypedString countryId,
            @Part("phone") TypedString phone,
            @Part("age") TypedString age,
            @Part("device_type") TypedString devicetype,
            @Part("access_token") TypedString deviceToken,
            @Part("gender") TypedString gender,
            @Part("subscription_id") TypedString subscriptionId,
            @Part("image") TypedFile imageBase64,
            @Part("profile_document") TypedFile docuemntfile,
            Callback<LoginResponseModel> result);

    /**
     * Text fields only. Use this when the user changed neither the picture nor the document, so
     * that no file part is sent at all.
     */
    @Multipart
    @POST("/user/update/{id}")
    public void postUserProfileUpdateWithOutAll(
            @Path("id") String user_id,
            @Part("name") TypedString username,
            @Part("email") TypedString useremail,
            @Part("password") TypedString password,
            @Part("user_role_id") TypedString userrole_id,
            @Part("address") TypedString useraddress,
            @Part("city_id") TypedString cityid,
            @Part("city_name") TypedString cityname,
            @Part("country_id") TypedString countryId,
            @Part("phone") TypedString phone,
            @Part("age") TypedString age,
            @Part("device_type") TypedString devicetype,
            @Part("access_token") TypedString deviceToken,
            @Part("gender") TypedString gender,
            @Part("subscription_id") TypedString subscriptionId,
            Callback<LoginResponseModel> result);
    /**
     * Sends the profile_document file but no image part. It is otherwise identical to the full
     * update.
     */
    @Multipart
    @POST("/user/update/{id}")
    public void postUserProfileUpdateWithOutImage(
            @Path("id") String user_id,
            @Part("name") TypedString username,
            @Part("email") TypedString useremail,
            @Part("password") TypedString password,
            @Part("user_role_id") TypedString userrole_id,
            @Part("address") TypedString useraddress,
            @Part("city_id") TypedString cityid,
            @Part("city_name") TypedString cityname,
            @Part("country_id") TypedString countryId,
            @Part("phone") TypedString phone,
            @Part("age") TypedString age,
            @Part("device_type") TypedString devicetype,
            @Part("access_token") TypedString deviceToken,
            @Part("gender") TypedString gender,
            @Part("subscription_id") TypedString subscriptionId,
            @Part("profile_document") TypedFile docuemntfile,
            Callback<LoginResponseModel> result);

    /**
     * Sends the image file but no profile_document part. Each update variant shares the same URL
     * and field names, so a new text field has to be added to every one of the four methods.
     */
    @Multipart
    @POST("/user/update/{id}")
    public void postUserProfileUpdateWithOutResume(
            @Path("id") String user_id,
            @Part("name") TypedString username,
            @Part("email") TypedString useremail,
            @Part("password") TypedString password,
            @Part("user_role_id") TypedString userrole_id,
            @Part("address") TypedString useraddress,
            @Part("city_id") TypedString cityid,
            @Part("city_name") TypedString cityname,
            @Part("country_id") TypedString countryId,
            @Part("phone") TypedString phone,
            @Part("age") TypedString age,
            @Part("device_type") TypedString devicetype,
            @Part("access_token") TypedString deviceToken,
            @Part("gender") TypedString gender,
            @Part("subscription_id") TypedString subscriptionId,
            @Part("image") TypedFile image,
            Callback<LoginResponseModel> result);

    //Request for UserProfile
    @Multipart
    @POST("/user/myprofile")
    public void postUserRequestProfileData(
            @Part("access_token") TypedString token,
            @Part("user_id") TypedString userId,
            Callback<UserProfileResponseModel> result);



}
