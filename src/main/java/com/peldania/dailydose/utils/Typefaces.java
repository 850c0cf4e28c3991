package com.peldania.dailydose.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class Typefaces {

   public enum Font {
      RALEWAY_MEDIUM("fonts/Raleway-Medium.ttf"),
      FS_ELLIOT_LIGHT("fonts/FSElliot-Light.ttf");

      final String asset;

      Font(String asset) {
         this.asset = asset;
      }
   }

   private static final Map<Font, Typeface> cache = new HashMap<>();

   public static void applyFont(Context context, View view, Font font) {
      if (view instanceof TextView) {
         Typeface typeface = cache.get(font);
         if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), font.asset);
            cache.put(font, typeface);
         }
         ((TextView) view).setTypeface(typeface);
      }
   }
}
