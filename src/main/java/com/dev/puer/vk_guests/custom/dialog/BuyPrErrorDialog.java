/*
 * Has no listener interface. OK only closes the notice because onOk does nothing.
 */
package com.dev.puer.vk_guests.custom.dialog;

import com.dev.puer.vk_guests.R;

/**
 * Non-cancelable notice that the promotion order was not accepted.
 */
public final class BuyPrErrorDialog extends ChoiceDialog {

    public static BuyPrErrorDialog newInstance() {
        return new BuyPrErrorDialog();
    }

    @Override
    CharSequence getText() {
        return getString(R.string.dialog_buy_pr_error_text);
    }

    @Override
    int getOkLabel() {
        return R.string.dialog_buy_pr_error_ok;
    }

    @Override
    int getDismissLabel() {
        // Zero makes ChoiceDialog hide the dismiss button, so OK and Back are the only ways out.
        return 0;
    }

    @Override
    void onOk() {
    }
}
