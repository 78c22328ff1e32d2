/*
 * Shows a dialog from a custom layout with two buttons, which the framework does not let the user
 * cancel. One button asks the target fragment to pick an image from the gallery; the other asks it
 * to place the trap link on the wall with no image. onAttach keeps the host activity and casts the
 * target fragment to TrapLinkOnWallDialogListener, so a target that implements it must be set
 * before the dialog is shown. onCreateDialog wires both buttons to onClick, onCreateView removes
 * the window frame and hooks the back key, and onDetach clears both references.
 */
package com.dev.puer.vk_guests.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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

public final class TrapLinkOnWallDialog extends DialogFragment
        implements DialogInterface.OnKeyListener, View.OnClickListener {

    /**
     * Implemented by the target fragment; each method is called only after the dialog has been
     * dismissed.
     */
    public interface TrapLinkOnWallDialogListener {
        void chooseImgFromGallery();
        void addTrapLinkOnWall(Uri photoUri);
    }

    private Activity mCurrentActivity;
    private TrapLinkOnWallDialogListener mTrapLinkOnWallDialogListener;

    public static TrapLinkOnWallDialog newInstance() {
        TrapLinkOnWallDialog dialog = new TrapLinkOnWallDialog();
        // Outside touches and back do not cancel through the framework; back is caught in onKey,
        // which closes the dialog without calling either listener method.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mCurrentActivity = (Activity) context;
        try {
            // Fails at once with a ClassCastException that names the target when the target does
            // not implement the listener.
            mTrapLinkOnWallDialogListener =
                    (TrapLinkOnWallDialogListener) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(String.valueOf(getTargetFragment()) +
                    " должен реализовывать TrapLinkOnWallDialogListener");
        }
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(mCurrentActivity).
                inflate(R.layout.dialog_trap_link_on_wall, null);
        view.findViewById(R.id.dialog_trapLink_onWall_btn_add).
                setOnClickListener(this);
        view.findViewById(R.id.dialog_trapLink_onWall_btn_ok).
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
            // Window features must be requested before the window's content is set, and the
            // transparent background removes the default dialog frame.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().setOnKeyListener(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCurrentActivity = null;
        mTrapLinkOnWallDialogListener = null;
    }

    @Override
    public void onClick(View btn) {
        switch (btn.getId()) {
            case R.id.dialog_trapLink_onWall_btn_add:
                dismiss();
                // The add button only asks the listener to start a gallery pick and passes nothing
                // to it.
                mTrapLinkOnWallDialogListener.chooseImgFromGallery();
                break;
            case R.id.dialog_trapLink_onWall_btn_ok:
                dismiss();
                // The ok button passes null as the photo Uri, so the listener gets the case with
                // no image attached.
                mTrapLinkOnWallDialogListener.addTrapLinkOnWall(null);
                break;
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Back dismisses the dialog without calling either listener method and is consumed; other
        // keys return false.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                dismiss();
                consumed = true;
                break;
        }
        return consumed;
    }
}
