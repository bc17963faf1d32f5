// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage), an OpenGL renderer that
// can't run on these machines: no shader is compiled or run.
package jp.co.cyberagent.android.gpuimage;

import java.util.Arrays;

/** Two filters, one per pass; mFilters holds the first pass at 0 and the second at 1. */
public class GPUImageTwoPassTextureSamplingFilter extends GPUImageFilterGroup {
    public GPUImageTwoPassTextureSamplingFilter(String firstVertexShader, String firstFragmentShader,
            String secondVertexShader, String secondFragmentShader) {
        super(Arrays.asList(new GPUImageFilter(firstVertexShader, firstFragmentShader),
                new GPUImageFilter(secondVertexShader, secondFragmentShader)));
    }
}
