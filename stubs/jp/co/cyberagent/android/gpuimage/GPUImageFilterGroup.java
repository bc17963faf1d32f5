// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage), an OpenGL renderer that
// can't run on these machines: no shader is compiled or run.
package jp.co.cyberagent.android.gpuimage;

import java.util.List;

/** A filter made of several filters, run in list order. */
public class GPUImageFilterGroup extends GPUImageFilter {
    protected List<GPUImageFilter> mFilters;

    /**
     * A null list stays null; the library puts an empty one in.
     */
    public GPUImageFilterGroup(List<GPUImageFilter> filters) {
        mFilters = filters;
    }
}
