// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage), an OpenGL renderer that
// can't run on these machines: no shader is compiled or run.
package jp.co.cyberagent.android.gpuimage;

/**
 * Base filter. The shader sources are taken and never compiled, so getProgram() is 0 and the
 * uniform setters do nothing; the hooks below are what the renderer would call.
 */
public class GPUImageFilter {
    public static final String NO_FILTER_VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";

    public GPUImageFilter() {
    }

    public GPUImageFilter(String vertexShader, String fragmentShader) {
    }

    public void onInit() {
    }

    public void onInitialized() {
    }

    public void onOutputSizeChanged(int width, int height) {
    }

    public int getProgram() {
        return 0;
    }

    public void setFloat(int location, float floatValue) {
    }
}
