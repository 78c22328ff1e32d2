/*
 * Lets the chat list adapter hand a tapped chat to its owner.
 */
package com.dev.puer.vk_guests.fragments.game_profile.messages;

import com.dev.puer.vk_guests.models.game.chat.Chat;

public interface ChatAdapterListener {
    void onChatSelected(Chat chat);
}
