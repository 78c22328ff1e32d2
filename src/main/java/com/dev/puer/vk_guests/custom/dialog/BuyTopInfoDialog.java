package com.dev.puer.vk_guests.custom.dialog;

import com.dev.puer.vk_guests.R;

/**
 * Non-cancelable description of a place in the top; "buy" asks the hosting activity for the
 * payment dialog.
 */
public final class BuyTopInfoDialog extends ChoiceDialog {

    public interface BuyTopInfoDialogListener {
        void showBuyTopPaid();
    }

    public static BuyTopInfoDialog newInstance() {
        return new BuyTopInfoDialog();
    }

    @Override
    CharSequence getText() {
        return getString(R.string.dialog_buy_top_info_text);
    }

    @Override
    int getOkLabel() {
        return R.string.dialog_buy_top_info_buy;
    }

    @Override
    int getDismissLabel() {
        return R.string.dialog_close;
    }

    @Override
    void onOk() {
        ((BuyTopInfoDialogListener) requireActivity()).showBuyTopPaid();
    }
}
