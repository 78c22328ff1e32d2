/*
 * Adds player access and a per-user recheck of answers to the game leave and join callbacks.
 */
package com.dev.puer.vk_guests.fragments.game;

import com.dev.puer.vk_guests.models.game.rounds.player_info.Players;

public interface PlayersControl extends GameManager {
    Players getPlayers();
    void repeatCheckUserAnswers(int userId);
}
