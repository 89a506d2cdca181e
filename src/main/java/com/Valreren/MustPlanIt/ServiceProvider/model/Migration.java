/*
 * Realm migration hook that logs the old and new schema versions and makes no schema change.
 */
package com.Valreren.MustPlanIt.ServiceProvider.model;

import android.util.Log;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

public class Migration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

        Log.e("TAG",oldVersion+"-"+newVersion);

        realm.getSchema();
        if (oldVersion == 0) {
            oldVersion++;
        }

    }
}
