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
import androidx.fragment.app.FragmentManager;

import com.dev.puer.vk_guests.R;

/**
 * Non-cancelable notice of a new guest in the trap, shown while the trap guests are not on
 * screen; "show" asks the hosting activity for the trap.
 */
public final class NotificationTrapDialog extends DialogFragment
        implements DialogInterface.OnKeyListener, View.OnClickListener {

    public interface NotificationTrapDialogListener {
        void showTrap();
    }

    // Set as soon as show() has committed, so a second notification arriving before the
    // transaction runs does not open a second dialog; cleared when the dialog is detached.
    private static boolean sIsShowing;

    private Activity mCurrentActivity;
    private NotificationTrapDialogListener mNotificationTrapDialogListener;

    public static NotificationTrapDialog newInstance() {
        NotificationTrapDialog sNotificationTrapDialogObj = new NotificationTrapDialog();
        sNotificationTrapDialogObj.setCancelable(false);
        return sNotificationTrapDialogObj;
    }

    public static boolean isShowing() {
        return sIsShowing;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        super.show(manager, tag);
        sIsShowing = true;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mCurrentActivity = (Activity) context;
        sIsShowing = true;
        try {
            mNotificationTrapDialogListener = (NotificationTrapDialogListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() +
                    " должен реализовывать NotificationTrapDialogListener");
        }
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(mCurrentActivity).
                inflate(R.layout.dialog_notification_trap, null);
        ((Button) view.findViewById(R.id.dialog_notifTrap_btn_ok)).
                setOnClickListener(this);
        ((Button) view.findViewById(R.id.dialog_notifTrap_btn_dismiss)).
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
        mNotificationTrapDialogListener = null;
        sIsShowing = false;
    }

    @Override
    public void onClick(View btn) {
        switch (btn.getId()) {
            case R.id.dialog_notifTrap_btn_ok:
                dismiss();
                mNotificationTrapDialogListener.showTrap();
                break;
            case R.id.dialog_notifTrap_btn_dismiss:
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
