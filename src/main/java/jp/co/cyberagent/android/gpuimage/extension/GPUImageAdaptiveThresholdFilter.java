package jp.co.cyberagent.android.gpuimage.extension;

import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

/**
 * Adaptive threshold. The main input is the blurred image (the local mean), the second image,
 * given by setBitmap, is the grayscale one: a pixel turns white when it is no darker than its
 * local mean less 0.05, black otherwise.
 */
public class GPUImageAdaptiveThresholdFilter extends GPUImageTwoInputFilter {
	
	/**
	 * step(edge, x) is 1 when x >= edge. With a mean of 0.6, a luminance of 0.56 turns white and
	 * 0.54 black. The 0.05 margin keeps flat areas, where luminance equals the mean, white.
	 */
	public static final String ADAPTIVETHRESHOLD_FRAGMENT_SHADER = 
				"precision highp float;" +
			    "" +
			    "uniform sampler2D inputImageTexture;" +
			    "uniform sampler2D inputImageTexture2;" +
			    "varying highp vec2 textureCoordinate;" +
			    "varying highp vec2 textureCoordinate2;" +
			    "" +
			    "void main()" +
			    "{" +
			    "\tfloat localMean = texture2D(inputImageTexture, textureCoordinate).r;" +
			    "\tfloat luminance = texture2D(inputImageTexture2, textureCoordinate2).r;" +
			    "\tgl_FragColor = vec4(vec3(step(localMean - 0.05, luminance)), 1.0);" +
			    "}";
	
	public GPUImageAdaptiveThresholdFilter() {
		super(ADAPTIVETHRESHOLD_FRAGMENT_SHADER);
	}
}
