package com.brisanor.android.lcmn.models.database;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table SUBSCRIPTION.
 */
public class Subscription {

    private Long id;

    private String productIdentifier;

    private Integer type;

    private Boolean clearedForSale;

    private Boolean deletedLogical;

    private long fkPriceId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SubscriptionDao myDao;

    private List<SubscriptionInterval> intervals;

    public Subscription() {
    }

    public Subscription(Long id) {
        this.id = id;
    }

    public Subscription(Long id, String productIdentifier, Integer type, Boolean clearedForSale, Boolean deletedLogical, long fkPriceId) {
        this.id = id;
        this.productIdentifier = productIdentifier;
        this.type = type;
        this.clearedForSale = clearedForSale;
        this.deletedLogical = deletedLogical;
        this.fkPriceId = fkPriceId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSubscriptionDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProductIdentifier() {
        return productIdentifier;
    }

    public void setProductIdentifier(String productIdentifier) {
        this.productIdentifier = productIdentifier;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Boolean getClearedForSale() {
        return clearedForSale;
    }

    public void setClearedForSale(Boolean clearedForSale) {
        this.clearedForSale = clearedForSale;
    }

    public Boolean getDeletedLogical() {
        return deletedLogical;
    }

    public void setDeletedLogical(Boolean deletedLogical) {
        this.deletedLogical = deletedLogical;
    }

    public long getFkPriceId() {
        return fkPriceId;
    }

    public void setFkPriceId(long fkPriceId) {
        this.fkPriceId = fkPriceId;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<SubscriptionInterval> getIntervals() {
        if (intervals == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SubscriptionIntervalDao targetDao = daoSession.getSubscriptionIntervalDao();
            List<SubscriptionInterval> intervalsNew = targetDao._querySubscription_Intervals(id);
            synchronized (this) {
                if(intervals == null) {
                    intervals = intervalsNew;
                }
            }
        }
        return intervals;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetIntervals() {
        intervals = null;
    }

    // KEEP METHODS - put your custom methods here

    public void setTypeEnum(SubscriptionType type) {
        this.type = type.toInt();
    }
    // KEEP METHODS END
}
