package com.dev.puer.vk_guests.fragments.game_profile.messages;

import com.dev.puer.vk_guests.models.game.chat.Chat;

/**
 * Implemented by the host activity: opens the messages of the chat picked in GameChatFragment.
 */
public interface GameMessagesListener {
    void replaceGameMessages(Chat chat);
}
