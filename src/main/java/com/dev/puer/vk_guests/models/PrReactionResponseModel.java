package com.dev.puer.vk_guests.models;

/**
 * Answer of set_pr_reaction (no caller).
 */
public class PrReactionResponseModel {
}
