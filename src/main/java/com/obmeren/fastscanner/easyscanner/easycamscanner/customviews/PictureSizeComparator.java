/*
 * Orders Camera.Size objects by ascending pixel area, so CameraPreview can take the last sorted
 * entry as the largest. The comparison does not read the stored CameraPreview.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner.customviews;

import android.hardware.Camera;

import java.util.Comparator;

class PictureSizeComparator implements Comparator {
    final CameraPreview cameraPreview;
	PictureSizeComparator(CameraPreview cameraPreview)
    {
    	this.cameraPreview = cameraPreview;
    
    }
    public int compareArea(Camera.Size size1, Camera.Size size2)
    {
        // For example, 1600x1200 against 1280x960 gives 1,920,000 - 1,228,800 = 691,200, which is
        // positive, so the first sorts after the second.
        return (size1.width * size1.height) - (size2.width * size2.height);
    }

    public int compare(Object o1, Object o2)
    {
        return compareArea((Camera.Size) o1, (Camera.Size) o2);
    }
	
}
