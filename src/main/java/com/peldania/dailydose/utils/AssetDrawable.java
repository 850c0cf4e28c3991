/*
 * Loads PNG images from the drawable folder of the app's assets by name. init must be called
 * before getAssetImage, because the static context starts null. init keeps the application
 * context, not the caller's.
 */
package com.peldania.dailydose.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.BufferedInputStream;
import java.io.InputStream;

public class AssetDrawable {

   public static Context context;

   public static AssetDrawable instance = null;

   public static AssetDrawable getInstance() {
      if (instance == null) {
         instance = new AssetDrawable();
      }

      return instance;
   }

   public void init (Context context) {
      AssetDrawable.context = context.getApplicationContext();
   }

   /**
    * For the name "logo" it opens drawable/logo.png. If opening or decoding fails, the stack trace
    * is printed and a BitmapDrawable with a null bitmap is still returned. The caller therefore
    * gets an empty drawable instead of an exception.
    */
   public Drawable getAssetImage(String name) {

      Bitmap bitmap = null;
      try {
         AssetManager mngr = context.getResources().getAssets();
         InputStream is = new BufferedInputStream(mngr.open("drawable/" + name + ".png"));
         bitmap = BitmapFactory.decodeStream(is);
         is.close();
      } catch (Exception e) {
         e.printStackTrace();
      }

      return new BitmapDrawable(context.getResources(), bitmap);
   }

}
