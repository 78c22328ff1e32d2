package com.dev.puer.vk_guests.models;

/**
 * Request body of new_shadow/add_user (no caller).
 */
public class JsonVersionModel {
}
