package com.dev.puer.vk_guests.custom.dialog;

import com.dev.puer.vk_guests.R;

/**
 * Non-cancelable notice that the user was added to the top; OK lets the hosting activity
 * reopen the rating.
 */
public final class BuyTopSuccessDialog extends ChoiceDialog {

    public interface BuyTopSuccessDialogListener {
        void updateTopAfterPurchase();
    }

    public static BuyTopSuccessDialog newInstance() {
        return new BuyTopSuccessDialog();
    }

    @Override
    CharSequence getText() {
        return getString(R.string.dialog_buy_top_success_text);
    }

    @Override
    int getOkLabel() {
        return R.string.dialog_buy_top_success_ok;
    }

    @Override
    int getDismissLabel() {
        return 0;
    }

    @Override
    void onOk() {
        ((BuyTopSuccessDialogListener) requireActivity()).updateTopAfterPurchase();
    }
}
