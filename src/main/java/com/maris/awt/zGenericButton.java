package com.maris.awt;

import java.awt.Canvas;
import java.awt.Event;

/* A button's state and mouse; a click posts an ACTION_EVENT whose arg is the button.
   Mouse moves are left to Component's mouseMove, which passes them on to the parent. */
public class zGenericButton extends Canvas{
  protected final static int NORMAL = 0;
  protected final static int OVER = 1;
  protected final static int PRESSED = 2;
  protected final static int DISABLED = 3;
  protected int m_state = NORMAL;
  /* kept here, as a disabled peer would drop the mouse moves that go on to the parent */
  protected boolean m_enabled = true;
  //----------------------
  protected void setState(int state){
    m_state = state;
    repaint();
  }
  //----------------------
  protected void postAction(){
    // The arg is the button itself, so the owner's action() tells buttons apart by arg.
    postEvent(new Event(this, Event.ACTION_EVENT, this));
  }
  //----------------------
  public boolean isEnabled(){
    return m_enabled;
  }
  //----------------------
  public void enable(){
    m_enabled = true;
    repaint();
  }
  //----------------------
  public void disable(){
    m_enabled = false;
    // Leaving PRESSED means a later release posts nothing.
    setState(NORMAL);
  }
  //----------------------
  public boolean mouseEnter(Event e, int x, int y){
    setState(OVER);
    // Returning false leaves the event unhandled, so it goes on to the parent as well.
    return false;
  }
  //----------------------
  public boolean mouseExit(Event e, int x, int y){
    setState(NORMAL);
    return false;
  }
  //----------------------
  public boolean mouseDown(Event e, int x, int y){
    // When disabled, the press is still consumed but the state stays as it is.
    if(isEnabled())
      setState(PRESSED);
    return true;
  }
  //----------------------
  public boolean mouseUp(Event e, int x, int y){
    // This is read before setState changes m_state. It is a click only if the press began on this
    // button and the release is inside it.
    boolean click = m_state == PRESSED && inside(x, y);
    setState(inside(x, y) ? OVER : NORMAL);
    if(click)
      postAction();
    return true;
  }
}
