/*
 * Dispatches clicks on the crop screen's buttons by view id: cancel closes the screen, page size
 * opens a chooser dialog, the selector toggles the corners, rotate animates the crop overlay a
 * quarter turn, and save hands the corners to EffectPDFActivity. It reads and writes the
 * activity's fields directly, mainly cropOverlay, rotationDegrees, scale and wholeImageSelected,
 * which DetectPDFHandler fills in after detection. Every click is ignored while detection is
 * running.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.obmeren.fastscanner.easyscanner.easycamscanner.adapter.PageSizeAdapter;
import com.obmeren.fastscanner.easyscanner.easycamscanner.model.MyApplication;

class DetectPDFClickListener implements View.OnClickListener {
    final DetectPDFActivity activity;

    DetectPDFClickListener(DetectPDFActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("InflateParams")
    public void onClick(View v) {
        // detectionRunning is true while ProcessImageRunnable is working and is reset by the handler.
        if (!activity.detectionRunning) {
            switch (v.getId()) {
                case R.id.ivCancel:
                    activity.finish();
                    break;

                case R.id.tvPageSize:
                    View pagesizeView = activity.getLayoutInflater().inflate(R.layout.pagesize2, null);
                    // The dialog is kept in activity.alertDialog so PageSizeSelectListener can
                    // dismiss it once a size is picked.
                    activity.alertDialog = new AlertDialog.Builder(activity.context).setTitle(activity.getString(R.string.set_pagesize)).setView(pagesizeView)
                            .setNegativeButton(activity.getString(R.string.cancel), null).create();
                    activity.alertDialog.show();
                    ListView pagesizeList = (ListView) pagesizeView.findViewById(R.id.pagesize_list);
                    PageSizeAdapter pageSizeAdapter = new PageSizeAdapter(activity.context,
                            activity.sizeItems);
                    pagesizeList.setAdapter(pageSizeAdapter);
                    pagesizeList.setOnItemClickListener(new PageSizeSelectListener(this, pageSizeAdapter));

                    break;

                case R.id.ivCropSelectorFull:
                    // When wholeImageSelected is true the corners were last reset by resetCorners,
                    // so this click brings back the corners restored by restoreInitialCorners.
                    if (activity.wholeImageSelected) {
                        activity.cropSelectorButton.setImageResource(R.drawable.full_selector);
                        activity.cropOverlay.restoreInitialCorners();
                        activity.wholeImageSelected = false;
                    } else {
                        activity.cropSelectorButton.setImageResource(R.drawable.fit_selector);
                        activity.cropOverlay.resetCorners();
                        activity.wholeImageSelected = true;
                    }
                    break;

                case R.id.ivRotate:
                    // rotationDegrees holds the cumulative rotation in degrees, kept between 0 and 359
                    // before each step.
                    activity.rotationDegrees %= 360;
                    float scaleX1 = 1.0f;
                    float scaleY1 = 1.0f;

                    // Both axes use the container width over the fitted height, so a page turned
                    // sideways fits its long edge across the container; a 900 px wide container
                    // and a 1200 px tall bitmap give 0.75.
                    float scaleX2 = ((float) activity.previewContainer.getMeasuredWidth())
                            / ((float) activity.fittedBitmap.getHeight());
                    float scaleY2 = ((float) activity.previewContainer.getMeasuredWidth())
                            / ((float) activity.fittedBitmap.getHeight());

                    // The animation runs from the current angle to 90 degrees more, for example
                    // from 270 to 360 when rotationDegrees is 270.
                    float rotation1 = activity.rotationDegrees;
                    float rotation2 = activity.rotationDegrees + 90;

                    // Sideways pages shrink back from the fitted scale to full size
                    if (activity.rotationDegrees != 0 && activity.rotationDegrees != 180) {
                        int temp = (int) scaleX1;
                        scaleX1 = scaleX2;
                        scaleX2 = temp;

                        temp = (int) scaleY1;
                        scaleY1 = scaleY2;
                        scaleY2 = temp;

                    }

                    ObjectAnimator rotate1 = ObjectAnimator.ofFloat(activity.cropOverlay, "rotation", new float[]{rotation1,
                            rotation2});
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(activity.cropOverlay, "scaleX", new float[]{scaleX1, scaleX2});
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(activity.cropOverlay, "scaleY", new float[]{scaleY1, scaleY2});

                    AnimatorSet set = new AnimatorSet();
                    // Rotation and both scales play together, so the overlay turns and resizes in
                    // one motion.
                    set.play(rotate1).with(scaleX).with(scaleY);
                    set.start();

                    // The value can reach 449 here; the modulo on the next rotate click or on save
                    // brings it back under 360.
                    activity.rotationDegrees += 90;

                    break;

                case R.id.ivSave:
                    int[] coords = activity.cropOverlay.getPoint();
                    // Dividing by scale maps the overlay's corners from the fitted preview back to
                    // pixels of the full bitmap, undoing the multiply in DetectPDFHandler; 300 at
                    // scale 0.4 becomes 750. The compound division truncates to int.
                    for (int i = 0; i < coords.length; i++)
                        coords[i] /= activity.scale;
                    Intent effectIntent = new Intent(activity.context, EffectPDFActivity.class);
                    effectIntent.putExtra("path", activity.selectedSizeName);
                    effectIntent.putExtra("data", coords);
                    // The rotation travels through the static MyApplication field rather than the
                    // intent, as 0, 90, 180 or 270.
                    MyApplication.rotation = activity.rotationDegrees % 360;
                    activity.startActivity(effectIntent);
            }
        }
    }
}
