/*
 * Binds the fragment's empty-state layout and photo RecyclerView to its fields, and clears them
 * again. ButterKnife.bind in onCreateView returns this binder, and onDestroyView calls unbind on
 * it, so the fields are valid only while the fragment's view exists.
 */
package com.dev.puer.vk_guests.fragments.nav_action.pr_tabs;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.puer.vk_guests.R;

public class UserPrChoosePhotoFragment_ViewBinding implements Unbinder {
  private UserPrChoosePhotoFragment target;

  public UserPrChoosePhotoFragment_ViewBinding(UserPrChoosePhotoFragment target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class raises an exception that names the field.
    target.mNoPrChoosePhoto = Utils.findRequiredViewAsType(source, R.id.no_ratingPhoto, "field 'mNoPrChoosePhoto'", ConstraintLayout.class);
    target.mPrChoosePhotoRv = Utils.findRequiredViewAsType(source, R.id.pr_choose_photo_rv, "field 'mPrChoosePhotoRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    UserPrChoosePhotoFragment target = this.target;
    // Because target is cleared below, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoPrChoosePhoto = null;
    target.mPrChoosePhotoRv = null;
  }
}
