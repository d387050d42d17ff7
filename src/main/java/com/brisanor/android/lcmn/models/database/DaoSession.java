/*
 * Groups one instance of each of the seven DAOs over a single database, each DAO with its own
 * cache of loaded entities. The constructor copies every DaoConfig from the map built by DaoMaster
 * and gives each copy an identity scope of the requested type. It then builds the DAO on that copy
 * and registers it under its entity class, so AbstractDaoSession's generic methods can find it.
 * Because the configs are clones, two sessions do not share a cache, and clear() empties only this
 * session's caches.
 */
package com.brisanor.android.lcmn.models.database;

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

    /**
     * The configs are kept after construction so clear() can still reach each DAO's identity
     * scope.
     */
    private final DaoConfig applicationConfigurationDaoConfig;
    private final DaoConfig deviceDaoConfig;
    private final DaoConfig priceDaoConfig;
    private final DaoConfig publicationDaoConfig;
    private final DaoConfig subscriptionDaoConfig;
    private final DaoConfig subscriptionIntervalDaoConfig;
    private final DaoConfig titleDaoConfig;

    private final ApplicationConfigurationDao applicationConfigurationDao;
    private final DeviceDao deviceDao;
    private final PriceDao priceDao;
    private final PublicationDao publicationDao;
    private final SubscriptionDao subscriptionDao;
    private final SubscriptionIntervalDao subscriptionIntervalDao;
    private final TitleDao titleDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned before initIdentityScope, so the scope set here belongs to this session only and
        // the map's config stays untouched for later sessions.
        applicationConfigurationDaoConfig = daoConfigMap.get(ApplicationConfigurationDao.class).clone();
        applicationConfigurationDaoConfig.initIdentityScope(type);

        deviceDaoConfig = daoConfigMap.get(DeviceDao.class).clone();
        deviceDaoConfig.initIdentityScope(type);

        priceDaoConfig = daoConfigMap.get(PriceDao.class).clone();
        priceDaoConfig.initIdentityScope(type);

        publicationDaoConfig = daoConfigMap.get(PublicationDao.class).clone();
        publicationDaoConfig.initIdentityScope(type);

        subscriptionDaoConfig = daoConfigMap.get(SubscriptionDao.class).clone();
        subscriptionDaoConfig.initIdentityScope(type);

        subscriptionIntervalDaoConfig = daoConfigMap.get(SubscriptionIntervalDao.class).clone();
        subscriptionIntervalDaoConfig.initIdentityScope(type);

        titleDaoConfig = daoConfigMap.get(TitleDao.class).clone();
        titleDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config is ready. Each DAO receives this session, so
        // session-level calls route back to it.
        applicationConfigurationDao = new ApplicationConfigurationDao(applicationConfigurationDaoConfig, this);
        deviceDao = new DeviceDao(deviceDaoConfig, this);
        priceDao = new PriceDao(priceDaoConfig, this);
        publicationDao = new PublicationDao(publicationDaoConfig, this);
        subscriptionDao = new SubscriptionDao(subscriptionDaoConfig, this);
        subscriptionIntervalDao = new SubscriptionIntervalDao(subscriptionIntervalDaoConfig, this);
        titleDao = new TitleDao(titleDaoConfig, this);

        // Keys are entity classes, which lets generic session calls such as insert(entity) pick
        // the right DAO from the object's class.
        registerDao(ApplicationConfiguration.class, applicationConfigurationDao);
        registerDao(Device.class, deviceDao);
        registerDao(Price.class, priceDao);
        registerDao(Publication.class, publicationDao);
        registerDao(Subscription.class, subscriptionDao);
        registerDao(SubscriptionInterval.class, subscriptionIntervalDao);
        registerDao(Title.class, titleDao);
    }

    public void clear() {
        // Discards cached entities only. Nothing in the database changes, and later loads read the
        // rows again.
        applicationConfigurationDaoConfig.getIdentityScope().clear();
        deviceDaoConfig.getIdentityScope().clear();
        priceDaoConfig.getIdentityScope().clear();
        publicationDaoConfig.getIdentityScope().clear();
        subscriptionDaoConfig.getIdentityScope().clear();
        subscriptionIntervalDaoConfig.getIdentityScope().clear();
        titleDaoConfig.getIdentityScope().clear();
    }

    /**
     * Returns the same DAO on every call, since the field is final and set once in the
     * constructor.
     */
    public ApplicationConfigurationDao getApplicationConfigurationDao() {
        return applicationConfigurationDao;
    }

    public DeviceDao getDeviceDao() {
        return deviceDao;
    }

    public PriceDao getPriceDao() {
        return priceDao;
    }

    public PublicationDao getPublicationDao() {
        return publicationDao;
    }

    public SubscriptionDao getSubscriptionDao() {
        return subscriptionDao;
    }

    public SubscriptionIntervalDao getSubscriptionIntervalDao() {
        return subscriptionIntervalDao;
    }

    public TitleDao getTitleDao() {
        return titleDao;
    }

}
