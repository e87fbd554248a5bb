package com.telritix.hookupapp.config.payment;

/**
 * What a payment page sells: the gold subscription, coins, or both.
 */
public enum PaymentType {
    gold, coins, gold_coins
}
