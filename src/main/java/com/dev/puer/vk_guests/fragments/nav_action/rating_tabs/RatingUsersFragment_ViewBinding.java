/*
 * Binds a RatingUsersFragment to its layout: the constructor looks up four required views by id,
 * stores them in the fragment's fields, and gives the buy-top view a debounced click listener that
 * calls showBuyTopInfo. unbind reverses this by clearing those fields and the listener, and throws
 * if called a second time.
 */
package com.dev.puer.vk_guests.fragments.nav_action.rating_tabs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dev.puer.vk_guests.R;

public class RatingUsersFragment_ViewBinding implements Unbinder {
  private RatingUsersFragment target;

  /**
   * Keeps the buy-top view so unbind can detach its listener.
   */
  private View view7f0a035b;

  public RatingUsersFragment_ViewBinding(final RatingUsersFragment target, View source) {
    this.target = target;

    View view;
    // Fails if the id is absent or the view has another type; the quoted text names the field in
    // that error.
    target.mSwipeRatingUsers = Utils.findRequiredViewAsType(source, R.id.swipe_rating_users, "field 'mSwipeRatingUsers'", SwipeRefreshLayout.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.rating_users_top_avatar, "field 'mAvatar'", ImageView.class);
    target.mMyPlaceValue = Utils.findRequiredViewAsType(source, R.id.rating_users_top_myPlace_value, "field 'mMyPlaceValue'", TextView.class);
    target.mRatingUsersRv = Utils.findRequiredViewAsType(source, R.id.rating_users_rv, "field 'mRatingUsersRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rating_users_top_buy, "method 'showBuyTopInfo'");
    view7f0a035b = view;
    // Drops rapid repeat clicks before they reach showBuyTopInfo.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showBuyTopInfo();
      }
    });
  }

  @Override
  public void unbind() {
    RatingUsersFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRatingUsers = null;
    target.mAvatar = null;
    target.mMyPlaceValue = null;
    target.mRatingUsersRv = null;

    // Removing the listener drops the anonymous listener's hold on the fragment.
    view7f0a035b.setOnClickListener(null);
    view7f0a035b = null;
  }
}
