package com.dev.puer.vk_guests.custom.dialog;

import com.dev.puer.vk_guests.R;
import com.dev.puer.vk_guests.application.Const;

/**
 * Non-cancelable confirmation of paying coins for a place in the top; the choice goes to the
 * hosting activity.
 */
public final class BuyTopPaidDialog extends ChoiceDialog {

    public interface BuyTopPaidDialogListener {
        void buyTopPlace();
    }

    public static BuyTopPaidDialog newInstance() {
        return new BuyTopPaidDialog();
    }

    @Override
    CharSequence getText() {
        return getString(R.string.dialog_buy_top_paid_text, Const.TOP_COINS_PAY);
    }

    @Override
    int getOkLabel() {
        return R.string.dialog_buy_top_paid_buy;
    }

    @Override
    int getDismissLabel() {
        return R.string.dialog_cancel;
    }

    @Override
    void onOk() {
        ((BuyTopPaidDialogListener) requireActivity()).buyTopPlace();
    }
}
