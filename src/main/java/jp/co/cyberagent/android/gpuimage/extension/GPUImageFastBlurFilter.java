/*
 * Two-pass, five-tap blur built on GPUImageTwoPassTextureSamplingFilter, with the same vertex and
 * fragment shader code given to both passes. The vertex shader computes four neighbour coordinates
 * from the per-pass texel offset uniforms, scaled by blurSize. The fragment shader sums weighted
 * samples at those coordinates. onInitialized copies the stored blur size into the blurSize
 * uniform of both passes.
 */
package jp.co.cyberagent.android.gpuimage.extension;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoPassTextureSamplingFilter;

public class GPUImageFastBlurFilter extends GPUImageTwoPassTextureSamplingFilter {
	
	/**
	 * The neighbour offsets are fixed multiples of one texel times blurSize. For example,
	 * texelWidthOffset 0.002 and blurSize 1 put the inner taps about 0.00277 and the outer taps
	 * about 0.00646 to each side of the center.
	 */
	public static final String FASTBLUR_VERTEX_SHADER = 
				"attribute vec4 position;" +
			    "attribute vec2 inputTextureCoordinate;" +
			    "" +
			    "uniform highp float texelWidthOffset;" +
			    "uniform highp float texelHeightOffset;" +
			    "uniform highp float blurSize;" +
			    "" +
			    "varying highp vec2 centerTextureCoordinate;" +
			    "varying highp vec2 oneStepLeftTextureCoordinate;" +
			    "varying highp vec2 twoStepsLeftTextureCoordinate;" +
			    "varying highp vec2 oneStepRightTextureCoordinate;" +
			    "varying highp vec2 twoStepsRightTextureCoordinate;" +
			    "" +
			    "void main()" +
			    "{" +
			    "\tgl_Position = position;" +
			    "" +
			    "\tvec2 firstOffset = vec2(1.3846153846 * texelWidthOffset, 1.3846153846 * texelHeightOffset) * blurSize;" +
			    "\tvec2 secondOffset = vec2(3.2307692308 * texelWidthOffset, 3.2307692308 * texelHeightOffset) * blurSize;" +
			    "" +
			    "\tcenterTextureCoordinate = inputTextureCoordinate;" +
			    "\toneStepLeftTextureCoordinate = inputTextureCoordinate - firstOffset;" +
			    "\ttwoStepsLeftTextureCoordinate = inputTextureCoordinate - secondOffset;" +
			    "\toneStepRightTextureCoordinate = inputTextureCoordinate + firstOffset;" +
			    "\ttwoStepsRightTextureCoordinate = inputTextureCoordinate + secondOffset;" +
			    "}";
	
	/**
	 * The weights are 0.2270270270 + 2 × 0.3162162162 + 2 × 0.0702702703, which add up to 1.0, so
	 * a flat-colored region keeps its color and overall brightness is unchanged.
	 */
	public static final String FASTBLUR_FRAGMENT_SHADER = 
				"precision highp float;" +
							    "" +
							    "uniform sampler2D inputImageTexture;" +
							    "" +
							    "varying highp vec2 centerTextureCoordinate;" +
							    "varying highp vec2 oneStepLeftTextureCoordinate;" +
							    "varying highp vec2 twoStepsLeftTextureCoordinate;" +
							    "varying highp vec2 oneStepRightTextureCoordinate;" +
							    "varying highp vec2 twoStepsRightTextureCoordinate;" +
							    "" +
							    "void main()" +
							    "{" +
							    "\tlowp vec4 fragmentColor = texture2D(inputImageTexture, centerTextureCoordinate) * 0.2270270270;" +
							    "\tfragmentColor += texture2D(inputImageTexture, oneStepLeftTextureCoordinate) * 0.3162162162;" +
							    "\tfragmentColor += texture2D(inputImageTexture, oneStepRightTextureCoordinate) * 0.3162162162;" +
							    "\tfragmentColor += texture2D(inputImageTexture, twoStepsLeftTextureCoordinate) * 0.0702702703;" +
							    "\tfragmentColor += texture2D(inputImageTexture, twoStepsRightTextureCoordinate) * 0.0702702703;" +
							    "" +
							    "\tgl_FragColor = fragmentColor;" +
							    "}";
	
