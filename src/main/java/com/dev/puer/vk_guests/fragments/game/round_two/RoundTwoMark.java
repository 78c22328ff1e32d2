package com.dev.puer.vk_guests.fragments.game.round_two;

import com.dev.puer.vk_guests.fragments.game.AnswerControl;

public interface RoundTwoMark extends AnswerControl {
    /**
     * Reports a mark of markType given to the player at place.
     */
    void onSendMark(int place, int markType);
}
