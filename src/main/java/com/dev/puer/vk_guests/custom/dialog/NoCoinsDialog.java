package com.dev.puer.vk_guests.custom.dialog;

import com.dev.puer.vk_guests.R;

/**
 * Non-cancelable notice that the balance is too low; "buy" asks the hosting activity for the
 * coins screen.
 */
public final class NoCoinsDialog extends ChoiceDialog {

    public interface NoCoinsDialogListener {
        void buyCoinsList();
    }

    public static NoCoinsDialog newInstance() {
        return new NoCoinsDialog();
    }

    @Override
    CharSequence getText() {
        return getString(R.string.dialog_no_coins_text);
    }

    @Override
    int getOkLabel() {
        return R.string.dialog_no_coins_buy;
    }

    @Override
    int getDismissLabel() {
        return R.string.dialog_close;
    }

    @Override
    void onOk() {
        ((NoCoinsDialogListener) requireActivity()).buyCoinsList();
    }
}
