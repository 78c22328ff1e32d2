/*
 * Binds an ActivityFragment to its layout. The constructor finds a swipe-refresh container, an
 * order-promotion button, the avatar and user name, and nine count text views in source, and
 * stores them on the fragment. Only the promotion button gets a click handler, which calls
 * transferToPromotion through a debouncing listener. unbind may be called once; it nulls all
 * thirteen bound fields and detaches that single listener.
 */
package com.dev.puer.vk_guests.notifications.fragments.nav_action;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dev.puer.vk_guests.R;

public class ActivityFragment_ViewBinding implements Unbinder {
  private ActivityFragment target;

  /**
   * This is the only clickable view here; it is kept so unbind can remove its listener.
   */
  private View view7f0a0050;

  public ActivityFragment_ViewBinding(final ActivityFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not the named class, so the layout
    // must hold every one of these views.
    target.mSwipeActivity = Utils.findRequiredViewAsType(source, R.id.swipe_activity, "field 'mSwipeActivity'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.activity_btn_orderPromotion, "field 'mBtnOrderPromotion' and method 'transferToPromotion'");
    target.mBtnOrderPromotion = Utils.castView(view, R.id.activity_btn_orderPromotion, "field 'mBtnOrderPromotion'", Button.class);
    view7f0a0050 = view;
    // Fast repeated taps are dropped, so transferToPromotion runs once per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.transferToPromotion();
      }
    });
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.activity_avatar, "field 'mAvatar'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.activity_userName, "field 'mUserName'", TextView.class);
    target.mRatingCount = Utils.findRequiredViewAsType(source, R.id.activity_rating_count, "field 'mRatingCount'", TextView.class);
    target.mFriendsCount = Utils.findRequiredViewAsType(source, R.id.activity_friends_count, "field 'mFriendsCount'", TextView.class);
    target.mCommentsCount = Utils.findRequiredViewAsType(source, R.id.activity_comments_count, "field 'mCommentsCount'", TextView.class);
    target.mLikesCount = Utils.findRequiredViewAsType(source, R.id.activity_likes_count, "field 'mLikesCount'", TextView.class);
    target.mPresentsCount = Utils.findRequiredViewAsType(source, R.id.activity_presents_count, "field 'mPresentsCount'", TextView.class);
    target.mEventsCount = Utils.findRequiredViewAsType(source, R.id.activity_events_count, "field 'mEventsCount'", TextView.class);
    target.mOtherActivityCount = Utils.findRequiredViewAsType(source, R.id.activity_otherActivity_count, "field 'mOtherActivityCount'", TextView.class);
    target.mMenCount = Utils.findRequiredViewAsType(source, R.id.activity_men_count, "field 'mMenCount'", TextView.class);
    target.mWomanCount = Utils.findRequiredViewAsType(source, R.id.activity_woman_count, "field 'mWomanCount'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes any second unbind throw rather than repeat
    // the work.
    this.target = null;

    target.mSwipeActivity = null;
    target.mBtnOrderPromotion = null;
    target.mAvatar = null;
    target.mUserName = null;
    target.mRatingCount = null;
    target.mFriendsCount = null;
    target.mCommentsCount = null;
    target.mLikesCount = null;
    target.mPresentsCount = null;
    target.mEventsCount = null;
    target.mOtherActivityCount = null;
    target.mMenCount = null;
    target.mWomanCount = null;

    // Detaching the listener releases the anonymous class that captured the fragment.
    view7f0a0050.setOnClickListener(null);
    view7f0a0050 = null;
  }
}
