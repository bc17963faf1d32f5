// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage), an OpenGL renderer that
// can't run on these machines: no shader is compiled or run.
package jp.co.cyberagent.android.gpuimage;

/** Grayscale filter (luminance). */
public class GPUImageGrayscaleFilter extends GPUImageFilter {
    public GPUImageGrayscaleFilter() {
    }
}
