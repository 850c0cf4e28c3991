/* Stand-in for the Facebook Android SDK (sign-in and sharing service, not available here). GraphRequest
   answers, with no network, the two requests the app makes: newMeRequest (id, name, birthday of the user
   FacebookSdk holds) and a POST to "/me/photos", which needs the "publish_actions" permission; each post
   made is recorded in GraphRequest.posts as "path?key=value&...". executeAsync() answers later on the main
   thread. Not the real SDK. */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class GraphRequest {

   public interface Callback {
      void onCompleted(GraphResponse response);
   }

   public interface GraphJSONObjectCallback {
      void onCompleted(JSONObject object, GraphResponse response);
   }

   public static final List<String> posts = new ArrayList<>();

   private final AccessToken token;
   private final String path;
   private Bundle parameters;
   private final HttpMethod method;
   private final Callback callback;
   private GraphJSONObjectCallback meCallback;

   public GraphRequest(AccessToken token, String path, Bundle parameters, HttpMethod method, Callback callback) {
      this.token = token;
      this.path = path;
      this.parameters = parameters == null ? new Bundle() : parameters;
      this.method = method;
      this.callback = callback;
   }

   public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
      GraphRequest request = new GraphRequest(token, "me", null, HttpMethod.GET, null);
      request.meCallback = callback;
      return request;
   }

   public void setParameters(Bundle parameters) {
      this.parameters = parameters;
   }

   public void executeAsync() {
      new Handler(Looper.getMainLooper()).post(() -> answer());
   }

   private void answer() {
      String error = null;
      JSONObject me = null;
      if (token == null) {
         error = "An active access token must be used to query information about the current user.";
      } else if (method == HttpMethod.GET && path.equals("me")) {
         Map<String, String> fields = new HashMap<>();
         fields.put("id", token.getUserId());
         fields.put("name", FacebookSdk.userName);
         fields.put("birthday", FacebookSdk.userBirthday);
         me = new JSONObject(fields);
      } else if (method == HttpMethod.POST && path.equals("/me/photos") && token.getPermissions().contains("publish_actions")) {
         StringBuilder post = new StringBuilder(path);
         for (String key : new TreeSet<>(parameters.keySet())) {
            post.append(post.indexOf("?") < 0 ? '?' : '&').append(key).append('=').append(parameters.get(key));
         }
         posts.add(post.toString());
      } else if (method == HttpMethod.POST && path.equals("/me/photos")) {
         error = "(#200) Requires extended permission: publish_actions";
      } else {
         error = "(#2500) Unknown path components: " + path;
      }
      GraphResponse response = new GraphResponse(error == null ? null : new FacebookRequestError(error));
      if (meCallback != null) {
         meCallback.onCompleted(me, response);
      }
      if (callback != null) {
         callback.onCompleted(response);
      }
   }
}
