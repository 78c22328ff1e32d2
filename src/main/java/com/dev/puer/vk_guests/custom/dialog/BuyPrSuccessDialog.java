package com.dev.puer.vk_guests.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dev.puer.vk_guests.R;

/**
 * Non-cancelable notice that the promotion order was accepted; OK lets the hosting activity
 * reload the promotion history.
 */
public final class BuyPrSuccessDialog extends DialogFragment
        implements DialogInterface.OnKeyListener, View.OnClickListener {

    public interface BuyPrSuccessDialogListener {
        void updatePrAfterPurchase();
    }

    private Activity mCurrentActivity;
    private BuyPrSuccessDialogListener mBuyPrSuccessDialogListener;

    public static BuyPrSuccessDialog newInstance() {
        BuyPrSuccessDialog sBuyPrSuccessDialogObj = new BuyPrSuccessDialog();
        sBuyPrSuccessDialogObj.setCancelable(false);
        return sBuyPrSuccessDialogObj;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mCurrentActivity = (Activity) context;
        try {
            mBuyPrSuccessDialogListener = (BuyPrSuccessDialogListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() +
                    " должен реализовывать BuyPrSuccessDialogListener");
        }
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(mCurrentActivity).
                inflate(R.layout.dialog_buy_pr_success, null);
        ((Button) view.findViewById(R.id.dialog_buyPrSuccess_btn_ok)).
                setOnClickListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(mCurrentActivity);
        builder.setView(view);
        return builder.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog installs its content.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            // The dialog is non-cancelable; this listener makes Back dismiss it anyway.
            getDialog().setOnKeyListener(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCurrentActivity = null;
        mBuyPrSuccessDialogListener = null;
    }

    @Override
    public void onClick(View btn) {
        switch (btn.getId()) {
            case R.id.dialog_buyPrSuccess_btn_ok:
                dismiss();
                mBuyPrSuccessDialogListener.updatePrAfterPurchase();
                break;
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only Back is consumed; other keys keep default handling.
        boolean code = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                dismiss();
                code = true;
                break;
        }
        return code;
    }
}
