package com.dev.puer.vk_guests.models;

/**
 * Request body of add_balance (no caller sets anything).
 */
public class AddBalanceModel {
}
