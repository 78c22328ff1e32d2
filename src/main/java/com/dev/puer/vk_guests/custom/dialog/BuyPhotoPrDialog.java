package com.dev.puer.vk_guests.custom.dialog;

import com.dev.puer.vk_guests.R;

/**
 * Non-cancelable confirmation of the promotion order for the chosen photo, reported to the
 * target fragment, not to the hosting activity.
 */
public final class BuyPhotoPrDialog extends ChoiceDialog {

    public interface BuyPhotoPrDialogListener {
        void buyPhotoPr();
    }

    public static BuyPhotoPrDialog newInstance() {
        return new BuyPhotoPrDialog();
    }

    @Override
    CharSequence getText() {
        return getString(R.string.dialog_buy_photo_pr_text);
    }

    @Override
    int getOkLabel() {
        return R.string.dialog_buy_photo_pr_buy;
    }

    @Override
    int getDismissLabel() {
        return R.string.dialog_cancel;
    }

    @Override
    void onOk() {
        ((BuyPhotoPrDialogListener) getTargetFragment()).buyPhotoPr();
    }
}
