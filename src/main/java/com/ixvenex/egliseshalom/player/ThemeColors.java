/*
 * Reads one color attribute from the theme declared for this app's package, not from the calling
 * context's own theme.
 */
package com.ixvenex.egliseshalom.player;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;

public class ThemeColors {
   public static int getThemeColor(Context context, int attr, int def) {
      int color = 0;
      String packageName = context.getPackageName();

      try {
         Context packageContext = context.createPackageContext(packageName, 0);
         PackageManager packageManager = context.getPackageManager();
         ApplicationInfo applicationInfo = packageManager
                 .getApplicationInfo(packageName, 0);
         packageContext.setTheme(applicationInfo.theme);
         Resources.Theme theme = packageContext.getTheme();
         TypedArray ta = theme
                 .obtainStyledAttributes(new int[]{attr});
         // def is returned only when the attribute is missing from the theme. If the package
         // lookup fails, the method returns 0 instead.
         color = ta.getColor(0, def);
         ta.recycle();
      } catch (PackageManager.NameNotFoundException e) {
         e.printStackTrace();
      }
      return color;
   }
}
