package com.dev.puer.vk_guests.fragments.game_profile;

public interface GameFragmentChanger {
    /**
     * Implementers swap the shown game fragments for the one the given fragment tag names.
     */
    void changeGameFragments(String tag);
}
