/*
 * Does all the edge work in one fragment shader with no extra passes. onOutputSizeChanged supplies
 * the texel size, so the shader's neighbour offsets are one pixel apart. GLSL uniforms start at
 * zero, so drawing before a size is set samples every tap at the pixel itself.
 */
package jp.co.cyberagent.android.gpuimage.extension;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Canny edges in one pass: the Sobel gradient of the luminance, non-maximum suppression along the
 * gradient direction (rounded to one of eight neighbours), then one threshold of 0.2 in place of
 * the two-threshold hysteresis. Edges are white on black.
 */
public class GPUImageCannyEdgeDetectionFilter extends GPUImageFilter {
	
	/**
	 * Three gradients are computed per pixel, at p and at p plus or minus offset, each from eight
	 * taps. The 0.3827 cut, the sine of 22.5 degrees, rounds the direction to a neighbour: (0.92,
	 * 0.38) becomes (1, 0) and (0.71, 0.71) becomes (1, 1). The max(magnitude, 0.0001) keeps flat
	 * areas from dividing by zero, and step keeps ties with a neighbour.
	 */
	public static final String CANNY_FRAGMENT_SHADER = 
				"precision highp float;" +
			    "" +
			    "uniform sampler2D inputImageTexture;" +
			    "uniform highp float texelWidth;" +
			    "uniform highp float texelHeight;" +
			    "varying highp vec2 textureCoordinate;" +
			    "" +
			    "float lum(vec2 p)" +
			    "{" +
			    "\treturn dot(texture2D(inputImageTexture, p).rgb, vec3(0.299, 0.587, 0.114));" +
			    "}" +
			    "" +
			    "vec2 sobel(vec2 p)" +
			    "{" +
			    "\tvec2 dx = vec2(texelWidth, 0.0);" +
			    "\tvec2 dy = vec2(0.0, texelHeight);" +
			    "\tfloat tl = lum(p - dx - dy); float t = lum(p - dy); float tr = lum(p + dx - dy);" +
			    "\tfloat l = lum(p - dx); float r = lum(p + dx);" +
			    "\tfloat bl = lum(p - dx + dy); float b = lum(p + dy); float br = lum(p + dx + dy);" +
			    "\treturn vec2(tr + 2.0 * r + br - tl - 2.0 * l - bl, bl + 2.0 * b + br - tl - 2.0 * t - tr);" +
			    "}" +
			    "" +
			    "void main()" +
			    "{" +
			    "\tvec2 gradient = sobel(textureCoordinate);" +
			    "\tfloat magnitude = length(gradient);" +
			    "\tvec2 direction = gradient / max(magnitude, 0.0001);" +
			    "\tvec2 offset = sign(direction) * step(0.3827, abs(direction)) * vec2(texelWidth, texelHeight);" +
			    "\tfloat edge = magnitude * step(length(sobel(textureCoordinate + offset)), magnitude)" +
			    "\t\t* step(length(sobel(textureCoordinate - offset)), magnitude);" +
			    "\tgl_FragColor = vec4(vec3(step(0.2, edge)), 1.0);" +
			    "}";
	
	public GPUImageCannyEdgeDetectionFilter() {
		super(NO_FILTER_VERTEX_SHADER, CANNY_FRAGMENT_SHADER);
	}
	
	@Override
	public void onOutputSizeChanged(int width, int height) {
		super.onOutputSizeChanged(width, height);
		// 1/width turns one pixel into texture units; a width of 800 gives 0.00125.
		setFloat(GLES20.glGetUniformLocation(getProgram(), "texelWidth"), 1.0f / width);
		setFloat(GLES20.glGetUniformLocation(getProgram(), "texelHeight"), 1.0f / height);
	}
}
