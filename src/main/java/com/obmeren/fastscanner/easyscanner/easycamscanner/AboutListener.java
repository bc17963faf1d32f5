/*
 * Builds an about dialog on each click and stores it in the activity's dialog field before showing
 * it. The title comes from the app name resource, the message is the version line followed by the
 * publisher line, and the OK button gets a DismissDialogClickListener.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.app.AlertDialog;
import android.view.View;

import com.obmeren.fastscanner.easyscanner.easycamscanner.util.AppUtils;

/**
 * Shows the app name, its version and the publisher in a dialog.
 */
class AboutListener implements View.OnClickListener {
    final MainActivity activity;

    AboutListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        // Stays empty if the package lookup throws, so the message then reads only "Version "
        // before the publisher line.
        String version = "";
        try {
            version = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(this.activity.getString(R.string.app_name));
        builder.setMessage("Version " + version + "\n" + AppUtils.publisherName);
        builder.setPositiveButton(R.string.ok_button, new DismissDialogClickListener(this.activity));
        // Overwrites whatever dialog the activity's shared field held before.
        this.activity.dialog = builder.create();
        this.activity.dialog.show();
    }
}
