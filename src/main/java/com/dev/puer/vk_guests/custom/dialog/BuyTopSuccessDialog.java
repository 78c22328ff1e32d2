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
 * Non-cancelable notice that the user was added to the top; OK lets the hosting activity
 * reopen the rating.
 */
public final class BuyTopSuccessDialog extends DialogFragment
        implements DialogInterface.OnKeyListener, View.OnClickListener {

    public interface BuyTopSuccessDialogListener {
        void updateTopAfterPurchase();
    }

    private Activity mCurrentActivity;
    private BuyTopSuccessDialogListener mBuyTopSuccessDialogListener;

    public static BuyTopSuccessDialog newInstance() {
        BuyTopSuccessDialog sBuyTopSuccessDialogObj = new BuyTopSuccessDialog();
        sBuyTopSuccessDialogObj.setCancelable(false);
        return sBuyTopSuccessDialogObj;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mCurrentActivity = (Activity) context;
        try {
            mBuyTopSuccessDialogListener = (BuyTopSuccessDialogListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() +
                    " должен реализовывать BuyTopSuccessDialogListener");
        }
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(mCurrentActivity).
                inflate(R.layout.dialog_buy_top_success, null);
        ((Button) view.findViewById(R.id.dialog_buyTopSuccess_btn_ok)).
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
        mBuyTopSuccessDialogListener = null;
    }

    @Override
    public void onClick(View btn) {
        switch (btn.getId()) {
            case R.id.dialog_buyTopSuccess_btn_ok:
                dismiss();
                mBuyTopSuccessDialogListener.updateTopAfterPurchase();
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
