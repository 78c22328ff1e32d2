package com.dev.puer.vk_guests.models.realm_model;

import io.realm.RealmObject;

/**
 * Realm table of PR users. The code only clears it on logout.
 */
public class PRUserModel extends RealmObject {
}
