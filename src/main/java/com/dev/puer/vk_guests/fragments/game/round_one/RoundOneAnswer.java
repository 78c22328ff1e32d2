/*
 * Host contract for round one: supplies the player at an index and receives each typed answer with
 * the guest's id.
 */
package com.dev.puer.vk_guests.fragments.game.round_one;

import com.dev.puer.vk_guests.fragments.game.AnswerControl;
import com.dev.puer.vk_guests.models.game.rounds.player_info.Player;

public interface RoundOneAnswer extends AnswerControl {
    Player onNextPlayer(int index);
    void onSendAnswer(String answer, int guestId);
}
