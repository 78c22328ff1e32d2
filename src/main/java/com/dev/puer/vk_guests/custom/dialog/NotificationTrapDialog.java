package com.dev.puer.vk_guests.custom.dialog;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.dev.puer.vk_guests.R;

/**
 * Non-cancelable notice of a new guest in the trap, shown while the trap guests are not on
 * screen; "show" asks the hosting activity for the trap.
 */
public final class NotificationTrapDialog extends ChoiceDialog {

    public interface NotificationTrapDialogListener {
        void showTrap();
    }

    // Set as soon as show() has committed, so a second notification arriving before the
    // transaction runs does not open a second dialog; cleared when the dialog is detached.
    private static boolean sIsShowing;

    public static NotificationTrapDialog newInstance() {
        return new NotificationTrapDialog();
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
        return getString(R.string.dialog_notification_trap_text);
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
        ((NotificationTrapDialogListener) requireActivity()).showTrap();
    }
}
