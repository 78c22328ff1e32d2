package com.dev.puer.vk_guests.models.realm_model;

import io.realm.RealmObject;

/**
 * Realm table of photo statuses. The code only clears it on logout.
 */
public class PhotoStatus extends RealmObject {
}
