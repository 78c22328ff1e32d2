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
import com.dev.puer.vk_guests.helpers.SupportHelper;

/**
 * Non-cancelable help dialog: "write" opens the message to the support, "close" dismisses.
 */
public final class SupportDialog extends DialogFragment
        implements DialogInterface.OnKeyListener, View.OnClickListener {

    private Activity mCurrentActivity;

    public static SupportDialog newInstance() {
        SupportDialog sSupportDialogObj = new SupportDialog();
        sSupportDialogObj.setCancelable(false);
        return sSupportDialogObj;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mCurrentActivity = (Activity) context;
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(mCurrentActivity).
                inflate(R.layout.dialog_support, null);
        ((Button) view.findViewById(R.id.dialog_support_btn_write)).
                setOnClickListener(this);
        ((Button) view.findViewById(R.id.dialog_support_btn_dismiss)).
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
    }

    @Override
    public void onClick(View btn) {
        switch (btn.getId()) {
            case R.id.dialog_support_btn_write:
                SupportHelper.writeToSupport(mCurrentActivity);
                dismiss();
                break;
            case R.id.dialog_support_btn_dismiss:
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
