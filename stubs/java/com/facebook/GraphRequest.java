/* Stand-in for the Facebook Android SDK (sign-in and sharing service, not available here), under the
   obfuscated names the app calls. GraphRequest answers, with no network, the two
   requests the app makes: "me" (static a(token, c): id, name, birthday of the user l holds) and a POST
   to "/me/photos", which needs the "publish_actions" permission; each post made is recorded in
   GraphRequest.posts as "path?key=value&...". j() answers later on the main thread. Not the real SDK. */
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

   public interface b_2 {
      void a(q response);
   }

   public interface c {
      void a(JSONObject object, q response);
   }

   public static final List<String> posts = new ArrayList<>();

   private final AccessToken token;
   private final String path;
   private Bundle parameters;
   private final r method;
   private final b_2 callback;
   private c meCallback;

   public GraphRequest(AccessToken token, String path, Bundle parameters, r method, b_2 callback) {
      this.token = token;
      this.path = path;
      this.parameters = parameters == null ? new Bundle() : parameters;
      this.method = method;
      this.callback = callback;
   }

   public static GraphRequest a(AccessToken token, c callback) {
      GraphRequest request = new GraphRequest(token, "me", null, r.GET, null);
      request.meCallback = callback;
      return request;
   }

   public void a(Bundle parameters) {
      this.parameters = parameters;
   }

   public void j() {
      new Handler(Looper.getMainLooper()).post(() -> answer());
   }

   private void answer() {
      String error = null;
      JSONObject me = null;
      if (token == null) {
         error = "An active access token must be used to query information about the current user.";
      } else if (method == r.GET && path.equals("me")) {
         Map<String, String> fields = new HashMap<>();
         fields.put("id", token.i());
         fields.put("name", l.userName);
         fields.put("birthday", l.userBirthday);
         me = new JSONObject(fields);
      } else if (method == r.POST && path.equals("/me/photos") && token.d().contains("publish_actions")) {
         StringBuilder post = new StringBuilder(path);
         for (String key : new TreeSet<>(parameters.keySet())) {
            post.append(post.indexOf("?") < 0 ? '?' : '&').append(key).append('=').append(parameters.get(key));
         }
         posts.add(post.toString());
      } else if (method == r.POST && path.equals("/me/photos")) {
         error = "(#200) Requires extended permission: publish_actions";
      } else {
         error = "(#2500) Unknown path components: " + path;
      }
      q response = new q(error == null ? null : new k(error));
      if (meCallback != null) {
         meCallback.a(me, response);
      }
      if (callback != null) {
         callback.a(response);
      }
   }
}
