/*
 * Holds the paints, a path, and static color and stop arrays used to draw a shadow. setShadowColor
 * derives three colors from one base color and applies the first to shadowPaint. The constructor
 * starts with black, a transparent clearPaint, and fill paints for corners and edges.
 */
package app.shadow;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;

public final class ShadowRenderer {
     public static final int[] cornerColors = new int[3];
     public static final float[] cornerStops = {0.0f, 0.5f, 1.0f};
     public final Paint cornerPaint;
     public final Path cornerPath = new Path();
     public static final int[] edgeColors = new int[4];
     public static final float[] edgeStops = {0.0f, 0.0f, 0.5f, 1.0f};
     public final Paint edgePaint;
     public int lightAlpha;
     public int midAlpha;
     public Paint clearPaint = new Paint();
    public final Paint shadowPaint = new Paint();
    public int darkAlpha;

    /**
     * Stores three colors derived with 68, 20 and 0 as second arguments; only darkAlpha is applied
     * to a paint here.
     */
    public final void setShadowColor(int color) {
        darkAlpha = e0.a_2.c(color, 68);
        midAlpha = e0.a_2.c(color, 20);
        lightAlpha = e0.a_2.c(color, 0);
        shadowPaint.setColor(darkAlpha);
    }

    /**
     * Field initializers run before this body, so shadowPaint exists when setShadowColor is
     * called. Flag 4 is Paint.DITHER_FLAG. edgePaint is built from cornerPaint after its style is
     * set, so it starts with the same fill style and flags.
     */
    public ShadowRenderer() {
        setShadowColor(Color.BLACK);
        clearPaint.setColor(Color.TRANSPARENT);
        cornerPaint = new Paint(4);
        cornerPaint.setStyle(Style.FILL);
        edgePaint = new Paint(cornerPaint);
    }

}
