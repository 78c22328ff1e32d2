/*
 * Asks whether to sign out. OK reaches the hosting activity through ExitDialogListener, after
 * ChoiceDialog.onClick has already dismissed the dialog.
 */
package com.dev.puer.vk_guests.custom.dialog;

import com.dev.puer.vk_guests.R;

/**
 * Non-cancelable confirmation of signing out; the choice goes to the hosting activity.
 */
public final class ExitDialog extends ChoiceDialog {

    public interface ExitDialogListener {
        void vkLogout();
    }

    public static ExitDialog newInstance() {
        return new ExitDialog();
    }

    @Override
    CharSequence getText() {
        return getString(R.string.dialog_exit_text);
    }

    @Override
    int getOkLabel() {
        return R.string.dialog_exit_ok;
    }

    @Override
    int getDismissLabel() {
        return R.string.dialog_cancel;
    }

    /**
     * The cast throws ClassCastException if the hosting activity does not implement
     * ExitDialogListener.
     */
    @Override
    void onOk() {
        ((ExitDialogListener) requireActivity()).vkLogout();
    }
}
