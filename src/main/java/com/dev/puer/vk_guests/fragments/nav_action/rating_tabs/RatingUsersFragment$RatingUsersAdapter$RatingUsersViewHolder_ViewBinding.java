/*
 * Fills the six row views of a RatingUsersViewHolder and empties them again. The constructor looks
 * up each view by id under the row's root view and stores it in the matching holder field.
 * unbind() sets every field back to null.
 */
package com.dev.puer.vk_guests.fragments.nav_action.rating_tabs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.puer.vk_guests.R;
import com.dev.puer.vk_guests.fragments.nav_action.rating_tabs.RatingUsersFragment.RatingUsersAdapter.RatingUsersViewHolder;

public class RatingUsersFragment$RatingUsersAdapter$RatingUsersViewHolder_ViewBinding implements Unbinder {
  private RatingUsersViewHolder target;

  @UiThread
  public RatingUsersFragment$RatingUsersAdapter$RatingUsersViewHolder_ViewBinding(
      RatingUsersViewHolder target, View source) {
    this.target = target;

    // Each lookup must find a view of the given type under source. The quoted field name is only
    // used to describe the failure when the view is missing or has another type.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.rating_users_row_avatar, "field 'mAvatar'", ImageView.class);
    target.mOnline = Utils.findRequiredViewAsType(source, R.id.rating_users_row_online, "field 'mOnline'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.rating_users_row_userName, "field 'mUserName'", TextView.class);
    target.mUserRating = Utils.findRequiredViewAsType(source, R.id.rating_users_row_userRating_count, "field 'mUserRating'", TextView.class);
    target.mCityName = Utils.findRequiredViewAsType(source, R.id.rating_users_row_cityName, "field 'mCityName'", TextView.class);
    target.mRatingPlace = Utils.findRequiredViewAsType(source, R.id.rating_users_row_place, "field 'mRatingPlace'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RatingUsersViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields. A second unbind() then finds it null and throws,
    // instead of clearing the holder twice.
    this.target = null;

    target.mAvatar = null;
    target.mOnline = null;
    target.mUserName = null;
    target.mUserRating = null;
    target.mCityName = null;
    target.mRatingPlace = null;
  }
}
