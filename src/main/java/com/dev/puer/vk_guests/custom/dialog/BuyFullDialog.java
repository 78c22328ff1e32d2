package com.dev.puer.vk_guests.custom.dialog;

import com.dev.puer.vk_guests.R;

/**
 * Non-cancelable offer of the full version (in-app purchase); the choice goes to the hosting
 * activity.
 */
public final class BuyFullDialog extends ChoiceDialog {

    public interface BuyFullDialogListener {
        void buyFullVersion();
    }

    public static BuyFullDialog newInstance() {
        return new BuyFullDialog();
    }

    @Override
    CharSequence getText() {
        return getString(R.string.dialog_buy_full_text);
    }

    @Override
    int getOkLabel() {
        return R.string.dialog_buy_full_buy;
    }

    @Override
    int getDismissLabel() {
        return R.string.dialog_cancel;
    }

    @Override
    void onOk() {
        ((BuyFullDialogListener) requireActivity()).buyFullVersion();
    }
}
