/*
 * Gives each database session its own DownloadedPublicationDao. The constructor copies the shared
 * DAO configuration from DaoMaster, attaches an identity scope of the requested type to the copy,
 * and registers the DAO for the DownloadedPublication entity. clear() empties only that scope's
 * cache.
 */
package com.brisanor.android.ve.models.database;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig downloadedPublicationDaoConfig;

    private final DownloadedPublicationDao downloadedPublicationDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The lookup depends on DaoMaster's constructor having registered
        // DownloadedPublicationDao, or clone throws. Cloning keeps the identity scope per session
        // instead of setting it on the map that every session shares.
        downloadedPublicationDaoConfig = daoConfigMap.get(DownloadedPublicationDao.class).clone();
        downloadedPublicationDaoConfig.initIdentityScope(type);

        downloadedPublicationDao = new DownloadedPublicationDao(downloadedPublicationDaoConfig, this);

        registerDao(DownloadedPublication.class, downloadedPublicationDao);
    }

    public void clear() {
        downloadedPublicationDaoConfig.getIdentityScope().clear();
    }

    public DownloadedPublicationDao getDownloadedPublicationDao() {
        return downloadedPublicationDao;
    }

}
