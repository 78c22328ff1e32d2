/*
 * Writes and deletes guest and photo records in the Realm that RealmConfig holds. Every public
 * method first checks that the Realm exists and is open; if it isn't, the method only shows an
 * error toast. Otherwise it either builds a GuestsRealmModel and passes it to copyToRealmOrUpdate,
 * which wraps the write in its own transaction, or deletes a whole table inside
 * executeTransaction. The add methods differ in how they obtain the id and date and in the other
 * and from flags they set.
 */
package com.dev.puer.vk_guests.helpers;

import android.widget.Toast;

import com.dev.puer.vk_guests.R;
import com.dev.puer.vk_guests.application.App;
import com.dev.puer.vk_guests.models.NotifGuest;
import com.dev.puer.vk_guests.models.new_guests.CommonFriends;
import com.dev.puer.vk_guests.models.realm_model.GuestsRealmModel;
import com.dev.puer.vk_guests.models.realm_model.RealmPhotoModel;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;

public class RealmHelper implements RealmHelperInterface {

    /**
     * Read once, when the helper is created. After RealmConfig.resetRealm this reference still
     * points at the closed Realm, so the isClosed checks below show the error toast and write
     * nothing.
     */
    private Realm mRealm = RealmConfig.getInstance().getRealm();

    @Override
    public void copyToRealmOrUpdate(RealmObject object) {
        if (mRealm == null || mRealm.isClosed()) Toast.makeText(App.getAppContext(), App.getAppContext().getResources().getString(R.string.err_realm_closed, 1), Toast.LENGTH_SHORT).show();
        else {
            // Upserts by primary key, so an object whose key already exists replaces the stored
            // row, including any fields the caller left at the model's defaults.
            mRealm.beginTransaction();
            mRealm.copyToRealmOrUpdate(object);
            mRealm.commitTransaction();
        }
    }

    @Override
    public void copyToRealm(RealmObject object) {
        if (mRealm == null || mRealm.isClosed()) Toast.makeText(App.getAppContext(), App.getAppContext().getResources().getString(R.string.err_realm_closed, 2), Toast.LENGTH_SHORT).show();
        else {
            mRealm.beginTransaction();
            mRealm.copyToRealm(object);
            mRealm.commitTransaction();
        }
    }

    @Override
    public void saveGuests(GuestsRealmModel tempGuest, RealmResults<GuestsRealmModel> guests) {
        if (mRealm == null || mRealm.isClosed()) Toast.makeText(App.getAppContext(), App.getAppContext().getResources().getString(R.string.err_realm_closed, 3), Toast.LENGTH_SHORT).show();
        else {
            for (int i = 0; i < guests.size(); i++) {
                if (tempGuest.getId().equals(guests.get(i).getId())) {
                    GuestsRealmModel guest = new GuestsRealmModel();

                    guest.setLastName(tempGuest.getLastName());
                    guest.setOnline(tempGuest.getOnline());
                    guest.setFirstName(tempGuest.getFirstName());
                    guest.setPhoto100(tempGuest.getPhoto100());
                    guest.setSex(tempGuest.getSex());
                    guest.setDate(guests.get(i).getDate());
                    guest.setId(guests.get(i).getId());
                    guest.setFrom(guests.get(i).getFrom());
                    guest.setOther(guests.get(i).getOther());
                    guest.setMentions(guests.get(i).getMentions());
                    guest.setLikes(guests.get(i).getLikes());
                    guest.setComents(guests.get(i).getComents());
                    guest.setWall(guests.get(i).getWall());

                    // The upsert opens its own transaction, and Realm doesn't allow nested
                    // transactions, so this call must not run while another transaction is open on
                    // the same Realm.
                    copyToRealmOrUpdate(guest);
                }
            }
        }
    }

