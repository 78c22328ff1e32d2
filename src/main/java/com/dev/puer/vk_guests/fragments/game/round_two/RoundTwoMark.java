package com.dev.puer.vk_guests.fragments.game.round_two;

import com.dev.puer.vk_guests.fragments.game.AnswerControl;

public interface RoundTwoMark extends AnswerControl {
    /**
     * Reports the mark given to the answer of the player with guestId.
     */
    void onSendMark(int mark, int guestId);
}
