package com.telritix.hookupapp.config.enumtype;

/**
 * Browse sort order; its value is stored by CacheUtils and sent as "ob".
 */
public enum ORDER_BY_TYPE {
    NEWEST(1), DISTANCE(2), LAST_ONLINE(3);

    private final int value;

    ORDER_BY_TYPE(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
