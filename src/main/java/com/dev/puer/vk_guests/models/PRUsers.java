package com.dev.puer.vk_guests.models;

/**
 * Answer of show_pr_user_info (no caller).
 */
public class PRUsers {
}
