/* Stand-in for Coollection (a collection query library, not served): from(list).where(getter,
   eq(value)).first() is the first element whose named no-argument getter returns a value equal to
   value (by equals), found by reflection; null when none. Not the real library. */
package com.wagnerandade.coollection;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Coollection {

   public static <T> Query<T> from(List<T> items) {
      return new Query<>(items);
   }

   public static Matcher eq(Object value) {
      return new Matcher(value);
   }

   public static class Matcher {

      private final Object value;

      private Matcher(Object value) {
         this.value = value;
      }
   }

   public static class Query<T> {

      private final List<T> items;

      private Query(List<T> items) {
         this.items = items;
      }

      public Query<T> where(String getter, Matcher matcher) {
         List<T> matching = new ArrayList<>();
         for (T item : items) {
            try {
               if (Objects.equals(matcher.value, item.getClass().getMethod(getter).invoke(item))) {
                  matching.add(item);
               }
            } catch (ReflectiveOperationException e) {
               throw new IllegalArgumentException("Cannot call " + getter + " on " + item, e);
            }
         }
         return new Query<>(matching);
      }

      public T first() {
         return items.isEmpty() ? null : items.get(0);
      }
   }
}
