/*
 * Binds the six views of a trap-guest row to the view holder's fields and clears them again. The
 * constructor looks up each view by id in the inflated row and assigns it straight into the
 * holder's package-visible fields. Unbind drops the holder reference first and then nulls every
 * field, so it works once per binding.
 */
package com.dev.puer.vk_guests.fragments.nav_action.trap_tabs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.puer.vk_guests.R;

public class TrapGuestsFragment$TrapGuestsAdapter$TrapGuestsViewHolder_ViewBinding implements Unbinder {
  private TrapGuestsFragment.TrapGuestsAdapter.TrapGuestsViewHolder target;

  public TrapGuestsFragment$TrapGuestsAdapter$TrapGuestsViewHolder_ViewBinding(
      TrapGuestsFragment.TrapGuestsAdapter.TrapGuestsViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the row layout lacks the id or holds a
    // view of another type, so a layout change must keep these ids and types.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.trap_guests_row_avatar, "field 'mAvatar'", ImageView.class);
    target.mOnline = Utils.findRequiredViewAsType(source, R.id.trap_guests_row_online, "field 'mOnline'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.trap_guests_row_userName, "field 'mUserName'", TextView.class);
    target.mVisiteDate = Utils.findRequiredViewAsType(source, R.id.trap_guests_row_visiteDate, "field 'mVisiteDate'", TextView.class);
    target.mCommonFriends = Utils.findRequiredViewAsType(source, R.id.trap_guests_row_commonFriends_count, "field 'mCommonFriends'", TextView.class);
    target.mCityName = Utils.findRequiredViewAsType(source, R.id.trap_guests_row_cityName, "field 'mCityName'", TextView.class);
  }

  @Override
  public void unbind() {
    TrapGuestsFragment.TrapGuestsAdapter.TrapGuestsViewHolder target = this.target;
    // A null target means unbind already ran, so a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.mOnline = null;
    target.mUserName = null;
    target.mVisiteDate = null;
    target.mCommonFriends = null;
    target.mCityName = null;
  }
}
