/*
 * Binds five views of the photo tab layout onto a UserPrPhotoFragment and later releases them. The
 * constructor finds each view by id in source and stores it straight into the fragment's fields,
 * so the fragment can use them once this object exists. unbind() then sets those same fields to
 * null and drops the target.
 */
package com.dev.puer.vk_guests.fragments.nav_action.pr_tabs;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.puer.vk_guests.R;

public class UserPrPhotoFragment_ViewBinding implements Unbinder {
  private UserPrPhotoFragment target;

  public UserPrPhotoFragment_ViewBinding(UserPrPhotoFragment target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType fails at once if the id is missing from source or the view has
    // another class. The quoted field name is used only in that failure message.
    target.mNoPrShowing = Utils.findRequiredViewAsType(source, R.id.no_prShowing, "field 'mNoPrShowing'", ConstraintLayout.class);
    target.mUserPrPhotoShowing = Utils.findRequiredViewAsType(source, R.id.user_pr_photo_showing, "field 'mUserPrPhotoShowing'", LinearLayout.class);
    target.mPrShowingPhotoCount = Utils.findRequiredViewAsType(source, R.id.prShowing_photo_count, "field 'mPrShowingPhotoCount'", TextView.class);
    target.mPrShowingProgress = Utils.findRequiredViewAsType(source, R.id.prShowing_progress, "field 'mPrShowingProgress'", ProgressBar.class);
    target.mPrShowingVp = Utils.findRequiredViewAsType(source, R.id.prShowing_viewPager, "field 'mPrShowingVp'", ViewPager.class);
  }

  @Override
  public void unbind() {
    UserPrPhotoFragment target = this.target;
    // Clearing target to null first makes a second unbind() call throw instead of silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoPrShowing = null;
    target.mUserPrPhotoShowing = null;
    target.mPrShowingPhotoCount = null;
    target.mPrShowingProgress = null;
    target.mPrShowingVp = null;
  }
}