	/**
	 * Same taps and weights as the default shader, but only RGB is blurred and alpha is forced to
	 * 1.0. Pass it to the one-argument constructor to use it.
	 */
	public static final String FASTBLUR_IGNORING_ALPHA_FRAGMENT_SHADER = 
				"precision highp float;" +
							    "" +
							    "uniform sampler2D inputImageTexture;" +
							    "" +
							    "varying highp vec2 centerTextureCoordinate;" +
							    "varying highp vec2 oneStepLeftTextureCoordinate;" +
							    "varying highp vec2 twoStepsLeftTextureCoordinate;" +
							    "varying highp vec2 oneStepRightTextureCoordinate;" +
							    "varying highp vec2 twoStepsRightTextureCoordinate;" +
							    "" +
							    "void main()" +
							    "{" +
							    "\tlowp vec3 fragmentColor = texture2D(inputImageTexture, centerTextureCoordinate).rgb * 0.2270270270;" +
							    "\tfragmentColor += texture2D(inputImageTexture, oneStepLeftTextureCoordinate).rgb * 0.3162162162;" +
							    "\tfragmentColor += texture2D(inputImageTexture, oneStepRightTextureCoordinate).rgb * 0.3162162162;" +
							    "\tfragmentColor += texture2D(inputImageTexture, twoStepsLeftTextureCoordinate).rgb * 0.0702702703;" +
							    "\tfragmentColor += texture2D(inputImageTexture, twoStepsRightTextureCoordinate).rgb * 0.0702702703;" +
							    "" +
							    "\tgl_FragColor = vec4(fragmentColor, 1.0);" +
							    "}";
    
	/**
	 * At the default 0 all five taps read the center coordinate, and because the weights add up to
	 * 1 the output equals the input, so no blur happens until a positive size is set.
	 */
	public float _blurSize = 0.0f;
	public float _blurPasses = 0.0f;
	
	public GPUImageFastBlurFilter() {
		super(FASTBLUR_VERTEX_SHADER, FASTBLUR_FRAGMENT_SHADER, FASTBLUR_VERTEX_SHADER, FASTBLUR_FRAGMENT_SHADER);
	}
	
	/**
	 * The given fragment shader replaces the default in both passes, while the vertex shader stays
	 * the same, so the replacement must declare the same five varyings.
	 */
	public GPUImageFastBlurFilter(String fragmentShaderCode) {
		super(FASTBLUR_VERTEX_SHADER, fragmentShaderCode, FASTBLUR_VERTEX_SHADER, fragmentShaderCode);
        
        _blurPasses = 0.0f;
        _blurSize = 0.0f;
	}
	
	@Override
	public void onInit() {
		super.onInit();
	}
	
	@Override
	public void onInitialized() {
		super.onInitialized();
		
		// Index 0 and index 1 are the two passes; each has its own program, so the uniform
		// location is looked up separately for each.
		GPUImageFilter usingFilter = mFilters.get(0);
		int unif = GLES20.glGetUniformLocation(usingFilter.getProgram(), "blurSize");
		usingFilter.setFloat(unif, _blurSize);
		
		usingFilter = mFilters.get(1);
		unif = GLES20.glGetUniformLocation(usingFilter.getProgram(), "blurSize");
		usingFilter.setFloat(unif, _blurSize);
	}
	
	/**
	 * This only stores the value; it reaches the shaders through onInitialized, so call it before
	 * the filter is initialized, because later calls change only the field.
	 */
	public void setBlurSize(float blurSize) {
		_blurSize = blurSize;
	}
}
