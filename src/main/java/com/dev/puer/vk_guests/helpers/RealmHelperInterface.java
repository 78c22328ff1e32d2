/*
 * Lists the Realm operations that RealmHelper implements: two generic object writes, a profile
 * merge, four guest adds that differ by source, and two deletions that clear a whole table.
 */
package com.dev.puer.vk_guests.helpers;

import com.dev.puer.vk_guests.models.NotifGuest;
import com.dev.puer.vk_guests.models.new_guests.CommonFriends;
import com.dev.puer.vk_guests.models.realm_model.GuestsRealmModel;

import io.realm.RealmObject;
import io.realm.RealmResults;

interface RealmHelperInterface {
    void copyToRealmOrUpdate(RealmObject object);

    void copyToRealm(RealmObject object);

    /**
     * tempGuest supplies the profile fields, and guests supplies the stored rows, which are
     * matched against it by id.
     */
    void saveGuests(GuestsRealmModel tempGuest, RealmResults<GuestsRealmModel> guests);

    void addGuestPartToRealm(CommonFriends guestsRealm);

    void addTopGuestPartToRealm(CommonFriends guestsRealm);

    void addMessageGuestPartToRealm(CommonFriends guestsRealm);

    void addNotifGuestPartToRealm(NotifGuest guestsRealm);

    void clearGuests();

    void deleteRealmPhotoModel();
}
