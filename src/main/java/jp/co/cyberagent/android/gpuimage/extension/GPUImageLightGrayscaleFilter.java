/*
 * Replaces each pixel with its luminance, from the 0.299, 0.587 and 0.114 weights, in all three
 * colour channels. Alpha is kept, and with no uniforms beyond the texture, only the constructor is
 * needed.
 */
package jp.co.cyberagent.android.gpuimage.extension;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * A light (cheap) grayscale: one dot product per pixel at low precision, alpha kept.
 */
public class GPUImageLightGrayscaleFilter extends GPUImageFilter {
	
	/**
	 * Pure red (1, 0, 0) becomes gray 0.299, and white stays 1.0.
	 */
	public static final String LIGHTGRAYSCALE_FRAGMENT_SHADER = 
				"precision lowp float;" +
			    "" +
			    "uniform sampler2D inputImageTexture;" +
			    "varying highp vec2 textureCoordinate;" +
			    "" +
			    "void main()" +
			    "{" +
			    "\tvec4 color = texture2D(inputImageTexture, textureCoordinate);" +
			    "\tfloat luminance = dot(color.rgb, vec3(0.299, 0.587, 0.114));" +
			    "\tgl_FragColor = vec4(vec3(luminance), color.a);" +
			    "}";
	
	public GPUImageLightGrayscaleFilter() {
		super(NO_FILTER_VERTEX_SHADER, LIGHTGRAYSCALE_FRAGMENT_SHADER);
	}
}
