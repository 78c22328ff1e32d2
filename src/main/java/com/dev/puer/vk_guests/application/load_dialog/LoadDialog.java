/*
 * Keeps one loading spinner dialog for the whole process. The spinner is built from the Activity
 * passed to the first createSpotDialog call and reused until resetSpotDialog dismisses it and
 * clears the instance. After a reset, the next createSpotDialog call builds a new dialog for the
 * Activity it receives.
 */
package com.dev.puer.vk_guests.application.load_dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.dev.puer.vk_guests.R;

import dmax.dialog.SpotsDialog;

public final class LoadDialog {

    private static LoadDialog sInstance;

    private AlertDialog mSpotDialog;

    private LoadDialog() {
        // сингл
    }

    public static LoadDialog createSpotDialog(Activity activity) {
        // When an instance already exists, the activity argument is ignored and the dialog tied to
        // the earlier Activity is returned.
        if (sInstance == null) {
            sInstance = new LoadDialog();
            sInstance.setSpotDialog(activity);
        }
        return sInstance;
    }

    // создаем диалог с необходимыми параметрами
    private AlertDialog setSpotDialog(Activity activity) {

         mSpotDialog  = new SpotsDialog(activity, " ", R.style.Custom);
         // The dialog cannot be cancelled, so the back key or a tap outside does not close it.
         // Only dismissLoadDialog or resetSpotDialog does.
         mSpotDialog.setCancelable(false);


        return mSpotDialog;
    }

    public void showLoadDialog()
    {
        if (!mSpotDialog.isShowing())
        {
            mSpotDialog.show();
        }
    }

    public void dismissLoadDialog()
    {
        if (mSpotDialog.isShowing())
        {
            mSpotDialog.dismiss();
        }
    }

    public void resetSpotDialog()
    {
        dismissLoadDialog();
        // Clearing the instance makes the next createSpotDialog call build a new dialog.
        sInstance = null;
    }


}
