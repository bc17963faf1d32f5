package jp.co.cyberagent.android.gpuimage.extension;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Morphological closing of each RGB channel in one pass: a dilation (maximum) followed by an
 * erosion (minimum), each over a 3 x 3 grid of taps radius texels apart, so small dark gaps
 * and lines up to about radius texels are filled.
 */
public class GPUImageRGBClosingFilter extends GPUImageFilter {
	
	/**
	 * Every erosion tap calls dilate, giving 9 x 9 = 81 texture reads per pixel. The maximum
	 * starts at 0 and the minimum at 1, the bounds of the colour range.
	 */
	public static final String RGBCLOSING_FRAGMENT_SHADER = 
				"precision highp float;" +
			    "" +
			    "uniform sampler2D inputImageTexture;" +
			    "uniform highp float texelWidth;" +
			    "uniform highp float texelHeight;" +
			    "uniform highp float radius;" +
			    "varying highp vec2 textureCoordinate;" +
			    "" +
			    "vec3 dilate(vec2 p, vec2 stepSize)" +
			    "{" +
			    "\tvec3 maximum = vec3(0.0);" +
			    "\tfor (int x = -1; x <= 1; x++)" +
			    "\t\tfor (int y = -1; y <= 1; y++)" +
			    "\t\t\tmaximum = max(maximum, texture2D(inputImageTexture, p + vec2(float(x), float(y)) * stepSize).rgb);" +
			    "\treturn maximum;" +
			    "}" +
			    "" +
			    "void main()" +
			    "{" +
			    "\tvec2 stepSize = vec2(texelWidth, texelHeight) * radius;" +
			    "\tvec3 minimum = vec3(1.0);" +
			    "\tfor (int x = -1; x <= 1; x++)" +
			    "\t\tfor (int y = -1; y <= 1; y++)" +
			    "\t\t\tminimum = min(minimum, dilate(textureCoordinate + vec2(float(x), float(y)) * stepSize, stepSize));" +
			    "\tgl_FragColor = vec4(minimum, texture2D(inputImageTexture, textureCoordinate).a);" +
			    "}";
	
	public float _radius = 0.0f;
	
	public GPUImageRGBClosingFilter(int radius) {
		super(NO_FILTER_VERTEX_SHADER, RGBCLOSING_FRAGMENT_SHADER);
		// A whole number of texels, passed to the shader as a float.
		_radius = radius;
	}
	
	@Override
	public void onInitialized() {
		super.onInitialized();
		// Set once after linking; later changes to _radius need the filter initialised again.
		setFloat(GLES20.glGetUniformLocation(getProgram(), "radius"), _radius);
	}
	
	@Override
	public void onOutputSizeChanged(int width, int height) {
		super.onOutputSizeChanged(width, height);
		setFloat(GLES20.glGetUniformLocation(getProgram(), "texelWidth"), 1.0f / width);
		setFloat(GLES20.glGetUniformLocation(getProgram(), "texelHeight"), 1.0f / height);
	}
}
