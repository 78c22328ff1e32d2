package com.dev.puer.vk_guests.helpers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.dev.puer.vk_guests.R;

/**
 * Opens a mail to support. The chooser is started for result with request code 1; LoginActivity
 * re-enables its "problem logging in" link when that result comes back (also when no mail app is
 * installed, since the chooser then closes with RESULT_CANCELED).
 */
public final class SupportHelper {
    private static final int REQUEST_CODE_SUPPORT = 1;

    public static void writeToSupport(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + activity.getString(R.string.support_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.support_subject));
        intent.putExtra(Intent.EXTRA_TEXT,
                activity.getString(R.string.support_text, Build.MANUFACTURER + " " + Build.MODEL, Build.VERSION.RELEASE));

        activity.startActivityForResult(
                Intent.createChooser(intent, activity.getString(R.string.support_chooser_title)),
                REQUEST_CODE_SUPPORT);
    }
}
