/*
 * Declares an interface with no methods, so implementing it requires nothing.
 */
package com.dev.puer.vk_guests.fragments.game;

public interface AnswerControl {
}
