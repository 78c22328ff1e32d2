/*
 * Binds GameChatFragment's four layout views by resource id: the empty-state layout, the chat
 * layout, the search view and the list. unbind nulls them again and throws if called a second
 * time.
 */
package com.dev.puer.vk_guests.fragments.game_profile.messages;

import android.view.View;
import android.widget.SearchView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.puer.vk_guests.R;

public class GameChatFragment_ViewBinding implements Unbinder {
  private GameChatFragment target;

  /**
   * onCreateView reaches this through ButterKnife.bind and must do so before touching any of these
   * fields.
   */
  public GameChatFragment_ViewBinding(GameChatFragment target, View source) {
    this.target = target;

    target.mChatEmpty = Utils.findRequiredViewAsType(source, R.id.chat_empty, "field 'mChatEmpty'", ConstraintLayout.class);
    target.mChat = Utils.findRequiredViewAsType(source, R.id.chat, "field 'mChat'", ConstraintLayout.class);
    target.mChatSearch = Utils.findRequiredViewAsType(source, R.id.chat_search, "field 'mChatSearch'", SearchView.class);
    target.mChatList = Utils.findRequiredViewAsType(source, R.id.chat_list, "field 'mChatList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GameChatFragment target = this.target;
    // After this, the fragment's list and search fields are null until the next bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChatEmpty = null;
    target.mChat = null;
    target.mChatSearch = null;
    target.mChatList = null;
  }
}
