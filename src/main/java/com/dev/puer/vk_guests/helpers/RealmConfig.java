/*
 * Keeps one lazily opened Realm for the app. getInstance opens it on first use, and resetRealm
 * closes it and drops the holder so that the next getInstance opens a new one.
 */
package com.dev.puer.vk_guests.helpers;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public final class RealmConfig {

	private Realm mRealm;

	private static RealmConfig sInstance;

	private RealmConfig() {}

	public static RealmConfig getInstance() {
		if (sInstance == null) {
			sInstance = new RealmConfig();
			sInstance.setRealmConfig();
		}
		return sInstance;
	}

	private void setRealmConfig() {
		try{
			mRealm = Realm.getDefaultInstance();
		}
		catch(Exception e){
			// Used when the default instance can't be opened. This config deletes the database
			// when a migration is needed, and it is compacted before being opened.
			RealmConfiguration config = new RealmConfiguration.Builder()
					.deleteRealmIfMigrationNeeded()
					.build();
			Realm.compactRealm(config);
			mRealm = Realm.getInstance(config);
		}
	}

    public Realm getRealm() {
		return mRealm;
	}

	public void resetRealm() {
		mRealm.close();
		sInstance = null;
	}
}
