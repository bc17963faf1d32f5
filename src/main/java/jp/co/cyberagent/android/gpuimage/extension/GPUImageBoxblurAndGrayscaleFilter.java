package jp.co.cyberagent.android.gpuimage.extension;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Grayscale and box blur in one pass: the mean luminance of a 5 x 5 grid of taps spread over
 * blurSize texels on each side of the pixel.
 */
public class GPUImageBoxblurAndGrayscaleFilter extends GPUImageFilter {
	
	/**
	 * Taps sit at -2..2 steps of blurSize / 2 texels, so the outermost is blurSize texels away.
	 * For example, blurSize 4 on a 1000-wide output gives steps of 0.002 and an outer tap at
	 * 0.004. All 25 taps weigh the same.
	 */
	public static final String BOXBLURGRAYSCALE_FRAGMENT_SHADER = 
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
			    "\tvec2 stepSize = vec2(texelWidth, texelHeight) * blurSize / 2.0;" +
			    "\tfloat sum = 0.0;" +
			    "\tfor (int x = -2; x <= 2; x++)" +
			    "\t\tfor (int y = -2; y <= 2; y++)" +
			    "\t\t\tsum += dot(texture2D(inputImageTexture, textureCoordinate + vec2(float(x), float(y)) * stepSize).rgb, vec3(0.299, 0.587, 0.114));" +
			    "\tgl_FragColor = vec4(vec3(sum / 25.0), 1.0);" +
			    "}";
	
	public float _blurSize = 0.0f;
	
	public GPUImageBoxblurAndGrayscaleFilter(float blurSize) {
		this(blurSize, BOXBLURGRAYSCALE_FRAGMENT_SHADER);
	}
	
	// For the one-pass filters that compute the same box mean in their own shader.
	protected GPUImageBoxblurAndGrayscaleFilter(float blurSize, String fragmentShader) {
		super(NO_FILTER_VERTEX_SHADER, fragmentShader);
		_blurSize = blurSize;
	}
	
	@Override
	public void onInitialized() {
		super.onInitialized();
		// Set once after linking; changing _blurSize later has no effect until the filter is
		// initialised again.
		setFloat(GLES20.glGetUniformLocation(getProgram(), "blurSize"), _blurSize);
	}
	
	@Override
	public void onOutputSizeChanged(int width, int height) {
		super.onOutputSizeChanged(width, height);
		// Texel sizes come from the output size. Until this runs they keep GL's default 0, and
		// every tap samples the centre.
		setFloat(GLES20.glGetUniformLocation(getProgram(), "texelWidth"), 1.0f / width);
		setFloat(GLES20.glGetUniformLocation(getProgram(), "texelHeight"), 1.0f / height);
	}
}
