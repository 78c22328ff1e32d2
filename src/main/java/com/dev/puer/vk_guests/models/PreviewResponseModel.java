package com.dev.puer.vk_guests.models;

/**
 * Answer of set_preview_used; the app reads nothing from it.
 */
public class PreviewResponseModel {
}
