/*
 * Callback contract for setting a player's left status and checked answer, by player id.
 */
package com.dev.puer.vk_guests.fragments.game;

public interface PlayerStatusManager {
    void setPlayerStatus(int playerId, boolean hasLeft);
    void setCheckedAnswer(int playerId);
}
