package com.brisanor.android.lcmn.enums;

/**
 * How long a downloaded publication may stay unread before it is deleted. The code is the value
 * stored (as a string) under the automatic delete setting; NONE (0) keeps everything.
 */
public enum AutomaticDeleteValue {
    NONE(0),
    ONE_WEEK(1),
    ONE_MONTH(2),
    TWO_MONTH(3),
    THREE_MONTHS(4),
    SIX_MONTHS(5),
    ONE_YEAR(6);

    private final int value;

    AutomaticDeleteValue(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }

    /**
     * Returns null for a code that no constant has.
     */
    public static AutomaticDeleteValue fromInt(int value) {
        for (AutomaticDeleteValue constant : values()) {
            if (constant.value == value) {
                return constant;
            }
        }
        return null;
    }
}