    @Override
    public void addGuestPartToRealm(CommonFriends guestsRealm) {
        if (mRealm == null || mRealm.isClosed()) Toast.makeText(App.getAppContext(), App.getAppContext().getResources().getString(R.string.err_realm_closed, 4), Toast.LENGTH_SHORT).show();
        else {
            GuestsRealmModel guest = new GuestsRealmModel();

            // The id and date arrive as strings and are parsed here, so a non-numeric value throws
            // NumberFormatException before any write. When an existing guest is overwritten,
            // fields not set here are stored with the new model's defaults.
            guest.setId(Integer.parseInt(guestsRealm.getId()));
            guest.setDate(Long.parseLong(guestsRealm.getDate()));
            guest.setOther(1);
            // Only this path sets from to 1; the top, message and notification paths all set it to
            // 0.
            guest.setFrom(1);

            copyToRealmOrUpdate(guest);
        }
    }

    @Override
    public void addTopGuestPartToRealm(CommonFriends guestsRealm) {
        if (mRealm == null || mRealm.isClosed()) Toast.makeText(App.getAppContext(), App.getAppContext().getResources().getString(R.string.err_realm_closed, 5), Toast.LENGTH_SHORT).show();
        else {
            GuestsRealmModel guest = new GuestsRealmModel();

            guest.setId(Integer.parseInt(guestsRealm.getId()));
            guest.setDate(Long.parseLong(guestsRealm.getDate()));
            guest.setOther(1);
            guest.setFrom(0);

            copyToRealmOrUpdate(guest);
        }
    }

    @Override
    public void addMessageGuestPartToRealm(CommonFriends guestsRealm) {
        if (mRealm == null || mRealm.isClosed()) Toast.makeText(App.getAppContext(), App.getAppContext().getResources().getString(R.string.err_realm_closed, 6), Toast.LENGTH_SHORT).show();
        else {
            GuestsRealmModel guest = new GuestsRealmModel();

            guest.setId(Integer.valueOf(guestsRealm.getId()));
            guest.setDate(Long.parseLong(guestsRealm.getDate()));
            guest.setOther(1);
            guest.setFrom(0);

            copyToRealmOrUpdate(guest);
        }
    }

    @Override
    public void addNotifGuestPartToRealm(NotifGuest guestsRealm) {
        if (mRealm == null || mRealm.isClosed()) Toast.makeText(App.getAppContext(), App.getAppContext().getResources().getString(R.string.err_realm_closed, 7), Toast.LENGTH_SHORT).show();
        else {
            GuestsRealmModel guest = new GuestsRealmModel();

            guest.setId(guestsRealm.getId());
            guest.setDate(guestsRealm.getDate());
            // The counters are copied as given, not added to stored values, so the upsert replaces
            // the earlier counts for the same guest.
            guest.setOther(guestsRealm.getOther());
            guest.setWall(guestsRealm.getWall());
            guest.setLikes(guestsRealm.getLikes());
            guest.setComents(guestsRealm.getComents());
            guest.setMentions(guestsRealm.getMentions());
            guest.setFrom(0);

            copyToRealmOrUpdate(guest);
        }
    }

    @Override
    public void clearGuests() {
        if (mRealm == null || mRealm.isClosed()) Toast.makeText(App.getAppContext(), App.getAppContext().getResources().getString(R.string.err_realm_closed, 8), Toast.LENGTH_SHORT).show();
        else {
            // executeTransaction commits the deletion of every GuestsRealmModel row, or cancels it
            // if the block throws.
            mRealm.executeTransaction(realm -> {
                RealmResults<GuestsRealmModel> guestsRealmModels = realm.where(GuestsRealmModel.class).findAll();
                guestsRealmModels.deleteAllFromRealm();
            });
        }
    }

    @Override
    public void deleteRealmPhotoModel() {
        if (mRealm == null || mRealm.isClosed()) Toast.makeText(App.getAppContext(), App.getAppContext().getResources().getString(R.string.err_realm_closed, 9), Toast.LENGTH_SHORT).show();
        else {
            // Same pattern applied to the RealmPhotoModel table; guest records are left untouched.
            mRealm.executeTransaction(realm -> {

                RealmResults<RealmPhotoModel> tables = realm.where(RealmPhotoModel.class).findAll();
                tables.deleteAllFromRealm();

            });
        }
    }
}
