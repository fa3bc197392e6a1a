/*
 * Callback that zTimer calls on its own thread at each tick.
 */
package com.maris.util;

public interface zITimerListener{
  public void timerAction(zTimer t);
}
