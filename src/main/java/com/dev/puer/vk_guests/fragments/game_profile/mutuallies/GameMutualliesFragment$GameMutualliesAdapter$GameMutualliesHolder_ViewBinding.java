/*
 * Looks up the six row views of a mutual-list row holder by id and later releases them, following
 * the ButterKnife view-binding pattern. The constructor searches under the given source view and
 * writes each match into the holder's package-visible fields, and unbind reverses this exactly
 * once.
 */
package com.dev.puer.vk_guests.fragments.game_profile.mutuallies;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.puer.vk_guests.R;

public class GameMutualliesFragment$GameMutualliesAdapter$GameMutualliesHolder_ViewBinding implements Unbinder {
  private GameMutualliesFragment.GameMutualliesAdapter.GameMutualliesHolder target;

  public GameMutualliesFragment$GameMutualliesAdapter$GameMutualliesHolder_ViewBinding(
      GameMutualliesFragment.GameMutualliesAdapter.GameMutualliesHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent under source or the view is not of the
    // requested class, and the quoted field name goes into that error message.
    target.mGameMutualliesRow = Utils.findRequiredViewAsType(source, R.id.game_mutuallies_row, "field 'mGameMutualliesRow'", ConstraintLayout.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.game_mutuallies_row_avatar, "field 'mAvatar'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.game_mutuallies_row_userName, "field 'mUserName'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.game_mutuallies_row_date, "field 'mDate'", TextView.class);
    target.mAgeValue = Utils.findRequiredViewAsType(source, R.id.game_mutuallies_row_age_value, "field 'mAgeValue'", TextView.class);
    target.mCityName = Utils.findRequiredViewAsType(source, R.id.game_mutuallies_row_city_name, "field 'mCityName'", TextView.class);
  }

  @Override
  public void unbind() {
    GameMutualliesFragment.GameMutualliesAdapter.GameMutualliesHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row views.
    target.mGameMutualliesRow = null;
    target.mAvatar = null;
    target.mUserName = null;
    target.mDate = null;
    target.mAgeValue = null;
    target.mCityName = null;
  }
}
