/* Stand-in for ACProgressLite (a progress dialog library, not served): ACProgressFlower, a dialog
   showing a spinner (a ProgressBar made in code) in themeColor on a fadeColor panel, turning the other
   way when the direction is not DIRECT_CLOCKWISE. Not the real library. */
package cc.cloudist.acplibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.Window;
import android.widget.ProgressBar;

public class ACProgressFlower extends Dialog {

   private ACProgressFlower(Context context, int direction, int themeColor, int fadeColor) {
      super(context);
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      ProgressBar spinner = new ProgressBar(context);
      spinner.setIndeterminate(true);
      spinner.getIndeterminateDrawable().setColorFilter(themeColor, PorterDuff.Mode.SRC_IN);
      spinner.setBackgroundColor(fadeColor);
      int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
      spinner.setPadding(padding, padding, padding, padding);
      if (direction != ACProgressConstant.DIRECT_CLOCKWISE) {
         spinner.setScaleX(-1f);
      }
      setContentView(spinner);
   }

   public static class Builder {

      private final Context context;
      private int direction = ACProgressConstant.DIRECT_CLOCKWISE;
      private int themeColor = Color.WHITE;
      private int fadeColor = Color.DKGRAY;

      public Builder(Context context) {
         this.context = context;
      }

      public Builder direction(int direction) {
         this.direction = direction;
         return this;
      }

      public Builder themeColor(int themeColor) {
         this.themeColor = themeColor;
         return this;
      }

      public Builder fadeColor(int fadeColor) {
         this.fadeColor = fadeColor;
         return this;
      }

      public ACProgressFlower build() {
         return new ACProgressFlower(context, direction, themeColor, fadeColor);
      }
   }
}
