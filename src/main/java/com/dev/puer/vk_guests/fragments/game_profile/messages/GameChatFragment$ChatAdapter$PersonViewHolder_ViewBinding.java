/*
 * Binds the seven row views of a chat list item to PersonViewHolder's fields by resource id, and
 * unbind sets them all back to null. The holder's constructor does this binding for each inflated
 * row. Unbind runs at most once; a second call throws.
 */
package com.dev.puer.vk_guests.fragments.game_profile.messages;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.puer.vk_guests.R;

public class GameChatFragment$ChatAdapter$PersonViewHolder_ViewBinding implements Unbinder {
  private GameChatFragment.ChatAdapter.PersonViewHolder target;

  /**
   * Every id must exist in the row layout with the stated type, otherwise the lookup throws with
   * the quoted field description.
   */
  public GameChatFragment$ChatAdapter$PersonViewHolder_ViewBinding(
      GameChatFragment.ChatAdapter.PersonViewHolder target, View source) {
    this.target = target;

    target.card = Utils.findRequiredViewAsType(source, R.id.chat_card, "field 'card'", ConstraintLayout.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.chat_card_avatar, "field 'avatar'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.chat_card_name, "field 'name'", TextView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.chat_card_info, "field 'info'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.chat_card_date, "field 'date'", TextView.class);
    target.messageAvatar = Utils.findRequiredViewAsType(source, R.id.chat_card_message_avatar, "field 'messageAvatar'", ImageView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.chat_card_message, "field 'message'", TextView.class);
  }

  @Override
  public void unbind() {
    GameChatFragment.ChatAdapter.PersonViewHolder target = this.target;
    // A cleared target means unbind already ran, so a repeated call fails instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.card = null;
    target.avatar = null;
    target.name = null;
    target.info = null;
    target.date = null;
    target.messageAvatar = null;
    target.message = null;
  }
}
