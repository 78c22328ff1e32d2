/*
 * Binds GameMutuallyFragment's avatar, name and info views and its two buttons from the inflated
 * view, and routes the buttons' clicks to writeForUser and writeLater. Both button views are kept
 * so that unbind can strip their listeners after clearing the fragment's fields. unbind works only
 * once.
 */
package com.dev.puer.vk_guests.fragments.game.round_three;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dev.puer.vk_guests.R;

public class GameMutuallyFragment_ViewBinding implements Unbinder {
  private GameMutuallyFragment target;

  private View view7f0801d5;

  private View view7f0801d6;

  public GameMutuallyFragment_ViewBinding(final GameMutuallyFragment target, View source) {
    this.target = target;

    View view;
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.game_mutually_avatar, "field 'mAvatar'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.game_mutually_name, "field 'mName'", TextView.class);
    target.mInfo = Utils.findRequiredViewAsType(source, R.id.game_mutually_info, "field 'mInfo'", TextView.class);
    // One lookup serves both the mWrite field and the click handler; castView then checks that the
    // view is a Button and throws otherwise.
    view = Utils.findRequiredView(source, R.id.game_mutually_write, "field 'mWrite' and method 'writeForUser'");
    target.mWrite = Utils.castView(view, R.id.game_mutually_write, "field 'mWrite'", Button.class);
    view7f0801d5 = view;
    // Repeat clicks are debounced; writeForUser takes no argument, so the clicked view is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.writeForUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.game_mutually_write_later, "field 'mLater' and method 'writeLater'");
    target.mLater = Utils.castView(view, R.id.game_mutually_write_later, "field 'mLater'", Button.class);
    view7f0801d6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.writeLater();
      }
    });
  }

  @Override
  public void unbind() {
    GameMutuallyFragment target = this.target;
    // A second call throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.mName = null;
    target.mInfo = null;
    target.mWrite = null;
    target.mLater = null;

    // The listeners capture target, so they are removed from the buttons before the view fields
    // are cleared.
    view7f0801d5.setOnClickListener(null);
    view7f0801d5 = null;
    view7f0801d6.setOnClickListener(null);
    view7f0801d6 = null;
  }
}
