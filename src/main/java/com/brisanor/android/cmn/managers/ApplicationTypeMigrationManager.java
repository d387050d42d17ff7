package com.brisanor.android.cmn.managers;

import android.content.SharedPreferences;

/**
 * Remembers which type of application last ran on this install. Constructing a manager reads the
 * stored type (null when none is stored) and hands it to performMigration.
 */
public abstract class ApplicationTypeMigrationManager {

    private static final String APPLICATION_TYPE_KEY = "application_type";

    public enum ApplicationType {
        LIBRARY,
        VIEWER
    }

    private SharedPreferences preferences;

    public ApplicationTypeMigrationManager(SharedPreferences preferences) {
        this.preferences = preferences;
        performMigration(readApplicationType());
    }

    protected abstract void performMigration(ApplicationType storedType);

    protected void saveApplicationType(ApplicationType type) {
        preferences.edit().putString(APPLICATION_TYPE_KEY, type.name()).apply();
    }

    private ApplicationType readApplicationType() {
        String name = preferences.getString(APPLICATION_TYPE_KEY, null);
        return name != null ? ApplicationType.valueOf(name) : null;
    }
}
