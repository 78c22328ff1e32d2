package com.dev.puer.vk_guests.fragments.game;

/**
 * Callbacks the game invokes when a player leaves, rejoins or leaves after the start.
 */
public interface GameManager {
    //область методов, вызываемых в игре
    void onLeaveGame();
    void onJoinAfterLeave();
    void onLeaveAfterStart();
}
