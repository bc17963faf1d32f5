package jp.co.cyberagent.android.gpuimage.extension;

/**
 * Adaptive threshold in one pass: the local mean luminance comes from a 5 x 5 grid of taps spread
 * over blurSize texels on each side; a pixel turns white when it is no darker than that mean less
 * 0.05, black otherwise.
 */
public class GPUImageFastAdaptiveThresholdFilter extends GPUImageBoxblurAndGrayscaleFilter {
	
	/**
	 * The centre pixel's own luminance is one of the 25 taps in the mean.
	 */
	public static final String FASTADAPTIVETHRESHOLD_FRAGMENT_SHADER = 
				"precision highp float;" +
			    "" +
			    "uniform sampler2D inputImageTexture;" +
			    "uniform highp float texelWidth;" +
			    "uniform highp float texelHeight;" +
			    "uniform highp float blurSize;" +
			    "varying highp vec2 textureCoordinate;" +
			    "" +
			    "void main()" +
			    "{" +
			    "\tvec3 weights = vec3(0.299, 0.587, 0.114);" +
			    "\tvec2 stepSize = vec2(texelWidth, texelHeight) * blurSize / 2.0;" +
			    "\tfloat sum = 0.0;" +
			    "\tfor (int x = -2; x <= 2; x++)" +
			    "\t\tfor (int y = -2; y <= 2; y++)" +
			    "\t\t\tsum += dot(texture2D(inputImageTexture, textureCoordinate + vec2(float(x), float(y)) * stepSize).rgb, weights);" +
			    "\tfloat luminance = dot(texture2D(inputImageTexture, textureCoordinate).rgb, weights);" +
			    "\tgl_FragColor = vec4(vec3(step(sum / 25.0 - 0.05, luminance)), 1.0);" +
			    "}";
	
	public GPUImageFastAdaptiveThresholdFilter(float blurSize) {
		super(blurSize, FASTADAPTIVETHRESHOLD_FRAGMENT_SHADER);
	}
}
