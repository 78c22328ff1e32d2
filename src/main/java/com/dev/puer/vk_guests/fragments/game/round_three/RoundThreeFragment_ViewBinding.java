/*
 * Connects a RoundThreeFragment to the views of its inflated layout. The constructor looks up each
 * required view by id and stores it, or a list of three, in the fragment's fields. It also
 * attaches click listeners that call the fragment's deselect, finishGame and createArrow methods,
 * and keeps the five clicked views in its own fields so unbind can detach them later. unbind must
 * run once, after the fragment's view is gone: it nulls every field it set on the fragment,
 * removes the listeners, and throws if called a second time.
 */
package com.dev.puer.vk_guests.fragments.game.round_three;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dev.puer.vk_guests.R;
import com.dev.puer.vk_guests.custom.game_layout.RoundThreeLayout;

public class RoundThreeFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the bound views; it becomes null in unbind, which is how a repeated
   * unbind is detected.
   */
  private RoundThreeFragment target;

  /**
   * The five views given listeners are kept here only so unbind can remove them: view819 is the
   * deselect button, view820 the finish button, and view817, view812 and view810 are the avatar
   * bases of players four, five and six.
   */
  private View view819;

  private View view820;

  private View view817;

  private View view812;

  private View view810;

  public RoundThreeFragment_ViewBinding(final RoundThreeFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException, with the quoted description in its
    // message, when the id is absent from source. A layout missing any of these views therefore
    // fails here instead of leaving a null field in the fragment.
    target.mRoundThreeLayout = Utils.findRequiredViewAsType(source, R.id.round_three_layout, "field 'mRoundThreeLayout'", RoundThreeLayout.class);
    target.mRoundThreeTitle = Utils.findRequiredViewAsType(source, R.id.round_three_title, "field 'mRoundThreeTitle'", TextView.class);
    // One lookup serves both the mDeselect field and the deselect listener, which is why the
    // description string names both.
    view = Utils.findRequiredView(source, R.id.round_three_deselect, "field 'mDeselect' and method 'deselect'");
    target.mDeselect = Utils.castView(view, R.id.round_three_deselect, "field 'mDeselect'", Button.class);
    view819 = view;
    // The listener holds the final target, so it keeps the fragment reachable until unbind clears
    // it from the button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deselect();
      }
    });
    view = Utils.findRequiredView(source, R.id.round_three_finish, "field 'mFinish' and method 'finishGame'");
    target.mFinish = Utils.castView(view, R.id.round_three_finish, "field 'mFinish'", Button.class);
    view820 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.finishGame();
      }
    });
    // Only the right-hand avatar bases, players four to six, call createArrow. Each passes the
    // clicked view, so the fragment can tell which player was tapped by that view.
    view = Utils.findRequiredView(source, R.id.round_three_player_four_avatar_base, "method 'createArrow'");
    view817 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createArrow(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.round_three_player_five_avatar_base, "method 'createArrow'");
    view812 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createArrow(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.round_three_player_six_avatar_base, "method 'createArrow'");
    view810 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createArrow(v);
      }
    });
    // Lists keep the order of the ids: index 0 to 2 is players one to three on the left and
    // players four to six on the right. Each lookup is required and returns a view or throws, so
    // the null filter leaves all three entries.
    target.mPlayersLeftAvatarBase = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.round_three_player_one_avatar_base, "field 'mPlayersLeftAvatarBase'", FrameLayout.class),
        Utils.findRequiredViewAsType(source, R.id.round_three_player_two_avatar_base, "field 'mPlayersLeftAvatarBase'", FrameLayout.class),
        Utils.findRequiredViewAsType(source, R.id.round_three_player_three_avatar_base, "field 'mPlayersLeftAvatarBase'", FrameLayout.class));
    // These are the same three views that got createArrow listeners above, looked up a second time
    // for the list.
    target.mPlayersRightAvatarBase = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.round_three_player_four_avatar_base, "field 'mPlayersRightAvatarBase'", FrameLayout.class),
        Utils.findRequiredViewAsType(source, R.id.round_three_player_five_avatar_base, "field 'mPlayersRightAvatarBase'", FrameLayout.class),
        Utils.findRequiredViewAsType(source, R.id.round_three_player_six_avatar_base, "field 'mPlayersRightAvatarBase'", FrameLayout.class));
    target.mPlayersLeftAvatar = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.round_three_player_one_avatar, "field 'mPlayersLeftAvatar'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.round_three_player_two_avatar, "field 'mPlayersLeftAvatar'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.round_three_player_three_avatar, "field 'mPlayersLeftAvatar'", ImageView.class));
    target.mPlayersRightAvatar = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.round_three_player_four_avatar, "field 'mPlayersRightAvatar'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.round_three_player_five_avatar, "field 'mPlayersRightAvatar'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.round_three_player_six_avatar, "field 'mPlayersRightAvatar'", ImageView.class));
    // Mark icons are bound only for the right-hand players, so index 0 here is player four, not
    // player one.
    target.mPlayersMarkIc = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.round_three_player_four_avatar_mark_ic, "field 'mPlayersMarkIc'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.round_three_player_five_avatar_mark_ic, "field 'mPlayersMarkIc'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.round_three_player_six_avatar_mark_ic, "field 'mPlayersMarkIc'", ImageView.class));
    target.mPlayersLeftName = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.round_three_player_one_name, "field 'mPlayersLeftName'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.round_three_player_two_name, "field 'mPlayersLeftName'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.round_three_player_three_name, "field 'mPlayersLeftName'", TextView.class));
    target.mPlayersRightName = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.round_three_player_four_name, "field 'mPlayersRightName'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.round_three_player_five_name, "field 'mPlayersRightName'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.round_three_player_six_name, "field 'mPlayersRightName'", TextView.class));
    target.mPlayersLeftInfo = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.round_three_player_one_info, "field 'mPlayersLeftInfo'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.round_three_player_two_info, "field 'mPlayersLeftInfo'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.round_three_player_three_info, "field 'mPlayersLeftInfo'", TextView.class));
    target.mPlayersRightInfo = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.round_three_player_four_info, "field 'mPlayersRightInfo'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.round_three_player_five_info, "field 'mPlayersRightInfo'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.round_three_player_six_info, "field 'mPlayersRightInfo'", TextView.class));
  }

  @Override
  public void unbind() {
    RoundThreeFragment target = this.target;
    // target is read and cleared before anything else, so a second unbind throws instead of
    // calling setOnClickListener on views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoundThreeLayout = null;
    target.mRoundThreeTitle = null;
    target.mDeselect = null;
    target.mFinish = null;
    target.mPlayersLeftAvatarBase = null;
    target.mPlayersRightAvatarBase = null;
    target.mPlayersLeftAvatar = null;
    target.mPlayersRightAvatar = null;
    target.mPlayersMarkIc = null;
    target.mPlayersLeftName = null;
    target.mPlayersRightName = null;
    target.mPlayersLeftInfo = null;
    target.mPlayersRightInfo = null;

    // Removing each listener breaks the link from the view back to the fragment that the anonymous
    // listener holds.
    view819.setOnClickListener(null);
    view819 = null;
    view820.setOnClickListener(null);
    view820 = null;
    view817.setOnClickListener(null);
    view817 = null;
    view812.setOnClickListener(null);
    view812 = null;
    view810.setOnClickListener(null);
    view810 = null;
  }
}
