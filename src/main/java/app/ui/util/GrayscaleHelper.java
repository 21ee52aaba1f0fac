/*
 * Desaturates a view by drawing it through a color-matrix filter; one lazily created instance
 * shares its paint and matrix across calls.
 */
package app.ui.util;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

public class GrayscaleHelper {


    public static GrayscaleHelper instance = null;
    public final Paint paint = new Paint();
    public final ColorMatrix colorMatrix = new ColorMatrix();

    public static GrayscaleHelper getInstance() {
        // Check and creation run under the class lock, so threads racing on the first call do not
        // each build one.
        synchronized (GrayscaleHelper.class) {
            if (instance == null) {
                instance = new GrayscaleHelper();
            }
        }
        return instance;
    }

    /**
     *
     * @param view
     * @param saturation 饱和度 0 表示黑白 1表示彩色
     */
    public void setSaturation(View view, float saturation) {
        colorMatrix.setSaturation(saturation);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        // A hardware layer draws the view and its children offscreen and composites them through
        // the paint's filter.
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

}
