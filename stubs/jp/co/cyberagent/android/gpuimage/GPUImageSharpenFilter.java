// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage), an OpenGL renderer that
// can't run on these machines: no shader is compiled or run.
package jp.co.cyberagent.android.gpuimage;

/** Sharpen filter; sharpness runs from -4 to 4, 0 leaves the image as it is. */
public class GPUImageSharpenFilter extends GPUImageFilter {
    /**
     * sharpness is dropped; the library keeps it for its shader.
     */
    public GPUImageSharpenFilter(float sharpness) {
    }
}
