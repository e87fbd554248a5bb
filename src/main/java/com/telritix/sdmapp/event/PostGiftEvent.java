/*
 * Carries a gift type as an event payload, fixed at construction.
 */
package com.telritix.sdmapp.event;

public class PostGiftEvent {

    private int giftType;

    public PostGiftEvent(int giftType) {
        this.giftType = giftType;
    }

    public int getGiftType() {
        return giftType;
    }

}
