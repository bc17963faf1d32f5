/*
 * Hosts one SurfaceView that shows a legacy Camera preview, and picks the preview and picture
 * sizes for it. setCamera reads the camera's supported sizes and keeps the picture sizes that pass
 * a shape test and a pixel budget derived from the app's memory class. It takes the largest of
 * those by area, and its requestLayout leads to onMeasure, which sizes the view from
 * CameraPreviewActivity's static previewWidth and previewHeight and picks the preview size.
 * onLayout centres the surface with bars, and the surface callbacks attach the holder, apply both
 * sizes and start and stop the preview. setCamera must have succeeded before surfaceChanged, which
 * reads previewSize and pictureSize without checking them for null.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner.customviews;

import android.app.ActivityManager;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.obmeren.fastscanner.easyscanner.easycamscanner.CameraPreviewActivity;
import com.obmeren.fastscanner.easyscanner.easycamscanner.util.DebugLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraPreview extends ViewGroup implements SurfaceHolder.Callback {

    private final String logTag = "Preview";
    Camera camera;
    SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    List previewSizes;
    List pictureSizes;
    Camera.Size previewSize;
    Camera.Size pictureSize;

    /**
     * Heap limit in megabytes reported by ActivityManager; it is only used to derive
     * maxPixelCount.
     */
    int memoryClassMb;
    private Context context;
    int cameraId;
    int orientation;
    /**
     * Upper bound on width * height for an accepted picture size.
     */
    int maxPixelCount;
    /**
     * Picture sizes that pass the filter in setCamera, sorted ascending by area; the last entry
     * becomes pictureSize.
     */
    List candidateSizes;

    /**
     * Orders sizes by pixel area, smallest first.
     */
    Comparator sizeComparator;

    public CameraPreview(Context context) {
        super(context);
        this.context = context;
        cameraId = 0;
        orientation = 0;
        sizeComparator = new PictureSizeComparator(this);
        surfaceView = new SurfaceView(context);
        addView(surfaceView);
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            memoryClassMb = manager.getLargeMemoryClass();
        } else {
            memoryClassMb = manager.getMemoryClass();
        }
        // The budget is 300000 / 8 = 37500 pixels per megabyte of heap, capped at 9,000,000. For
        // example, 128 MB gives 4,800,000 pixels, and 256 MB gives 9,600,000, which the cap lowers
        // to 9,000,000.
        maxPixelCount = memoryClassMb * 300000 / 8;
        if (maxPixelCount > 9000000) {
            maxPixelCount = 9000000;
        }

        try
        {
            candidateSizes = new ArrayList();
            surfaceHolder = surfaceView.getHolder();
            surfaceHolder.addCallback(this);
            // Devices before Honeycomb need push buffers set on the holder for a camera preview
            // surface; later versions set this themselves.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }

    }

    /**
     * Prefers a square size (width/height exactly 1.0) whose height is closest to previewHeight.
     * When the list has no square size, a second pass takes the size with the closest height
     * regardless of shape. Ties keep the earlier entry because both passes compare with a strict
     * <, and a null or empty list gives null.
     */
    private Camera.Size chooseOptimalSize(List<Camera.Size> list, int previewWidth, int previewHeight) {
        double targetAspectRatio = (double) previewWidth / previewHeight;
        Camera.Size size = null;
        if (list != null) {
            double minDiff = Double.MAX_VALUE;
            for (final Camera.Size size2 : list) {
                final double aspectRatio = (double) size2.width / size2.height;
                if (aspectRatio == 1 && Math.abs(size2.height - previewHeight) < minDiff) {
                    size = size2;
                    minDiff = Math.abs(size2.height - previewHeight);
                }
            }
            if (size == null) {
                double minDiff2 = Double.MAX_VALUE;
                for (final Camera.Size size3 : list) {
                    if (Math.abs(size3.height - previewHeight) < minDiff2) {
                        size = size3;
                        minDiff2 = Math.abs(size3.height - previewHeight);
                    }
                }
            }
        }
        return size;
    }

    /**
     * Scales the preview dimensions by the smaller of the two ratios to the surface's current
     * size, so the result fits inside the surface and keeps the preview's shape. Example: with a
     * 1080x1920 surface and a 1920x1080 preview, widthScale is 0.5625 and heightScale about 1.78,
     * so the layout becomes 1080x607.
     */
    private void setMyPreviewSize(int previewWidth, int previewHeight) {
        int width = surfaceView.getWidth();
        int height = surfaceView.getHeight();
        float widthScale = ((float) width) / ((float) previewWidth);
        float heightScale = ((float) height) / ((float) previewHeight);
        ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
        if (heightScale > widthScale) {
            layoutParams.width = (int) (((float) previewWidth) * widthScale);
            layoutParams.height = (int) (((float) previewHeight) * widthScale);
        } else {
            layoutParams.height = (int) (((float) previewHeight) * heightScale);
            layoutParams.width = (int) (heightScale * ((float) previewWidth));
        }
        surfaceView.setLayoutParams(layoutParams);
    }

    /**
     * Acts only when the bounds changed, and places the first child so the preview's shape fits
     * inside the group with equal bars on two sides.
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        try
        {
            if (changed && getChildCount() > 0) {
                View childAt = getChildAt(0);
                int width = r - l;
                int height = b - t;
                int previewWidth = width;
                int previewHeight = height;
                // Before a size is chosen, the group's own shape is used, so the surface fills it
                // exactly with no bars.
                if (previewSize != null) {
                    previewWidth = previewSize.width;
                    previewHeight = previewSize.height;
                }
                // Comparing cross products avoids division. A wider container gets side bars,
                // otherwise bars at top and bottom. The bar width is (width - previewWidth) / 2.
                if (width * previewHeight > previewWidth * height) {
                    previewWidth = previewWidth * height / previewHeight;
                    childAt.layout((width - previewWidth) / 2, 0, (previewWidth + width) / 2, height);
                } else {
                    // Example: a 1080x1920 group with a 1920x1080 preview takes this branch,
                    // because 1080*1080 is below 1920*1920. previewHeight becomes 1080*1080/1920 =
                    // 607, and the child spans y 656 to 1263.
                    previewHeight = previewHeight * width / previewWidth;
                    childAt.layout(0, (height - previewHeight) / 2, width, (previewHeight + height) / 2);
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Ignores the measure specs and reports the activity's static previewWidth x previewHeight.
     * Once setCamera has stored the supported sizes, each pass also chooses previewSize again for
     * that area.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

       try
       {
           int widthSize = CameraPreviewActivity.previewWidth;
           int heightSize = CameraPreviewActivity.previewHeight;
           setMeasuredDimension(widthSize, heightSize);
           if (previewSizes != null) {
               previewSize = chooseOptimalSize(previewSizes, widthSize, heightSize);
           }
       }
       catch(Exception e)
       {
           e.printStackTrace();
       }
    }
    /**
     * Reads the supported sizes for the given camera and picks the picture size; requestLayout
     * then runs onMeasure, which chooses the preview size. A null camera only clears the field.
     */
    public void setCamera(Camera camera) {
        try
        {   this.camera = camera;
            if (this.camera != null) {
                previewSizes = this.camera.getParameters().getSupportedPreviewSizes();
                pictureSizes = this.camera.getParameters().getSupportedPictureSizes();
                for (int i = 0; i < pictureSizes.size(); i++) {
                    int width = ((Camera.Size) pictureSizes.get(i)).width;
                    int height = ((Camera.Size) pictureSizes.get(i)).height;
                    // width / height is integer division, so the test passes for any size with
                    // height <= width < 2 * height. For example, 1600x1200 gives a quotient of 1
                    // and passes, but 1920x960 gives 2 and does not. Each side must also be at
                    // most 4096 and the area within maxPixelCount.
                    if (((float) (width / height)) == 1 && width * height <= maxPixelCount && width <= 4096 && height <= 4096) {
                        candidateSizes.add(pictureSizes.get(i));
                    }
                }
                Collections.sort(candidateSizes, sizeComparator);
                // With no candidate this get(-1) throws. The catch below logs it, pictureSize
                // keeps its earlier value and requestLayout is skipped.
                pictureSize = (Camera.Size) candidateSizes.get(candidateSizes.size() - 1);
                requestLayout();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Applies both chosen sizes, resizes the surface to the preview size, rotates the display by
     * 90 degrees and starts the preview. The inner try logs a failure of setParameters or
     * startPreview without stopping the method. A null previewSize or pictureSize throws earlier
     * and is logged by the outer catch.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        try
        {
            if (camera != null) {

                Camera.Parameters parameters = camera.getParameters();
                parameters.setPreviewSize(previewSize.width, previewSize.height);
                parameters.setPictureSize(pictureSize.width, pictureSize.height);
                setMyPreviewSize(previewSize.width, previewSize.height);
                try
                {
                    camera.setDisplayOrientation(90);

                    camera.setParameters(parameters);
                    camera.startPreview();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Attaches the holder so the camera draws into this surface. An IOException is logged through
     * DebugLog, and other exceptions propagate; a camera set after this callback is not attached
     * here.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try
        {
            if (camera != null) {
                camera.setPreviewDisplay(holder);
            }
        } catch (IOException exception) {
            DebugLog.error(logTag, "IOException caused by setPreviewDisplay()", exception);
        }
    }
    /**
     * Stops the preview when the surface goes away; the camera itself is not released here.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        try
        {
            if (camera != null) {
                camera.stopPreview();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
