package jp.co.cyberagent.android.gpuimage.extension;

/**
 * Colour document in one pass: the adaptive threshold of GPUImageFastAdaptiveThresholdFilter,
 * then white where the threshold is white and the pixel's colour where it is black (ink).
 */
public class GPUImageFastDocumentFilter extends GPUImageBoxblurAndGrayscaleFilter {
	
	/**
	 * Here the threshold is exactly 0 or 1 from step(), so each pixel is either its own colour or
	 * white.
	 */
	public static final String FASTDOCUMENT_FRAGMENT_SHADER = 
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
			    "\tvec3 color = texture2D(inputImageTexture, textureCoordinate).rgb;" +
			    "\tfloat threshold = step(sum / 25.0 - 0.05, dot(color, weights));" +
			    "\tgl_FragColor = vec4(mix(color, vec3(1.0), threshold), 1.0);" +
			    "}";
	
	public GPUImageFastDocumentFilter(float blurSize) {
		super(blurSize, FASTDOCUMENT_FRAGMENT_SHADER);
	}
}
