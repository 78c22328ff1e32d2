/*
 * Wires the round-one fragment's player widgets to its fields and makes its three right-hand
 * avatar frames clickable. The constructor finds each view by id in the inflated source view. It
 * fills twelve list fields on the target with three entries each: index 0 to 2 holds players one
 * to three in the left lists and players four to six in the right lists. It also attaches click
 * listeners to the three right-hand avatar frames. unbind undoes all of this once, clearing the
 * list fields and detaching the listeners so the fragment keeps no views after its view is torn
 * down.
 */
package com.dev.puer.vk_guests.fragments.game.round_one;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dev.puer.vk_guests.R;

public class RoundOneFragment_ViewBinding implements Unbinder {
  /**
   * The fragment receiving the bindings; unbind sets this to null, which is how a second unbind
   * call is detected.
   */
  private RoundOneFragment target;

  /**
   * The player-four avatar frame, kept only so unbind can remove its click listener.
   */
  private View view7f080149;

  /**
   * The player-five avatar frame, kept for the same reason.
   */
  private View view7f080142;

  /**
   * The player-six avatar frame, kept for the same reason.
   */
  private View view7f08013b;

  public RoundOneFragment_ViewBinding(final RoundOneFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in source, so a layout without this frame fails
    // when binding rather than at the first click.
    view = Utils.findRequiredView(source, R.id.round_one_player_four_avatar_base, "method 'writeAnswer'");
    view7f080149 = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the first one has been
    // handled. The clicked view is passed on, so writeAnswer can tell which of the three frames
    // was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.writeAnswer(clickedView);
      }
    });
    // Same handler for the player-five frame.
    view = Utils.findRequiredView(source, R.id.round_one_player_five_avatar_base, "method 'writeAnswer'");
    view7f080142 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.writeAnswer(clickedView);
      }
    });
    // Same handler for the player-six frame, so all three right-hand frames share writeAnswer.
    view = Utils.findRequiredView(source, R.id.round_one_player_six_avatar_base, "method 'writeAnswer'");
    view7f08013b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.writeAnswer(clickedView);
      }
    });
    // Each list keeps argument order, so index i is the same player across every left list (0 is
    // player one, 2 is player three). The lookups throw on a missing id, so listFilteringNull
    // never drops an entry and each list holds three views.
    target.mPlayersLeftAvatarBase = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.round_one_player_one_avatar_base, "field 'mPlayersLeftAvatarBase'", FrameLayout.class), Utils.<FrameLayout>findRequiredViewAsType(source, R.id.round_one_player_two_avatar_base, "field 'mPlayersLeftAvatarBase'", FrameLayout.class), Utils.<FrameLayout>findRequiredViewAsType(source, R.id.round_one_player_three_avatar_base, "field 'mPlayersLeftAvatarBase'", FrameLayout.class));
    // These are the same three frame objects that were given click listeners above, so a list
    // entry and a clickable frame are one view.
    target.mPlayersRightAvatarBase = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.round_one_player_four_avatar_base, "field 'mPlayersRightAvatarBase'", FrameLayout.class), Utils.<FrameLayout>findRequiredViewAsType(source, R.id.round_one_player_five_avatar_base, "field 'mPlayersRightAvatarBase'", FrameLayout.class), Utils.<FrameLayout>findRequiredViewAsType(source, R.id.round_one_player_six_avatar_base, "field 'mPlayersRightAvatarBase'", FrameLayout.class));
    target.mPlayersLeftAvatar = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.round_one_player_one_avatar, "field 'mPlayersLeftAvatar'", ImageView.class), Utils.<ImageView>findRequiredViewAsType(source, R.id.round_one_player_two_avatar, "field 'mPlayersLeftAvatar'", ImageView.class), Utils.<ImageView>findRequiredViewAsType(source, R.id.round_one_player_three_avatar, "field 'mPlayersLeftAvatar'", ImageView.class));
    target.mPlayersRightAvatar = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.round_one_player_four_avatar, "field 'mPlayersRightAvatar'", ImageView.class), Utils.<ImageView>findRequiredViewAsType(source, R.id.round_one_player_five_avatar, "field 'mPlayersRightAvatar'", ImageView.class), Utils.<ImageView>findRequiredViewAsType(source, R.id.round_one_player_six_avatar, "field 'mPlayersRightAvatar'", ImageView.class));
    target.mPlayersLeftStateIc = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.round_one_player_one_avatar_state_ic, "field 'mPlayersLeftStateIc'", ImageView.class), Utils.<ImageView>findRequiredViewAsType(source, R.id.round_one_player_two_avatar_state_ic, "field 'mPlayersLeftStateIc'", ImageView.class), Utils.<ImageView>findRequiredViewAsType(source, R.id.round_one_player_three_avatar_state_ic, "field 'mPlayersLeftStateIc'", ImageView.class));
    target.mPlayersRightStateIc = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.round_one_player_four_avatar_state_ic, "field 'mPlayersRightStateIc'", ImageView.class), Utils.<ImageView>findRequiredViewAsType(source, R.id.round_one_player_five_avatar_state_ic, "field 'mPlayersRightStateIc'", ImageView.class), Utils.<ImageView>findRequiredViewAsType(source, R.id.round_one_player_six_avatar_state_ic, "field 'mPlayersRightStateIc'", ImageView.class));
    // The left state layouts are cast to ImageView, while the right ones on the next line are cast
    // to TextView, so code walking both sides cannot treat them as one type.
    target.mPlayersLeftStateLayout = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.round_one_player_one_state_layout, "field 'mPlayersLeftStateLayout'", ImageView.class), Utils.<ImageView>findRequiredViewAsType(source, R.id.round_one_player_two_state_layout, "field 'mPlayersLeftStateLayout'", ImageView.class), Utils.<ImageView>findRequiredViewAsType(source, R.id.round_one_player_three_state_layout, "field 'mPlayersLeftStateLayout'", ImageView.class));
    target.mPlayersRightStateLayout = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.round_one_player_four_state_layout, "field 'mPlayersRightStateLayout'", TextView.class), Utils.<TextView>findRequiredViewAsType(source, R.id.round_one_player_five_state_layout, "field 'mPlayersRightStateLayout'", TextView.class), Utils.<TextView>findRequiredViewAsType(source, R.id.round_one_player_six_state_layout, "field 'mPlayersRightStateLayout'", TextView.class));
    target.mPlayersLeftName = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.round_one_player_one_name, "field 'mPlayersLeftName'", TextView.class), Utils.<TextView>findRequiredViewAsType(source, R.id.round_one_player_two_name, "field 'mPlayersLeftName'", TextView.class), Utils.<TextView>findRequiredViewAsType(source, R.id.round_one_player_three_name, "field 'mPlayersLeftName'", TextView.class));
    target.mPlayersRightName = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.round_one_player_four_name, "field 'mPlayersRightName'", TextView.class), Utils.<TextView>findRequiredViewAsType(source, R.id.round_one_player_five_name, "field 'mPlayersRightName'", TextView.class), Utils.<TextView>findRequiredViewAsType(source, R.id.round_one_player_six_name, "field 'mPlayersRightName'", TextView.class));
    target.mPlayersLeftInfo = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.round_one_player_one_info, "field 'mPlayersLeftInfo'", TextView.class), Utils.<TextView>findRequiredViewAsType(source, R.id.round_one_player_two_info, "field 'mPlayersLeftInfo'", TextView.class), Utils.<TextView>findRequiredViewAsType(source, R.id.round_one_player_three_info, "field 'mPlayersLeftInfo'", TextView.class));
    target.mPlayersRightInfo = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.round_one_player_four_info, "field 'mPlayersRightInfo'", TextView.class), Utils.<TextView>findRequiredViewAsType(source, R.id.round_one_player_five_info, "field 'mPlayersRightInfo'", TextView.class), Utils.<TextView>findRequiredViewAsType(source, R.id.round_one_player_six_info, "field 'mPlayersRightInfo'", TextView.class));
  }

  @Override
  public void unbind() {
    RoundOneFragment target = this.target;
    // Clearing this.target before doing the work marks the binding as used, so a second call
    // throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the lists drops the fragment's references to views of the destroyed hierarchy.
    target.mPlayersLeftAvatarBase = null;
    target.mPlayersRightAvatarBase = null;
    target.mPlayersLeftAvatar = null;
    target.mPlayersRightAvatar = null;
    target.mPlayersLeftStateIc = null;
    target.mPlayersRightStateIc = null;
    target.mPlayersLeftStateLayout = null;
    target.mPlayersRightStateLayout = null;
    target.mPlayersLeftName = null;
    target.mPlayersRightName = null;
    target.mPlayersLeftInfo = null;
    target.mPlayersRightInfo = null;

    // The anonymous listeners capture target, so they are detached from the views before the view
    // fields are cleared.
    view7f080149.setOnClickListener(null);
    view7f080149 = null;
    view7f080142.setOnClickListener(null);
    view7f080142 = null;
    view7f08013b.setOnClickListener(null);
    view7f08013b = null;
  }
}
