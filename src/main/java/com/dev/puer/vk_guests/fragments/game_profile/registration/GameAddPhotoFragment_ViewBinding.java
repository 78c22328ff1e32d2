/*
 * Connects GameAddPhotoFragment to its inflated layout. The constructor finds four views by id,
 * stores them in the fragment's fields, and attaches click listeners that call openPhotoDialog for
 * the photo frame and checkNavigation for the accept button. unbind reverses all of this and can
 * run only once, since a second call throws.
 */
package com.dev.puer.vk_guests.fragments.game_profile.registration;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dev.puer.vk_guests.R;

public class GameAddPhotoFragment_ViewBinding implements Unbinder {
  private GameAddPhotoFragment target;

  private View viewAvatarAdd;
  private View viewAccept;

  @UiThread
  public GameAddPhotoFragment_ViewBinding(final GameAddPhotoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, with this description, if the id is missing from the layout, so a
    // layout mismatch shows up at bind time.
    view = Utils.findRequiredView(source, R.id.game_add_photo_img_base, "field 'mAvatarAdd' and method 'openPhotoDialog'");
    target.mAvatarAdd = Utils.castView(view, R.id.game_add_photo_img_base, "field 'mAvatarAdd'", FrameLayout.class);
    // Kept so unbind can remove the listener later.
    viewAvatarAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.openPhotoDialog();
      }
    });
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.game_add_photo_avatar, "field 'mAvatar'", ImageView.class);
    target.mIcInfo = Utils.findRequiredViewAsType(source, R.id.game_add_photo_ic_info, "field 'mIcInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.game_add_photo_accept, "field 'mAccept' and method 'checkNavigation'");
    target.mAccept = Utils.castView(view, R.id.game_add_photo_accept, "field 'mAccept'", Button.class);
    viewAccept = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is passed on because checkNavigation reads its text.
        target.checkNavigation(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GameAddPhotoFragment target = this.target;
    // A second unbind fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulled so the fragment no longer references views from a torn-down layout.
    target.mAvatarAdd = null;
    target.mAvatar = null;
    target.mIcInfo = null;
    target.mAccept = null;

    viewAvatarAdd.setOnClickListener(null);
    viewAvatarAdd = null;
    viewAccept.setOnClickListener(null);
    viewAccept = null;
  }
}
