package com.peldania.dailydose.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DateConverter {

   // "yyyy-MM-dd HH:mm:ss" from the server to "MMMM dd, yyyy"; unreadable dates are shown as they are
   public String convert(String dateTime) {
      try {
         return new SimpleDateFormat("MMMM dd, yyyy").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime));
      } catch (ParseException e) {
         return dateTime;
      }
   }
}
