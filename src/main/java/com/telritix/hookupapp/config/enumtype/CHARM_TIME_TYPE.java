package com.telritix.hookupapp.config.enumtype;

/**
 * Charm time filter; its value is what CacheUtils stores.
 */
public enum CHARM_TIME_TYPE {
    ALL(0);

    private final int value;

    CHARM_TIME_TYPE(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
