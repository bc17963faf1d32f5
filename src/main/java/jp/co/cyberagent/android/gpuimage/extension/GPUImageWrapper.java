/*
 * Static helpers that run GPUImage filters over Android bitmaps, which are either passed in
 * directly or read from a Uri through a ContentResolver. Each Uri overload first calls decodeFile.
 * decodeFile reads the whole stream into a byte array with readStream and decodes it at full size
 * with getPicFromBytes. The result, which may be null, then goes to the matching Bitmap overload.
 * Most methods build a fresh GPUImage, set one filter and return the filtered bitmap, while the
 * threshold and document paths chain several such passes, feeding earlier outputs into later
 * filters as a second image through setBitmap.
 */
package jp.co.cyberagent.android.gpuimage.extension;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;

public class GPUImageWrapper {
	/**
     * 把Uri解析为Bitmap
     *
     * @param context 上下文
     * @param uri     图片的Uri
     * @return 解码得到的Bitmap，读取失败时为null
     */
    private static Bitmap decodeFile(Context context, Uri uri) {
        //得到ContentResolver对象
        ContentResolver cr = context.getContentResolver();
        Bitmap bitmap = null;
        try {
            //通过ContentResolver读取图片数据并解码
            bitmap = getPicFromBytes(readStream(cr.openInputStream(Uri.parse(uri.toString()))));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // getPicFromBytes(null) returns null, so a failed read makes this method return null,
            // and the Uri overloads pass that null on to their Bitmap versions unchecked.
            bitmap = getPicFromBytes(null);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = getPicFromBytes(null);
        }
        return bitmap;
    }
	
	/**
	 * Builds a three-step filter list in this order: grayscale, then box blur plus grayscale sized
	 * by size.getValue(), then adaptive threshold. It runs the list on bitmap through
	 * GPUImage.getBitmapForMultipleFilters with null as the third argument.
	 */
	public static void processAdaptiveThreshold(eBlurSize size, Bitmap bitmap)
	{
		GPUImageGrayscaleFilter _gf = new GPUImageGrayscaleFilter();
		GPUImageBoxblurAndGrayscaleFilter _bgf = new GPUImageBoxblurAndGrayscaleFilter(size.getValue());
		GPUImageAdaptiveThresholdFilter _gaf = new GPUImageAdaptiveThresholdFilter();
		List<GPUImageFilter> list = new ArrayList<GPUImageFilter>();
		list.add(_gf);
		list.add(_bgf);
		list.add(_gaf);
		GPUImage.getBitmapForMultipleFilters(bitmap, list, null);
		
	}
	
	/**
     * 获得图片的缩放比例，目前固定返回1。
     *
     * @param context
     * @param displayW 屏幕宽度
     * @param displayH 屏幕高度
     * @param bmW
     * @param bmH
     * @return 缩放比例
     */
    private static int getFitnessImageSize(Context context, int displayW, int displayH, int bmW, int bmH) {
    	return 1;
    }
    
