package com.telritix.hookupapp.event;

/**
 * purchase success
 */
public class BuyCoinsSuccessEvent {
}
