/*
 * Wires a UserGameProfileFragment to its layout. The constructor finds the avatar, the name and
 * info texts, the question field, the play button, and the count and last-sympathy views in
 * source, and stores them on the fragment. Three views get debounced click handlers: the avatar
 * calls openPhotoDialog, play calls gameSearch, and the all-sympathies title calls
 * showAllSympathies. None of these handlers receives the clicked view. Private fields keep those
 * three views for unbind, which may run only once and nulls every fragment field it set.
 */
package com.dev.puer.vk_guests.notifications.fragments.game_profile;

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
  private UserGameProfileFragment target;

  /**
   * These fields are held only to detach the click listeners in unbind.
   */
  private View view7f0a00c6;

  private View view7f0a00ff;

  private View view7f0a0102;

  /**
   * Every lookup is required: a missing id or a view of the wrong class throws during
   * construction, and any fields assigned before that point stay set on the fragment.
   */
  public UserGameProfileFragment_ViewBinding(final UserGameProfileFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.game_user_profile_userAvatar, "field 'mUserAvatar' and method 'openPhotoDialog'");
    target.mUserAvatar = Utils.castView(view, R.id.game_user_profile_userAvatar, "field 'mUserAvatar'", ImageView.class);
    view7f0a00c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPhotoDialog();
      }
    });
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.game_user_profile_userName, "field 'mUserName'", TextView.class);
    target.mUserInfo = Utils.findRequiredViewAsType(source, R.id.game_user_profile_userInfo, "field 'mUserInfo'", TextView.class);
    target.mEditQuestion = Utils.findRequiredViewAsType(source, R.id.game_user_profile_edit_question, "field 'mEditQuestion'", EditText.class);
    view = Utils.findRequiredView(source, R.id.game_user_profile_play, "field 'mPlay' and method 'gameSearch'");
    target.mPlay = Utils.castView(view, R.id.game_user_profile_play, "field 'mPlay'", Button.class);
    view7f0a0102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    // The title is bound for its click only and the fragment gets no field for it, so this private
    // reference is the only one unbind can use to clear its listener.
    view = Utils.findRequiredView(source, R.id.game_user_profile_allSympathies_title, "method 'showAllSympathies'");
    view7f0a00ff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAllSympathies();
      }
    });
  }

  @Override
  public void unbind() {
    UserGameProfileFragment target = this.target;
    // A second call throws because the first call nulled target.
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

    // The listeners can be removed in any order; each stored view is nulled afterward so the
    // binding keeps no view references.
    view7f0a00c6.setOnClickListener(null);
    view7f0a00c6 = null;
    view7f0a0102.setOnClickListener(null);
    view7f0a0102 = null;
    view7f0a00ff.setOnClickListener(null);
    view7f0a00ff = null;
  }
}
