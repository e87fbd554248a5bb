/*
 * Carries one coin amount as a mutable String, given at construction and replaceable through the
 * setter.
 */
package com.telritix.hookupapp.event;

public class CallSpendCoinsEvent {

    private String spendCoins;

    public CallSpendCoinsEvent(String spendCoins) {
        this.spendCoins = spendCoins;
    }

    public String getSpendCoins() {
        return spendCoins;
    }

    public void setSpendCoins(String spendCoins) {
        this.spendCoins = spendCoins;
    }
}
