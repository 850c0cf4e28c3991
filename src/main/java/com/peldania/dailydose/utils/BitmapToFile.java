package com.peldania.dailydose.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapToFile {

   // Saves the bitmap as <name>.jpg in the app's cache folder; when that fails, no file is left there
   public File convert(Context context, Bitmap bitmap, String name) {
      File file = new File(context.getCacheDir(), name + ".jpg");
      try {
         FileOutputStream out = new FileOutputStream(file);
         bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
         out.close();
      } catch (IOException e) {
         e.printStackTrace();
         file.delete();
      }
      return file;
   }
}
