/*
 * Declares the account and profile API calls: registration, login, session checks, SMS
 * verification, password and name changes, push-ID updates and photo upload. Every call except
 * uploadPhoto targets /api/, and the server tells them apart by the method query value. Results
 * come back asynchronously through Callbacks, mostly as RestResponse, and getProfile parses a
 * UserSession. Passwords travel as form fields in POST bodies, while every other value goes in the
 * URL query string.
 */
package com.peldania.dailydose.http.services;

import android.net.Uri;

import com.peldania.dailydose.http.models.UserSession;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

public interface ProfileService {

   @GET("/api/")
   void checkIfAppIsUpToDate(
           @Query("method") String method,
           Callback<RestResponse> checkCallback);

   /**
    * Only password goes into the form body; all other arguments are added to the query string, and
    * the Uri is written as its string form. Retrofit leaves a null query argument out of the URL,
    * so optional values such as facebook_id may be passed as null.
    */
   @FormUrlEncoded
   @POST("/api/")
   void register(
           @Query("method") String method,
           @Query("msisdn") String msisdn,
           @Field("password") String password,
           @Query("facebook_id") String facebookId,
           @Query("fullname") String fullname,
           @Query("email") String email,
           @Query("birthday") String birthday,
           @Query("image_url") Uri imageUrl,
           @Query("gcm") String gcm,
           Callback<RestResponse> registerCallback);

   @GET("/api/")
   void updateGcmId(
           @Query("method") String method,
           @Query("msisdn") String msisdn,
           @Query("gcm") String gcm,
           Callback<RestResponse> updateGcmIdCallback);

   @GET("/api/")
   void checkFacebookLogin(
           @Query("method") String method,
           @Query("user_id") String userId,
           Callback<RestResponse> facebookCallback);

   /**
    * The user id goes in the query string and the password in the form body of the POST.
    */
   @FormUrlEncoded
   @POST("/api/")
   void login(
           @Query("method") String method,
           @Query("user_id") String userId,
           @Field("password") String password,
           Callback<RestResponse> loginCallback);

   @GET("/api/")
   void getProfile(
           @Query("method") String method,
           @Query("msisdn") String msisdn,
           Callback<UserSession> profileCallback);

   @GET("/api/")
   void editName(
           @Query("method") String method,
           @Query("msisdn") String msisdn,
           @Query("fullname") String fullname,
           Callback<RestResponse> editNameCallback);

   /**
    * Both the new and the old password are sent as form fields in the body, while the msisdn stays
    * in the query string.
    */
   @FormUrlEncoded
   @POST("/api/")
   void editPassword(
           @Query("method") String method,
           @Query("msisdn") String msisdn,
           @Field("password") String password,
           @Field("old_password") String oldPassword,
           Callback<RestResponse> editPasswordCallback);

   @GET("/api/")
   void autheticateVerificationCodeSMS(
           @Query("method") String method,
           @Query("msisdn") String msisdn,
           @Query("code") String code,
           Callback<RestResponse> authenticationCallback);

   @GET("/api/")
   void sendVerificationCodeSMS(
           @Query("method") String method,
           @Query("msisdn") String msisdn,
           Callback<RestResponse> callback);

   @GET("/api/")
   void resetPassword(
           @Query("method") String method,
           @Query("msisdn") String msisdn,
           Callback<RestResponse> resetPasswordCallback);

   /**
    * Takes the same three query values as loginSession; the method string the caller passes is all
    * that separates the two requests.
    */
   @GET("/api/")
   void checkSession(
           @Query("method") String method,
           @Query("device_id") String deviceId,
           @Query("subscriber_id") String subscriberId,
           Callback<RestResponse> checkSessionCallback);

   @GET("/api/")
   void loginSession(
           @Query("method") String method,
           @Query("device_id") String deviceId,
           @Query("subscriber_id") String subscriberId,
           Callback<RestResponse> loginSessionCallback);

   /**
    * Posts to its own script path instead of /api/, as a multipart body with image and msisdn
    * parts. Passing a CountingTypedFile as the image lets the caller follow upload progress.
    */
   @Multipart
   @POST("/api/upload_profile.php")
   void uploadPhoto(
           @Part("image") TypedFile image,
           @Part("msisdn") String msisdn,
           Callback<RestResponse> uploadPhotoCallback);
}
