package com.telritix.hookupapp.event;

/**
 * upload head image
 */
public class UploadHeadImageEvent {
}
