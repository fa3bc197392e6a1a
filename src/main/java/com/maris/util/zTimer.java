package com.maris.util;

/* Calls its listener's timerAction every m_delay ms, from start() until stop(). */
public class zTimer implements Runnable{
  private zITimerListener m_listener = null;
  private int m_delay;
  private volatile Thread m_thread = null;
  //----------------------
  public zTimer(zITimerListener l, int ms){
    m_listener = l;
    m_delay = ms;
  }
  //----------------------
  public void start(){
    // Starting again replaces m_thread, so a thread already running ends after its current sleep.
    m_thread = new Thread(this);
    m_thread.start();
  }
  //----------------------
  /* does not wait for the thread: it may be called from timerAction itself */
  public void stop(){
    m_thread = null;
  }
  //----------------------
  public void run(){
    Thread me = Thread.currentThread();
    // stop() or a later start() changes m_thread, and that ends this loop.
    while(m_thread == me){
      try{
        Thread.sleep(m_delay);
      }catch(InterruptedException ex){
        return;
      }
      // The check is repeated after the sleep, so a stop() during the sleep stops the next call.
      if(m_thread == me)
        m_listener.timerAction(this);
    }
  }
}