    /**
     * 把字节数组解码为图片
     *
     * @param byteArray 图片的字节数据
     * @return 解码得到的Bitmap，byteArray为null时返回null
     */
    private static Bitmap getPicFromBytes(byte[] byteArray) {
        if (byteArray != null) {
            /**
             * 使用Options属性inJustDecodeBounds只读取图片尺寸
             */
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this call only fills outWidth and outHeight in options
            // and allocates no pixels.
            BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);
            /**
             * 计算缩放比例，仅写入日志，解码时不缩放
             */
            int scale = 1;
            // Doubles scale until both halved dimensions fall below 1024; for a 4000x3000 image,
            // scale 1 gives 2000, so scale becomes 2, and then 4000/2/2 = 1000 and 3000/2/2 = 750
            // end the loop with scale 2.
            while (options.outWidth / scale / 2 >= 1024 || options.outHeight / scale / 2 >= 1024) {
                scale *= 2;
            }
            /**
             * 加载image
             */
            options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            Log.i("GPUImage", "scale = " + scale);
            return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);
        } else
            return null;
    }
    
    /**
     * Runs a single GPUImageBoxblurAndGrayscaleFilter pass, turning the enum constant into its
     * float size through getValue.
     */
    private static Bitmap processBoxblurAndGrayscale(Context context, Bitmap bitmap, eBlurSize size)
    {
    	GPUImage mGPUImage;
        mGPUImage  = new GPUImage(context);
        mGPUImage.setFilter(new GPUImageBoxblurAndGrayscaleFilter(size.getValue()));
        return mGPUImage.getBitmapWithFilterApplied(bitmap);
    }
    
    //Canny Edge Detection
    public static Bitmap processCannyEdgeDetection(Context context, Bitmap bitmap)
    {
    	GPUImage mGPUImage;
    	GPUImageCannyEdgeDetectionFilter mfilter = new GPUImageCannyEdgeDetectionFilter();
    	mGPUImage = new GPUImage(context);
    	mGPUImage.setFilter(mfilter);
    	return mGPUImage.getBitmapWithFilterApplied(bitmap);
    }
    
    /**
     * Decodes uri through decodeFile before filtering, so a failed read passes null into the
     * Bitmap overload.
     */
    public static Bitmap processCannyEdgeDetection(Context context, Uri uri)
    {
    	return processCannyEdgeDetection(context, decodeFile(context, uri));
    }
    
    //Fast Adaptive Threshold
    public static Bitmap processFastAdaptiveThreshold(Context context, eBlurSize size, Bitmap bitmap)
    {
    	//1 grayscale image
    	Log.e("dalvikvm-heap","Begin Grayscale");
    	// The grayscale copy and the blurred copy are both made from the same original bitmap, so
    	// the caller's bitmap must stay usable until both passes finish.
    	Bitmap grayscaleImg = processLightGrayscale(context, bitmap);
    	Log.e("dalvikvm-heap","End Grayscale");
    	//2 blur image
    	Log.e("dalvikvm-heap","Begin Boxblur&Grayscale");
    	Bitmap blurImg = processBoxblurAndGrayscale(context, bitmap, size);
    	Log.e("dalvikvm-heap","End Boxblur&Grayscale");
    	//3 AdaptiveThreshold
    	GPUImageAdaptiveThresholdFilter afilter = new GPUImageAdaptiveThresholdFilter();
    	// The grayscale copy becomes the filter's second image and blurImg becomes the main input
    	// on the call below, so both derived images must exist before this final pass.
    	afilter.setBitmap(grayscaleImg);
    	
    	GPUImage mGPUImage;
    	mGPUImage = new GPUImage(context);
    	mGPUImage.setFilter(afilter);
    	Bitmap result = mGPUImage.getBitmapWithFilterApplied(blurImg);
    	
    	Log.i("GPUImageWrapper", "Image process done");
    	
    	return result;
    }
    
    public static Bitmap processFastAdaptiveThreshold(Context context, eBlurSize size, Uri uri)
    {
    	return processFastAdaptiveThreshold(context, size, decodeFile(context, uri));
    }
    
    //Fast Document Filter
    public static Bitmap processFastDocument(Context context, eBlurSize size, Bitmap bitmap)
    {

    	//1 grayscale image
    	Log.e("dalvikvm-heap","Begin Grayscale");
    	Bitmap grayscaleImg = processLightGrayscale(context, bitmap);
    	Log.e("dalvikvm-heap","End Grayscale");
    	//2 blur image
    	Log.e("dalvikvm-heap","Begin Boxblur&Grayscale");
    	Bitmap blurImg = processBoxblurAndGrayscale(context, bitmap, size);
    	Log.e("dalvikvm-heap","End Boxblur&Grayscale");
    	//3 AdaptiveThreshold
    	
    	GPUImageAdaptiveThresholdFilter afilter = new GPUImageAdaptiveThresholdFilter();
    	afilter.setBitmap(grayscaleImg);
    	
    	GPUImage mGPUImage;
    	mGPUImage = new GPUImage(context);
    	mGPUImage.setFilter(afilter);
    	
    	// aBitmap is the same thresholded image that processFastAdaptiveThreshold returns for
    	// these inputs.
    	Bitmap aBitmap = mGPUImage.getBitmapWithFilterApplied(blurImg);
    	
    	//4 normal document
    	GPUImageDocumentFilter ndfilter = new GPUImageDocumentFilter();
    	// Step 4 swaps the roles: the thresholded image goes in as the second image and the
    	// original bitmap is the main input, so the caller's bitmap feeds three of the four
    	// passes.
    	ndfilter.setBitmap(aBitmap);
    	
    	GPUImage ndmGPUImage;
    	ndmGPUImage = new GPUImage(context);
    	ndmGPUImage.setFilter(ndfilter);
    	
    	Bitmap result = ndmGPUImage.getBitmapWithFilterApplied(bitmap);
    	
    	Log.e("GPUImageWrapper", "Image process done");
    	
    	return result;
    }
    
    public static Bitmap processFastDocument(Context context, eBlurSize size, Uri uri)
    {
    	return processFastDocument(context, size, decodeFile(context, uri));
    }
    
    /**
     * Decodes uri and returns it with GPUImageGrayscaleFilter applied, the same result
     * processGrayscale gives for the decoded bitmap.
     */
    public static Bitmap processTestFilter(Context context, int tester, Uri uri)
    {
    	Bitmap _bitmap = decodeFile(context, uri);
    	GPUImageGrayscaleFilter _filter = new GPUImageGrayscaleFilter();
    	GPUImage _g;
    	_g = new GPUImage(context);
    	_g.setFilter(_filter);
    	return _g.getBitmapWithFilterApplied(_bitmap);
    }

    public static Bitmap processRGBClosing(Context context, int tester, Bitmap aBitmap)
    {
    	// The filter's constructor argument is fixed at 4 here.
    	GPUImageRGBClosingFilter _filter = new GPUImageRGBClosingFilter(4);
    	GPUImage _g;
    	_g = new GPUImage(context);
    	_g.setFilter(_filter);
    	return _g.getBitmapWithFilterApplied(aBitmap);
    	
    }
    
    public static Bitmap processRGBClosing(Context context, int tester, Uri uri)
    {
    	return processRGBClosing(context, tester, decodeFile(context, uri));
    }
    
    /**
     * Applies one GPUImageFastDocumentFilter pass built from a raw float blur size, unlike the
     * four separate passes of processFastDocument, and accepts any float rather than only an
     * eBlurSize value.
     */
    public static Bitmap testprocessFastDocument(Context context, float blurSize, Bitmap aBitmap)
    {
    	GPUImageFastDocumentFilter _filter = new GPUImageFastDocumentFilter(blurSize);
    	GPUImage _g;
    	_g = new GPUImage(context);
    	_g.setFilter(_filter);
    	return _g.getBitmapWithFilterApplied(aBitmap);
    }
    
   
    
    /**
     * Applies one GPUImageFastAdaptiveThresholdFilter pass with a raw float blur size, in place of
     * the three passes that processFastAdaptiveThreshold chains.
     */
    public static Bitmap testprocessFastAdaptiveThreshold(Context context, float blurSize, Bitmap aBitmap)
    {
    	GPUImageFastAdaptiveThresholdFilter _filter = new GPUImageFastAdaptiveThresholdFilter(blurSize);
    	GPUImage _g;
    	_g = new GPUImage(context);
    	_g.setFilter(_filter);
    	return _g.getBitmapWithFilterApplied(aBitmap);
    }
    
    
    /**
     * Serves as step 1 of both multi-pass paths; it differs from processGrayscale only in the
     * filter class it sets.
     */
    public static Bitmap processLightGrayscale(Context context, Bitmap aBitmap)
    {
    	GPUImageLightGrayscaleFilter _filter = new GPUImageLightGrayscaleFilter();
    	GPUImage _g;
    	_g = new GPUImage(context);
    	_g.setFilter(_filter);
    	return _g.getBitmapWithFilterApplied(aBitmap);
    }
    
    public static Bitmap processGrayscale(Context context, Bitmap aBitmap)
    {
    	GPUImageGrayscaleFilter _filter = new GPUImageGrayscaleFilter();
    	GPUImage _g;
    	_g = new GPUImage(context);
    	_g.setFilter(_filter);
    	return _g.getBitmapWithFilterApplied(aBitmap);
    }
    
    /**
     * sharpness is handed straight to the GPUImageSharpenFilter constructor.
     */
    public static Bitmap processSharpen(Context context, float sharpness, Bitmap aBitmap)
    {
    	GPUImageSharpenFilter _filter = new GPUImageSharpenFilter(sharpness);
    	GPUImage _g;
    	_g = new GPUImage(context);
    	_g.setFilter(_filter);
    	return _g.getBitmapWithFilterApplied(aBitmap);
    }

    /**
     * 将数据流读取为二进制byte数组
     *
     * @param inputStream 图片的数据流
     * @return 读取到的全部数据
     * @throws IOException
     */
    private static byte[] readStream(InputStream inputStream) throws IOException {
        // Reads 1024-byte chunks and appends only the len bytes each read returned, so a short
        // final read adds no stale bytes; an empty stream yields a zero-length array, which
        // decodeByteArray later turns into null.
        byte[] buffer = new byte[1024];
        int len = 0;
        //输出流：字节数组
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        //实现把数据流存放到字节数组中
        try {
            while ((len = inputStream.read(buffer)) != -1) {
                bout.write(buffer, 0, len);
            }
        } finally {
            // Closes the caller's stream once it has been read, or the read failed.
            inputStream.close();
        }
        //得到二进制数据
        byte[] data = bout.toByteArray();
        // Closing a ByteArrayOutputStream has no effect, and the data was already copied out by
        // toByteArray.
        bout.close();
        return data;
    }

    /**
     * Fixed set of blur sizes that processAdaptiveThreshold, processFastAdaptiveThreshold and
     * processFastDocument accept; getValue turns each constant into the float given to
     * GPUImageBoxblurAndGrayscaleFilter.
     */
    public enum eBlurSize
    {    
    	/**
    	 * The value is the blur size that getValue returns.
    	 */
    	BLURSIZE_1(12.0f),
    	BLURSIZE_1M(3.0f),
    	BLURSIZE_2(24.0f),
    	BLURSIZE_2M(1.0f),
    	BLURSIZE_BASE(6.0f);
    			
    	/**
    	 * Set once by the constructor and only read through getValue.
    	 */
    	private float _value;
    	
    	private eBlurSize(float value)
    	{
    		_value = value;
    	}
    	
    	public float getValue() {
    		return _value;
    	}
    }
}
