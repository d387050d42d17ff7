package com.brisanor.android.lcmn.models.database.migration;

import android.database.sqlite.SQLiteDatabase;

/**
 * One schema step. Subclasses are named DatabaseMigrationHelper&lt;from version&gt; and are created
 * by reflection, so they need a public no-argument constructor.
 */
public abstract class AbstractMigrationHelper {

    public abstract void onUpgrade(SQLiteDatabase db);
}
