/*
 * Spreads text out by upper-casing it and putting a non-breaking space after each character;
 * remove() drops those spaces again.
 */
package com.peldania.dailydose.utils;

public class LetterSpacing {

   public static String add(String string) {
      StringBuilder stringWithSpacing = new StringBuilder();
      // long multi-word strings are only upper-cased, without letter spacing
      boolean isTooLong = (string.split(" ").length > 1
              && ((string.length() >= 11 && string.split("o|O").length >= 2)
              || string.split(" ")[0].length() >= 13));

      String newLetter;
      // "Good morning" has two words, 12 characters and an o, so it comes back as GOOD MORNING
      // with no spacing. "Hi there" is under 11 characters and its first word is under 13, so it
      // is spaced.
      if (isTooLong) {
         return string.toUpperCase();
      } else {
         for (int i = 0; i < string.length(); i++) {
            newLetter = string.charAt(i) + "";
            stringWithSpacing.append(newLetter.toUpperCase());
            // No space follows the last character or a real space, so "ab c" becomes A, NBSP, B,
            // NBSP, space, C.
            if (i + 1 < string.length()
                    && (!newLetter.toUpperCase().equals(" "))) {
               stringWithSpacing.append("\u00A0");
            }
         }

         return stringWithSpacing.toString();
      }
   }

   /**
    * Also upper-cases every kept character, so remove(add(s)) returns s in capitals rather than s
    * itself.
    */
   public static String remove(String string) {
      StringBuilder stringWithoutSpacing = new StringBuilder();
      for (int i = 0; i < string.length(); i++) {
         String newLetter = string.charAt(i) + "";
         if (!newLetter.equals("\u00A0")) {
            stringWithoutSpacing.append(newLetter.toUpperCase());
         }
      }
      return stringWithoutSpacing.toString();
   }
}
