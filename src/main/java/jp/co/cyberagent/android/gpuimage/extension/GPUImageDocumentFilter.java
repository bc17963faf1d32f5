package jp.co.cyberagent.android.gpuimage.extension;

import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

/**
 * Colour document. The main input is the colour page, the second image, given by setBitmap, is
 * its threshold: where the threshold is white the page turns white, where it is black (ink) the
 * colour is kept.
 */
public class GPUImageDocumentFilter extends GPUImageTwoInputFilter {
	
	/**
	 * A threshold read between 0 and 1 blends the colour toward white in proportion.
	 */
	public static final String DOCUMENT_FRAGMENT_SHADER = 
				"precision highp float;" +
			    "" +
			    "uniform sampler2D inputImageTexture;" +
			    "uniform sampler2D inputImageTexture2;" +
			    "varying highp vec2 textureCoordinate;" +
			    "varying highp vec2 textureCoordinate2;" +
			    "" +
			    "void main()" +
			    "{" +
			    "\tvec3 color = texture2D(inputImageTexture, textureCoordinate).rgb;" +
			    "\tfloat threshold = texture2D(inputImageTexture2, textureCoordinate2).r;" +
			    "\tgl_FragColor = vec4(mix(color, vec3(1.0), threshold), 1.0);" +
			    "}";
	
	public GPUImageDocumentFilter() {
		super(DOCUMENT_FRAGMENT_SHADER);
	}
}
