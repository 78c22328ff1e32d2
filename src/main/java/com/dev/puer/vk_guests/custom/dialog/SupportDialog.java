/*
 * Needs no listener on the host. OK passes the hosting activity straight to
 * SupportHelper.writeToSupport.
 */
package com.dev.puer.vk_guests.custom.dialog;

import com.dev.puer.vk_guests.R;
import com.dev.puer.vk_guests.helpers.SupportHelper;

/**
 * Non-cancelable help dialog: "write" opens the message to the support, "close" dismisses.
 */
public final class SupportDialog extends ChoiceDialog {

    public static SupportDialog newInstance() {
        return new SupportDialog();
    }

    @Override
    CharSequence getText() {
        return getString(R.string.dialog_support_text);
    }

    @Override
    int getOkLabel() {
        return R.string.dialog_support_write;
    }

    @Override
    int getDismissLabel() {
        return R.string.dialog_close;
    }

    /**
     * Runs from ChoiceDialog.onClick after dismiss() has been called.
     */
    @Override
    void onOk() {
        SupportHelper.writeToSupport(requireActivity());
    }
}
