/*
 * Binds a RoundTwoFragment's view fields and click handlers from a root view, and undoes that
 * binding on unbind. The constructor looks up each required view in source and keeps the nine
 * clickable views in its own fields so that unbind can later detach their listeners. It also fills
 * the target's lists with one view per player, in the order player one, two, three. unbind may be
 * called once after construction, and a second call throws. sendMark and showAnswersOnQuestions
 * both receive the clicked view, so the fragment tells players and like or dislike apart by which
 * view it gets.
 */
package com.dev.puer.vk_guests.fragments.game.round_two;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dev.puer.vk_guests.R;

/**
 * Holds the fragment and the clickable views from construction until unbind; nothing here is
 * reused after unbind.
 */
public class RoundTwoFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here as its sign that bindings were
   * already cleared.
   */
  private RoundTwoFragment target;

  /**
   * These nine View fields exist only so unbind can remove the listeners set in the constructor;
   * the fragment never reads them.
   */
  private View view7f0902d4;

  private View view7f0902d6;

  private View view7f0902e6;

  private View view7f0902e8;

  private View view7f0902dd;

  private View view7f0902df;

  private View view7f0902d2;

  private View view7f0902e4;

  private View view7f0902db;

  public RoundTwoFragment_ViewBinding(final RoundTwoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not a TextView;
    // the quoted text only names the field in that error.
    target.mUserQuestion = Utils.findRequiredViewAsType(source, R.id.round_two_user_question, "field 'mUserQuestion'", TextView.class);
    // The player-one dislike icon gets a listener here and is looked up again below for
    // mPlayersDislikeIcList, so both refer to the same view.
    view = Utils.findRequiredView(source, R.id.round_two_player_one_dislike_ic, "method 'sendMark'");
    view7f0902d4 = view;
    // The debouncing listener drops further clicks until the main thread re-enables it, so a fast
    // double tap calls sendMark once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.sendMark(clicked);
      }
    });
    // Like and dislike icons for all three players route to the same sendMark, which gets the
    // clicked view as its argument.
    view = Utils.findRequiredView(source, R.id.round_two_player_one_like_ic, "method 'sendMark'");
    view7f0902d6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.sendMark(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.round_two_player_two_dislike_ic, "method 'sendMark'");
    view7f0902e6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.sendMark(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.round_two_player_two_like_ic, "method 'sendMark'");
    view7f0902e8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.sendMark(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.round_two_player_three_dislike_ic, "method 'sendMark'");
    view7f0902dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.sendMark(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.round_two_player_three_like_ic, "method 'sendMark'");
    view7f0902df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.sendMark(clicked);
      }
    });
    // Each player's avatar frame opens answers via showAnswersOnQuestions and is also put into
    // mPlayersAvatarBaseList below.
    view = Utils.findRequiredView(source, R.id.round_two_player_one_avatar_base, "method 'showAnswersOnQuestions'");
    view7f0902d2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showAnswersOnQuestions(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.round_two_player_two_avatar_base, "method 'showAnswersOnQuestions'");
    view7f0902e4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showAnswersOnQuestions(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.round_two_player_three_avatar_base, "method 'showAnswersOnQuestions'");
    view7f0902db = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showAnswersOnQuestions(clicked);
      }
    });
    // listFilteringNull skips nulls, but every lookup here is required and throws instead of
    // returning null, so each list has exactly three entries; for example,
    // mPlayersAvatarBaseList.get(1) is player two's frame.
    target.mPlayersAvatarBaseList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.round_two_player_one_avatar_base, "field 'mPlayersAvatarBaseList'", FrameLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.round_two_player_two_avatar_base, "field 'mPlayersAvatarBaseList'", FrameLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.round_two_player_three_avatar_base, "field 'mPlayersAvatarBaseList'", FrameLayout.class));
    target.mPlayersAvatarList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.round_two_player_one_avatar, "field 'mPlayersAvatarList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.round_two_player_two_avatar, "field 'mPlayersAvatarList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.round_two_player_three_avatar, "field 'mPlayersAvatarList'", ImageView.class));
    target.mPlayersStateIc = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.round_two_player_one_avatar_state_ic, "field 'mPlayersStateIc'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.round_two_player_two_avatar_state_ic, "field 'mPlayersStateIc'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.round_two_player_three_avatar_state_ic, "field 'mPlayersStateIc'", ImageView.class));
    // This list holds ImageViews, and the cast is checked for each of the three views.
    target.mPlayersStateLayout = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.round_two_player_one_state_layout, "field 'mPlayersStateLayout'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.round_two_player_two_state_layout, "field 'mPlayersStateLayout'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.round_two_player_three_state_layout, "field 'mPlayersStateLayout'", ImageView.class));
    target.mPlayersNameList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.round_two_player_one_name, "field 'mPlayersNameList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.round_two_player_two_name, "field 'mPlayersNameList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.round_two_player_three_name, "field 'mPlayersNameList'", TextView.class));
    target.mPlayersInfoList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.round_two_player_one_info, "field 'mPlayersInfoList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.round_two_player_two_info, "field 'mPlayersInfoList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.round_two_player_three_info, "field 'mPlayersInfoList'", TextView.class));
    target.mPlayersAnswerList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.round_two_player_one_answer, "field 'mPlayersAnswerList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.round_two_player_two_answer, "field 'mPlayersAnswerList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.round_two_player_three_answer, "field 'mPlayersAnswerList'", TextView.class));
    // The dislike and like lists reuse the views that got click listeners above, indexed by player
    // the same way as the other lists.
    target.mPlayersDislikeIcList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.round_two_player_one_dislike_ic, "field 'mPlayersDislikeIcList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.round_two_player_two_dislike_ic, "field 'mPlayersDislikeIcList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.round_two_player_three_dislike_ic, "field 'mPlayersDislikeIcList'", ImageView.class));
    target.mPlayersLikeIcList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.round_two_player_one_like_ic, "field 'mPlayersLikeIcList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.round_two_player_two_like_ic, "field 'mPlayersLikeIcList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.round_two_player_three_like_ic, "field 'mPlayersLikeIcList'", ImageView.class));
  }

  @Override
  public void unbind() {
    // Copies the target to a local so the field can be cleared before the fragment's fields are
    // nulled.
    RoundTwoFragment target = this.target;
    // A second unbind finds target already null and fails here instead of touching views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to views that belong to a layout about to
    // be destroyed.
    target.mUserQuestion = null;
    target.mPlayersAvatarBaseList = null;
    target.mPlayersAvatarList = null;
    target.mPlayersStateIc = null;
    target.mPlayersStateLayout = null;
    target.mPlayersNameList = null;
    target.mPlayersInfoList = null;
    target.mPlayersAnswerList = null;
    target.mPlayersDislikeIcList = null;
    target.mPlayersLikeIcList = null;

    // Every view field is non-null here because the constructor either set all nine or threw; each
    // listener is removed before the reference is dropped.
    view7f0902d4.setOnClickListener(null);
    view7f0902d4 = null;
    view7f0902d6.setOnClickListener(null);
    view7f0902d6 = null;
    view7f0902e6.setOnClickListener(null);
    view7f0902e6 = null;
    view7f0902e8.setOnClickListener(null);
    view7f0902e8 = null;
    view7f0902dd.setOnClickListener(null);
    view7f0902dd = null;
    view7f0902df.setOnClickListener(null);
    view7f0902df = null;
    view7f0902d2.setOnClickListener(null);
    view7f0902d2 = null;
    view7f0902e4.setOnClickListener(null);
    view7f0902e4 = null;
    view7f0902db.setOnClickListener(null);
    view7f0902db = null;
  }
}
