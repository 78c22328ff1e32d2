package com.dev.puer.vk_guests.custom.dialog;

import android.app.Dialog;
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dev.puer.vk_guests.R;

/**
 * Non-cancelable dialog with a message, a button for its choice and, where it has one, a dismiss
 * button; Back dismisses it. The choice is handed on by onOk after the dialog is dismissed.
 */
abstract class ChoiceDialog extends DialogFragment
        implements DialogInterface.OnKeyListener, View.OnClickListener {

    ChoiceDialog() {
        setCancelable(false);
    }

    abstract CharSequence getText();

    abstract int getOkLabel();

    /** 0 for a dialog without a dismiss button. */
    abstract int getDismissLabel();

    abstract void onOk();

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_choice, null);
        ((TextView) view.findViewById(R.id.dialog_text)).setText(getText());
        Button ok = view.findViewById(R.id.dialog_btn_ok);
        ok.setText(getOkLabel());
        ok.setOnClickListener(this);
        Button dismiss = view.findViewById(R.id.dialog_btn_dismiss);
        if (getDismissLabel() == 0) {
            dismiss.setVisibility(View.GONE);
        } else {
            dismiss.setText(getDismissLabel());
            dismiss.setOnClickListener(this);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setView(view);
        return builder.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog installs its content.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            // The dialog is non-cancelable; this listener makes Back dismiss it anyway.
            getDialog().setOnKeyListener(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View btn) {
        dismiss();
        if (btn.getId() == R.id.dialog_btn_ok) {
            onOk();
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only Back is consumed; other keys keep default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return false;
    }
}
