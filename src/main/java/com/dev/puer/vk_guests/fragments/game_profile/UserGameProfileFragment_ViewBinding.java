/*
 * Connects UserGameProfileFragment to its inflated layout: the constructor finds each required
 * view by resource id, stores it in the fragment's fields, and attaches click listeners that call
 * openPhotoDialog, gameSearch and showAllSympathies on the fragment. The three clicked views are
 * also kept in this object's own fields, because unbind nulls the fragment's fields first and then
 * still needs those views to remove the listeners. The constructor runs once and unbind once; a
 * second unbind throws.
 */
package com.dev.puer.vk_guests.fragments.game_profile;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dev.puer.vk_guests.R;

public class UserGameProfileFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here as its marker that the bindings
   * are already cleared.
   */
  private UserGameProfileFragment target;

  private View viewEditUserAvatar;

  private View viewPlay;

  private View viewSympathyCount;

  /**
   * Each lookup fails at once with the quoted description if the layout lacks the id or the view
   * has another type, so a layout change shows up when the fragment binds rather than later as a
   * null field.
   */
  public UserGameProfileFragment_ViewBinding(final UserGameProfileFragment target, View source) {
    this.target = target;

    View view;
    // The photo dialog opens from game_user_profile_edit_user_avatar, as the fragment's @OnClick
    // says; viewEditUserAvatar keeps that view so unbind can detach the click handler.
    target.mUserAvatar = Utils.findRequiredViewAsType(source, R.id.game_user_profile_userAvatar, "field 'mUserAvatar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.game_user_profile_edit_user_avatar, "method 'openPhotoDialog'");
    viewEditUserAvatar = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a quick double tap calls openPhotoDialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.openPhotoDialog();
      }
    });
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.game_user_profile_userName, "field 'mUserName'", TextView.class);
    target.mUserInfo = Utils.findRequiredViewAsType(source, R.id.game_user_profile_userInfo, "field 'mUserInfo'", TextView.class);
    target.mEditQuestion = Utils.findRequiredViewAsType(source, R.id.game_user_profile_edit_question, "field 'mEditQuestion'", EditText.class);
    // The play button is both a field and a click target, so it is found once untyped and then
    // cast, which fails with the field description if it is not a Button.
    view = Utils.findRequiredView(source, R.id.game_user_profile_play, "field 'mPlay' and method 'gameSearch'");
    target.mPlay = Utils.castView(view, R.id.game_user_profile_play, "field 'mPlay'", Button.class);
    viewPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.gameSearch();
      }
    });
    target.mAllGamesCount = Utils.findRequiredViewAsType(source, R.id.game_user_profile_allGames_count, "field 'mAllGamesCount'", TextView.class);
    target.mSympathyCount = Utils.findRequiredViewAsType(source, R.id.game_user_profile_sympathy_count, "field 'mSympathyCount'", TextView.class);
    target.mLastSympathyAvatar = Utils.findRequiredViewAsType(source, R.id.game_user_profile_lastSympathy_avatar, "field 'mLastSympathyAvatar'", ImageView.class);
    target.mLastSympathyUserName = Utils.findRequiredViewAsType(source, R.id.game_user_profile_lastSympathy_userName, "field 'mLastSympathyUserName'", TextView.class);
    target.mLastSympathyDate = Utils.findRequiredViewAsType(source, R.id.game_user_profile_lastSympathy_date, "field 'mLastSympathyDate'", TextView.class);
    target.mLastSympathyAgeValue = Utils.findRequiredViewAsType(source, R.id.game_user_profile_lastSympathy_age_value, "field 'mLastSympathyAgeValue'", TextView.class);
    target.mLastSympathyCityName = Utils.findRequiredViewAsType(source, R.id.game_user_profile_lastSympathy_city_name, "field 'mLastSympathyCityName'", TextView.class);
    // The same view as mSympathyCount, kept here too so unbind can detach its click handler.
    view = Utils.findRequiredView(source, R.id.game_user_profile_sympathy_count, "method 'showAllSympathies'");
    viewSympathyCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showAllSympathies();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target to a local before clearing the field, so the rest of the method can still
    // reach the fragment.
    UserGameProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserAvatar = null;
    target.mUserName = null;
    target.mUserInfo = null;
    target.mEditQuestion = null;
    target.mPlay = null;
    target.mAllGamesCount = null;
    target.mSympathyCount = null;
    target.mLastSympathyAvatar = null;
    target.mLastSympathyUserName = null;
    target.mLastSympathyDate = null;
    target.mLastSympathyAgeValue = null;
    target.mLastSympathyCityName = null;

    // Removing the listeners drops the anonymous classes that hold the fragment, so a click after
    // unbind no longer reaches a fragment whose fields are now null.
    viewEditUserAvatar.setOnClickListener(null);
    viewEditUserAvatar = null;
    viewPlay.setOnClickListener(null);
    viewPlay = null;
    viewSympathyCount.setOnClickListener(null);
    viewSympathyCount = null;
  }
}
