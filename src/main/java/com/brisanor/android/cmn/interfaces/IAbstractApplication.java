/*
 * Application contract: find an entity by its class and share one preferences store.
 */
package com.brisanor.android.cmn.interfaces;

import android.content.SharedPreferences;

public interface IAbstractApplication {

    <T extends IAbstractApplicationEntity> T getEntity(Class<T> type);
    SharedPreferences getSharedPreferences();
}
