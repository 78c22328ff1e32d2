package com.dev.puer.vk_guests.models;

/**
 * Answer of add_balance (nothing is read).
 */
public class AddBalanceResponseModel {
}
