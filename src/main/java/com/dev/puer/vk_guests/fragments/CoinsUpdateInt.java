/*
 * Callback with a single method that receives a coin count.
 */
package com.dev.puer.vk_guests.fragments;

public interface CoinsUpdateInt {
    void updateToolbarCoins(int coins);
}
