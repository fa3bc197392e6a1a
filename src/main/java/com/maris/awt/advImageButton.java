/*
 * A press posts at once and starts a zTimer ticking every m_repeat ms. timerAction counts ticks
 * and posts only once m_ticks*m_repeat reaches m_delay. Release, exit and disable stop the timer.
 */
package com.maris.awt;

import com.maris.util.zITimerListener;
import com.maris.util.zTimer;

import java.awt.Event;
import java.awt.Image;

/* Posts its action when pressed, then, while held, again after m_delay ms and every m_repeat ms. */
public class advImageButton extends zImageButton implements zITimerListener{
  protected int m_delay;
  protected int m_repeat;
  protected int m_ticks = 0;
  /**
   * Volatile because the timer thread reads it in timerAction while the event thread replaces it.
   */
  protected volatile zTimer m_timer = null;
  //----------------------
  public advImageButton(Image strip, int delay, int repeat){
    super(strip);
    m_delay = delay;
    m_repeat = repeat;
  }
  //----------------------
  public void stop(){
    // Cleared before stopping, so a late tick from the old timer fails the t == m_timer check.
    zTimer t = m_timer;
    m_timer = null;
    if(t != null)
      t.stop();
  }
  //----------------------
  public void timerAction(zTimer t){
    // With delay 500 and repeat 100, ticks 1 to 4 post nothing, and tick 5 and each later one
    // post.
    if(t == m_timer && ++m_ticks*m_repeat >= m_delay)
      postAction();
  }
  //----------------------
  public void disable(){
    stop();
    super.disable();
  }
  //----------------------
  public boolean mouseDown(Event e, int x, int y){
    super.mouseDown(e, x, y);
    if(m_state == PRESSED){
      stop();
      m_ticks = 0;
      m_timer = new zTimer(this, m_repeat);
      m_timer.start();
      postAction();
    }
    return true;
  }
  //----------------------
  public boolean mouseUp(Event e, int x, int y){
    stop();
    setState(inside(x, y) ? OVER : NORMAL);
    return true;
  }
  //----------------------
  public boolean mouseExit(Event e, int x, int y){
    stop();
    return super.mouseExit(e, x, y);
  }
}
