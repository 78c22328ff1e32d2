package com.dev.puer.vk_guests.custom.dialog;

import com.dev.puer.vk_guests.R;

/**
 * Non-cancelable notice that the promotion order was accepted; OK lets the hosting activity
 * reload the promotion history.
 */
public final class BuyPrSuccessDialog extends ChoiceDialog {

    public interface BuyPrSuccessDialogListener {
        void updatePrAfterPurchase();
    }

    public static BuyPrSuccessDialog newInstance() {
        return new BuyPrSuccessDialog();
    }

    @Override
    CharSequence getText() {
        return getString(R.string.dialog_buy_pr_success_text);
    }

    @Override
    int getOkLabel() {
        return R.string.dialog_buy_pr_success_ok;
    }

    @Override
    int getDismissLabel() {
        return 0;
    }

    @Override
    void onOk() {
        ((BuyPrSuccessDialogListener) requireActivity()).updatePrAfterPurchase();
    }
}
