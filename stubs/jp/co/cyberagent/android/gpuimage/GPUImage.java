// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage), an OpenGL renderer that
// can't run on these machines: no shader is compiled or run.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

/**
 * Keeps the filter it is given and hands back an ARGB_8888 copy of the bitmap, unfiltered.
 */
public class GPUImage {
    private GPUImageFilter mFilter;

    public GPUImage(Context context) {
    }

    public void setFilter(GPUImageFilter filter) {
        mFilter = filter;
    }

    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * As in the library, the listener gets one result per filter, in list order (here each is a
     * copy of the bitmap).
     */
    public static void getBitmapForMultipleFilters(Bitmap bitmap, List<GPUImageFilter> filters, ResponseListener<Bitmap> listener) {
        for (GPUImageFilter filter : filters) {
            listener.response(bitmap.copy(Bitmap.Config.ARGB_8888, true));
        }
    }

    public interface ResponseListener<T> {
        void response(T item);
    }
}
