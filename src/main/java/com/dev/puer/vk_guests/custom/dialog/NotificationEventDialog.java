package com.dev.puer.vk_guests.custom.dialog;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.dev.puer.vk_guests.R;

/**
 * Non-cancelable notice of a new event in the feed, shown while another screen is open; "show"
 * asks the hosting activity for the feed.
 */
public final class NotificationEventDialog extends ChoiceDialog {

    public interface NotificationEventDialogListener {
        void showEvent();
    }

    // Set as soon as show() has committed, so a second notification arriving before the
    // transaction runs does not open a second dialog; cleared when the dialog is detached.
    private static boolean sIsShowing;

    public static NotificationEventDialog newInstance() {
        return new NotificationEventDialog();
    }

    public static boolean isShowing() {
        return sIsShowing;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        super.show(manager, tag);
        sIsShowing = true;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        sIsShowing = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        sIsShowing = false;
    }

    @Override
    CharSequence getText() {
        return getString(R.string.dialog_notification_event_text);
    }

    @Override
    int getOkLabel() {
        return R.string.dialog_notification_ok;
    }

    @Override
    int getDismissLabel() {
        return R.string.dialog_close;
    }

    @Override
    void onOk() {
        ((NotificationEventDialogListener) requireActivity()).showEvent();
    }
}
