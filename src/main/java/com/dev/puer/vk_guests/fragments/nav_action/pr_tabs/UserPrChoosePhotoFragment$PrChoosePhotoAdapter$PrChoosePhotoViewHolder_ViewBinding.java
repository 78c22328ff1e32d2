/*
 * Binds the photo grid item's single ImageView to its view holder and releases it again. The
 * constructor looks up pr_choose_photo_card_img in the item view and stores it in mImg, and unbind
 * clears that field.
 */
package com.dev.puer.vk_guests.fragments.nav_action.pr_tabs;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.puer.vk_guests.R;

public class UserPrChoosePhotoFragment$PrChoosePhotoAdapter$PrChoosePhotoViewHolder_ViewBinding implements Unbinder {
  private UserPrChoosePhotoFragment.PrChoosePhotoAdapter.PrChoosePhotoViewHolder target;

  public UserPrChoosePhotoFragment$PrChoosePhotoAdapter$PrChoosePhotoViewHolder_ViewBinding(
      UserPrChoosePhotoFragment.PrChoosePhotoAdapter.PrChoosePhotoViewHolder target, View source) {
    this.target = target;

    // If the item layout lacks this id, or the view there is not an ImageView, this call fails
    // with an exception that names field mImg.
    target.mImg = Utils.findRequiredViewAsType(source, R.id.pr_choose_photo_card_img, "field 'mImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    UserPrChoosePhotoFragment.PrChoosePhotoAdapter.PrChoosePhotoViewHolder target = this.target;
    // Clearing target below makes a second unbind land here, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImg = null;
  }
}
