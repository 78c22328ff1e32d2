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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dev.puer.vk_guests.R;
import com.dev.puer.vk_guests.application.Const;

/**
 * Non-cancelable offer of one day of full access for coins; the choice goes to the hosting
 * activity.
 */
public final class BuyOneDayDialog extends DialogFragment
        implements DialogInterface.OnKeyListener, View.OnClickListener {

    public interface BuyOneDayDialogListener {
        void buyOneDayVersion();
    }

    private Activity mCurrentActivity;
    private BuyOneDayDialogListener mBuyOneDayDialogListener;

    public static BuyOneDayDialog newInstance() {
        BuyOneDayDialog sBuyOneDayDialogObj = new BuyOneDayDialog();
        sBuyOneDayDialogObj.setCancelable(false);
        return sBuyOneDayDialogObj;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mCurrentActivity = (Activity) context;
        try {
            mBuyOneDayDialogListener = (BuyOneDayDialogListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() +
                    " должен реализовывать BuyOneDayDialogListener");
        }
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(mCurrentActivity).
                inflate(R.layout.dialog_buy_one_day, null);
        ((TextView) view.findViewById(R.id.dialog_buyOneDay_text)).
                setText(getString(R.string.dialog_buy_one_day_text, Const.ONE_DAY_COINS_PAY));
        ((Button) view.findViewById(R.id.dialog_buyOneDay_btn_buy)).
                setOnClickListener(this);
        ((Button) view.findViewById(R.id.dialog_buyOneDay_btn_dismiss)).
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
        mBuyOneDayDialogListener = null;
    }

    @Override
    public void onClick(View btn) {
        switch (btn.getId()) {
            case R.id.dialog_buyOneDay_btn_buy:
                dismiss();
                mBuyOneDayDialogListener.buyOneDayVersion();
                break;
            case R.id.dialog_buyOneDay_btn_dismiss:
                dismiss();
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
