package com.telritix.hookupapp.config.enumtype;

/**
 * Levels of the city database: the value is the area_deep column and the number of path parts
 * (path ",0,country,state,city,").
 */
public enum LOCATION_UNIT_TYPE {
    Country(2), State(3), City(4);

    private final int value;

    LOCATION_UNIT_TYPE(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
