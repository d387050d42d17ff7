package com.brisanor.android.lcmn.models.database;

/**
 * Type of a subscription, stored in Subscription.type. The market durations ONE_WEEK..ONE_YEAR
 * form one range of codes; PRINT lies outside it.
 */
public enum SubscriptionType {
    PRINT(0),
    ONE_WEEK(1),
    ONE_MONTH(2),
    TWO_MONTHS(3),
    THREE_MONTHS(4),
    SIX_MONTHS(5),
    ONE_YEAR(6);

    private final int value;

    SubscriptionType(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }

    /**
     * Returns null for a code that no constant has.
     */
    public static SubscriptionType fromInt(int value) {
        for (SubscriptionType constant : values()) {
            if (constant.value == value) {
                return constant;
            }
        }
        return null;
    }
}
