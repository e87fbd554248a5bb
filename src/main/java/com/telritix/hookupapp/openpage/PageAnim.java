/*
 * Enumerates five constants: none, present, slide, fade and zoom.
 */
package com.telritix.hookupapp.openpage;

public enum PageAnim {
  none,
  present,
  slide,
  fade,
  zoom
}
