/*
 * Shows a confirmation dialog from a custom layout with two buttons, which the framework does not
 * let the user cancel, and reports the add choice to the fragment that launched it. onAttach takes
 * the host activity and casts the target fragment to the listener, so the caller must set a target
 * fragment that implements TrapLinkCopyDialogListener before showing the dialog. onCreateDialog
 * inflates the layout and wires both buttons to onClick. onCreateView removes the window frame and
 * hooks the back key, and onDetach drops both references.
 */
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dev.puer.vk_guests.R;

public final class TrapLinkCopyDialog extends DialogFragment
        implements DialogInterface.OnKeyListener, View.OnClickListener{

    /**
     * Implemented by the target fragment, and called only after the add button has closed the
     * dialog.
     */
    public interface TrapLinkCopyDialogListener {
        void addTrapLinkToVk();
    }

    private Activity mCurrentActivity;
    private TrapLinkCopyDialogListener mTrapLinkCopyDialogListener;

    public static TrapLinkCopyDialog newInstance() {
        TrapLinkCopyDialog dialog = new TrapLinkCopyDialog();
        // The framework will not cancel the dialog on an outside touch or on back; the back key is
        // handled in onKey instead, which dismisses without calling the listener.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mCurrentActivity = (Activity) context;
        try {
            // A target that does not implement the interface fails here, with a ClassCastException
            // that names the target, rather than later in onClick.
            mTrapLinkCopyDialogListener =
                    (TrapLinkCopyDialogListener) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(String.valueOf(getTargetFragment()) +
                    " должен реализовывать TrapLinkCopyDialogListener");
        }
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(mCurrentActivity).
                inflate(R.layout.dialog_trap_link_copy, null);
        view.findViewById(R.id.dialog_trapLink_copy_btn_add).
                setOnClickListener(this);
        view.findViewById(R.id.dialog_trapLink_copy_btn_dismiss).
                setOnClickListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(mCurrentActivity);
        builder.setView(view);
        return builder.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            // requestFeature must be called before the window's content is set; the transparent
            // background lets the layout's own shape show without the default dialog frame.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().setOnKeyListener(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCurrentActivity = null;
        mTrapLinkCopyDialogListener = null;
    }

    @Override
    public void onClick(View btn) {
        switch (btn.getId()) {
            case R.id.dialog_trapLink_copy_btn_add:
                // The dialog closes first and then the listener acts; the dismiss button only
                // closes the dialog.
                dismiss();
                mTrapLinkCopyDialogListener.addTrapLinkToVk();
                break;
            case R.id.dialog_trapLink_copy_btn_dismiss:
                dismiss();
                break;
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Only the back key closes the dialog and is consumed; other keys return false and keep
        // their default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                dismiss();
                consumed = true;
                break;
        }
        return consumed;
    }
}
