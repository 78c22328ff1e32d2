package com.dev.puer.vk_guests.custom.dialog;

import com.dev.puer.vk_guests.R;
import com.dev.puer.vk_guests.application.Const;

/**
 * Non-cancelable offer of one day of full access for coins; the choice goes to the hosting
 * activity.
 */
public final class BuyOneDayDialog extends ChoiceDialog {

    public interface BuyOneDayDialogListener {
        void buyOneDayVersion();
    }

    public static BuyOneDayDialog newInstance() {
        return new BuyOneDayDialog();
    }

    @Override
    CharSequence getText() {
        return getString(R.string.dialog_buy_one_day_text, Const.ONE_DAY_COINS_PAY);
    }

    @Override
    int getOkLabel() {
        return R.string.dialog_buy_one_day_buy;
    }

    @Override
    int getDismissLabel() {
        return R.string.dialog_cancel;
    }

    @Override
    void onOk() {
        ((BuyOneDayDialogListener) requireActivity()).buyOneDayVersion();
    }
}
