// Stand-in for AndroidAutoSize (me.jessyan.autosize, not served here): scales the density so that the
// design width (or height) in dp fills the screen.
package me.jessyan.autosize;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AutoSize {
    private AutoSize() {}

    public static void autoConvertDensityOfGlobal(Activity activity) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        // Height mode divides the full display height here; the library by default subtracts the
        // status bar first.
        float density = config.isBaseOnWidth()
                ? (float) system.widthPixels / config.getDesignWidthInDp()
                : (float) system.heightPixels / config.getDesignHeightInDp();
        float fontScale = config.isExcludeFontScale() ? 1f : system.scaledDensity / system.density;
        for (DisplayMetrics metrics : new DisplayMetrics[] {
                activity.getResources().getDisplayMetrics(),
                activity.getApplication().getResources().getDisplayMetrics() }) {
            metrics.density = density;
            metrics.scaledDensity = density * fontScale;
            metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        }
    }
}
