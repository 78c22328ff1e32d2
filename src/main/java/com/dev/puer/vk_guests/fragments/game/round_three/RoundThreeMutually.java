package com.dev.puer.vk_guests.fragments.game.round_three;

import com.dev.puer.vk_guests.fragments.game.AnswerControl;

/**
 * Round three callbacks, each keyed by a player id.
 */
public interface RoundThreeMutually extends AnswerControl {
    void displayGameMutually(int guestId);

    void onSendUserMutually(int guestId);
}
