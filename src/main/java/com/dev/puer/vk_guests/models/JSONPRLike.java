package com.dev.puer.vk_guests.models;

/**
 * Request body of set_pr_reaction (no caller).
 */
public class JSONPRLike {
}
