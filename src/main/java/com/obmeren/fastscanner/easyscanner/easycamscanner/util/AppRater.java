package com.obmeren.fastscanner.easyscanner.easycamscanner.util;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.obmeren.fastscanner.easyscanner.easycamscanner.R;

/**
 * Shows a rate prompt once the app has been launched often enough and long enough, unless the user
 * has opted out.
 */
public class AppRater {

    /**
     * Called once per launch; every call counts as a launch. Any exception is swallowed so the
     * prompt can never break startup.
     */
    public static void checkRatePrompt(Context context) {
        try {
            final SharedPreferences prefs = context.getSharedPreferences("apprater2", Context.MODE_PRIVATE); //opens app rater prefs file
            // A stored opt-out ends the check before the launch count is touched, so the count
            // stops growing.
            if (prefs.getBoolean("dontshowagain", false)) {
                //don't show rate popup ever again
                return;
            }

            final SharedPreferences.Editor editor = prefs.edit();

            //increment launch count
            long launch_count = prefs.getLong("launch_count", 0) + 1;
            editor.putLong("launch_count", launch_count);

            //get date of first launch
            long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
            // Zero means no first launch was stored yet; the current time is recorded once and
            // kept afterwards.
            if (date_firstLaunch == 0) {
                date_firstLaunch = System.currentTimeMillis();
                editor.putLong("date_firstlaunch", date_firstLaunch);
            }

            //if they've launched at least 5 times, and it's been at least 2 days since first use, we ask for a rating
            if (launch_count >= 5 && System.currentTimeMillis() >= date_firstLaunch + (2 * 24 * 60 * 60 * 1000)) {
                // The dialog gets the same editor; the "never" button writes to it and commits
                // independently of the commit below.
                showRateDialog(context, editor);
            }

            //persist the new launch count and/or date_firstlaunch
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog buttons are b1 = rate now, b2 = later, b3 = never; "later" stores nothing, so the
     * prompt returns on the next qualifying launch.
     */
    public static void showRateDialog(Context mContext, final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rate);

        View.OnClickListener rateNowListener = new RateNowListener(mContext, dialog);
        View.OnClickListener laterListener = new DismissListener(dialog);
        View.OnClickListener neverListener = new RateNeverListener(editor, dialog);

        ((Button) dialog.findViewById(R.id.b1)).setOnClickListener(rateNowListener);
        ((Button) dialog.findViewById(R.id.b2)).setOnClickListener(laterListener);
        ((Button) dialog.findViewById(R.id.b3)).setOnClickListener(neverListener);

        dialog.show();
    }

}
