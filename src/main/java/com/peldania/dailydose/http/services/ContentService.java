/*
 * Declares the content API calls. Each is a GET to the single /api/ path, and the server tells
 * them apart by the method query value the caller passes. Every call is asynchronous: Retrofit
 * returns at once and later hands the parsed list or RestResponse, or the handler's Exception, to
 * the Callback.
 */
package com.peldania.dailydose.http.services;

import com.peldania.dailydose.http.models.Badge;
import com.peldania.dailydose.http.models.Category;
import com.peldania.dailydose.http.models.Content;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface ContentService {

   @GET("/api/")
   void getCategoryList(
           @Query("method") String method,
           Callback<List<Category>> categoriesCallback);

   @GET("/api/")
   void getCategoryBadgeCount(
           @Query("method") String method,
           @Query("subscriber_id") String subscriberId,
           Callback<List<Badge>> badgesCallback);

   /**
    * Pages through one category: limit is the page size and offset the number of items skipped, so
    * the third page of 10 uses limit 10 and offset 20.
    */
   @GET("/api/")
   void getContentByCategoryId(
           @Query("method") String method,
           @Query("category_id") String categoryId,
           @Query("subscriber_id") String subscriberId,
           @Query("freetrial") int freeTrial,
           @Query("limit") int limit,
           @Query("offset") int offSet,
           Callback<List<Content>> contentByCategoryCallback);

   /**
    * The content id is sent as an integer query value here, while the subscriber id stays a
    * String.
    */
   @GET("/api/")
   void tagAsRead(
           @Query("method") String method,
           @Query("content_id") int contentId,
           @Query("subscriber_id") String subscriberId,
           Callback<RestResponse> tagAsReadCallback);

}
