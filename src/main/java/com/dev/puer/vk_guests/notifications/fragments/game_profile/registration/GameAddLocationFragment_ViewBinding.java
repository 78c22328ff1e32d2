/*
 * Binds a GameAddLocationFragment's city text field and accept button from source, and sends
 * accept clicks through a debouncing listener to updateUserProfileStart. unbind is allowed once;
 * it nulls both fields and removes the listener.
 */
package com.dev.puer.vk_guests.notifications.fragments.game_profile.registration;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dev.puer.vk_guests.R;

public class GameAddLocationFragment_ViewBinding implements Unbinder {
  private GameAddLocationFragment target;

  private View view7f0a0079;

  public GameAddLocationFragment_ViewBinding(final GameAddLocationFragment target, View source) {
    this.target = target;

    View view;
    target.mEditCity = Utils.findRequiredViewAsType(source, R.id.game_add_location_edit, "field 'mEditCity'", EditText.class);
    // The accept button is stored on the fragment and also kept privately here, so unbind can
    // clear its listener.
    view = Utils.findRequiredView(source, R.id.game_add_location_accept, "field 'mAccept' and method 'updateUserProfileStart'");
    target.mAccept = Utils.castView(view, R.id.game_add_location_accept, "field 'mAccept'", Button.class);
    view7f0a0079 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateUserProfileStart();
      }
    });
  }

  @Override
  public void unbind() {
    GameAddLocationFragment target = this.target;
    // Repeat calls throw, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditCity = null;
    target.mAccept = null;

    view7f0a0079.setOnClickListener(null);
    view7f0a0079 = null;
  }
}
