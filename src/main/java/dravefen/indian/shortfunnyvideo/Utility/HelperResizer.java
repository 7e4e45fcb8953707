package dravefen.indian.shortfunnyvideo.Utility;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes views from pixels of a 1080-pixel-wide, 1920-pixel-high design, scaled to the screen that
 * getheightandwidth last read.
 */
public class HelperResizer {
    private static int designWidth = 1080;
    private static final int DESIGN_HEIGHT = 1920;
    private static int screenWidth = 1080, screenHeight = 1920;

    public static void getheightandwidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /**
     * Sets the design width that the sizes are given in.
     */
    public static void setHeight(int width) {
        designWidth = width;
    }

    private static int scaleWidth(int px) {
        return px * screenWidth / designWidth;
    }

    /**
     * With sameRatio the height scales like the width, keeping the design's shape; without it the
     * height scales with the screen's height.
     */
    public static void setSize(View view, int width, int height, boolean sameRatio) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = scaleWidth(width);
        params.height = sameRatio ? scaleWidth(height) : height * screenHeight / DESIGN_HEIGHT;
        view.setLayoutParams(params);
    }

    public static void setHeight(Context context, View view, int height) {
        getheightandwidth(context);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = scaleWidth(height);
        view.setLayoutParams(params);
    }

    public static void setMargin(View view, int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(scaleWidth(left), scaleWidth(top), scaleWidth(right), scaleWidth(bottom));
        view.setLayoutParams(params);
    }
}
