/*
 * Connects GameActivity's timer, toolbar and title views to its fields and routes taps on the
 * toolbar back image to toBack. Views are looked up inside a root view, which is the window's
 * decor view when only the activity is given. Each lookup throws if the id is missing or the view
 * has the wrong type. unbind reverses this once, nulling every field set here and removing the
 * back listener.
 */
package com.dev.puer.vk_guests.fragments.game;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dev.puer.vk_guests.R;
import com.dev.puer.vk_guests.custom.progress.AnimatingProgressBar;

public class GameActivity_ViewBinding implements Unbinder {
  private GameActivity target;

  private View view7f09016f;

  public GameActivity_ViewBinding(GameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GameActivity_ViewBinding(final GameActivity target, View source) {
    this.target = target;

    View view;
    target.mRoundProgressContainer = Utils.findRequiredViewAsType(source, R.id.game_progress_timer_container, "field 'mRoundProgressContainer'", FrameLayout.class);
    target.mRoundProgress = Utils.findRequiredViewAsType(source, R.id.game_progress_timer, "field 'mRoundProgress'", AnimatingProgressBar.class);
    target.mRoundProgressTitle = Utils.findRequiredViewAsType(source, R.id.game_progress_timer_title, "field 'mRoundProgressTitle'", TextView.class);
    target.mGameToolbar = Utils.findRequiredViewAsType(source, R.id.game_toolbar, "field 'mGameToolbar'", Toolbar.class);
    // The back image is needed both as the mToolbarBack field and as the click source, so it is
    // found once as a plain View and then cast, keeping one instance for the stored listener
    // reference.
    view = Utils.findRequiredView(source, R.id.game_toolbar_back, "field 'mToolbarBack' and method 'toBack'");
    target.mToolbarBack = Utils.castView(view, R.id.game_toolbar_back, "field 'mToolbarBack'", ImageView.class);
    view7f09016f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toBack();
      }
    });
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.game_toolbar_title, "field 'mToolbarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copying into a local lets the field be cleared first, so a later unbind call sees null and
    // throws.
    GameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoundProgressContainer = null;
    target.mRoundProgress = null;
    target.mRoundProgressTitle = null;
    target.mGameToolbar = null;
    target.mToolbarBack = null;
    target.mToolbarTitle = null;

    view7f09016f.setOnClickListener(null);
    view7f09016f = null;
  }
}
