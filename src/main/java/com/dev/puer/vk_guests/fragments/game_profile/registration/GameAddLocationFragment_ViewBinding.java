/*
 * Binds the fragment's city field and accept button from the inflated view and routes button
 * clicks to updateUserProfileStart. unbind undoes this by nulling the fields and removing the
 * click listener. The fragment calls it from onDestroyView.
 */
package com.dev.puer.vk_guests.fragments.game_profile.registration;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dev.puer.vk_guests.R;

public class GameAddLocationFragment_ViewBinding implements Unbinder {
  private GameAddLocationFragment target;

  /**
   * The accept button is kept here so unbind can detach its click listener.
   */
  private View view2131296590;

  public GameAddLocationFragment_ViewBinding(final GameAddLocationFragment target, View source) {
    this.target = target;

    View view;
    target.mEditCity = Utils.findRequiredViewAsType(source, R.id.game_add_location_edit, "field 'mEditCity'", EditText.class);
    view = Utils.findRequiredView(source, R.id.game_add_location_accept, "field 'mAccept' and method 'updateUserProfileStart'");
    target.mAccept = Utils.castView(view, R.id.game_add_location_accept, "field 'mAccept'", Button.class);
    view2131296590 = view;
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
    // Calling unbind a second time throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment null-checks mEditCity in onFinished, after these fields are cleared.
    target.mEditCity = null;
    target.mAccept = null;

    view2131296590.setOnClickListener(null);
    view2131296590 = null;
  }
}
