/*
 * Plain holder for one row of SUBSCRIPTION_INTERVAL: an optional key, the id of the subscription
 * it belongs to and the two Date bounds, all nullable, filled through the full constructor or the
 * setters as SubscriptionIntervalDao does when reading rows.
 */
package com.brisanor.android.lcmn.models.database;

import java.util.Date;

/**
 * Entity mapped to table SUBSCRIPTION_INTERVAL.
 */
public class SubscriptionInterval {

    private Long id;

    /**
     * Holds the _id of the owning Subscription; SubscriptionIntervalDao finds a subscription's
     * intervals by matching this value.
     */
    private Long subscriptionId;

    private Date notValidBefore;

    private Date notValidAfter;

    public SubscriptionInterval() {
    }

    public SubscriptionInterval(Long id) {
        this.id = id;
    }

    public SubscriptionInterval(Long id, Long subscriptionId, Date notValidBefore, Date notValidAfter) {
        this.id = id;
        this.subscriptionId = subscriptionId;
        this.notValidBefore = notValidBefore;
        this.notValidAfter = notValidAfter;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(Long subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public Date getNotValidBefore() {
        return notValidBefore;
    }

    public void setNotValidBefore(Date notValidBefore) {
        this.notValidBefore = notValidBefore;
    }

    public Date getNotValidAfter() {
        return notValidAfter;
    }

    public void setNotValidAfter(Date notValidAfter) {
        this.notValidAfter = notValidAfter;
    }


}
