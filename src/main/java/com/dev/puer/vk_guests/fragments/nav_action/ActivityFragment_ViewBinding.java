/*
 * Connects ActivityFragment's annotated view fields to views in the inflated layout and wires the
 * order-promotion button to transferToPromotion. ButterKnife.bind in the fragment creates it and
 * returns it as the Unbinder. The constructor looks up each id in the source view and assigns it
 * to the matching field. unbind undoes all of this by nulling every field and removing the click
 * listener. It may run only once per binding, and a second call throws.
 */
package com.dev.puer.vk_guests.fragments.nav_action;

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
   * Keeps the button view so that unbind can remove its click listener.
   */
  private View view7f090049;

  public ActivityFragment_ViewBinding(final ActivityFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of a different type makes this throw, and the message names the field
    // that failed.
    target.mSwipeActivity = Utils.findRequiredViewAsType(source, R.id.swipe_activity, "field 'mSwipeActivity'", SwipeRefreshLayout.class);
    // The button is looked up once and used both for the field and for the click method, so the
    // description names both.
    view = Utils.findRequiredView(source, R.id.activity_btn_orderPromotion, "field 'mBtnOrderPromotion' and method 'transferToPromotion'");
    target.mBtnOrderPromotion = Utils.castView(view, R.id.activity_btn_orderPromotion, "field 'mBtnOrderPromotion'", Button.class);
    view7f090049 = view;
    // The debouncing listener drops clicks that arrive before it is re-enabled on the main thread,
    // so rapid taps reach transferToPromotion once.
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
    // The target is nulled first so that a repeated unbind fails here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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

    // Removing the listener drops the anonymous listener's reference to the fragment that the
    // button would otherwise keep.
    view7f090049.setOnClickListener(null);
    view7f090049 = null;
  }
}
