package com.peldania.dailydose.utils;

import android.content.Context;
import android.content.Intent;

public class MediaStoreUtil {

   public static Intent getPickImageIntent(Context context) {
      Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
      intent.setType("image/*");
      return Intent.createChooser(intent, "Select picture");
   }
}
