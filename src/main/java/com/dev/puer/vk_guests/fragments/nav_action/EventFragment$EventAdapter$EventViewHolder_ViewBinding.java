/*
 * Connects each EventViewHolder field to its view in an inflated event row, and later disconnects
 * them. The constructor fills all ten fields from the row by id. unbind sets the same fields to
 * null and forgets its target, so each binding can be cleared only once.
 */
package com.dev.puer.vk_guests.fragments.nav_action;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.puer.vk_guests.R;

public class EventFragment$EventAdapter$EventViewHolder_ViewBinding implements Unbinder {
  private EventFragment.EventAdapter.EventViewHolder target;

  public EventFragment$EventAdapter$EventViewHolder_ViewBinding(EventFragment.EventAdapter.EventViewHolder target, View source) {
    this.target = target;

    // Throws if the id is missing from the row or the view has another type; the quoted field name
    // goes into that error message.
    target.mEventRow = Utils.findRequiredViewAsType(source, R.id.event_row, "field 'mEventRow'", ConstraintLayout.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.event_row_avatar, "field 'mAvatar'", ImageView.class);
    target.mOnline = Utils.findRequiredViewAsType(source, R.id.event_row_online, "field 'mOnline'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.event_row_userName, "field 'mUserName'", TextView.class);
    target.mVisiteDate = Utils.findRequiredViewAsType(source, R.id.event_row_visiteDate, "field 'mVisiteDate'", TextView.class);
    target.mCountLikes = Utils.findRequiredViewAsType(source, R.id.event_row_count_likes, "field 'mCountLikes'", TextView.class);
    target.mCountAnswer = Utils.findRequiredViewAsType(source, R.id.event_row_count_answer, "field 'mCountAnswer'", TextView.class);
    target.mCountWall = Utils.findRequiredViewAsType(source, R.id.event_row_count_wall, "field 'mCountWall'", TextView.class);
    target.mCountComments = Utils.findRequiredViewAsType(source, R.id.event_row_count_comments, "field 'mCountComments'", TextView.class);
    target.mCountOther = Utils.findRequiredViewAsType(source, R.id.event_row_count_other, "field 'mCountOther'", TextView.class);
  }

  @Override
  public void unbind() {
    EventFragment.EventAdapter.EventViewHolder target = this.target;
    // Because target is nulled just below, a second unbind fails here instead of clearing fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEventRow = null;
    target.mAvatar = null;
    target.mOnline = null;
    target.mUserName = null;
    target.mVisiteDate = null;
    target.mCountLikes = null;
    target.mCountAnswer = null;
    target.mCountWall = null;
    target.mCountComments = null;
    target.mCountOther = null;
  }
}
