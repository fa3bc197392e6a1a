/*
 * The owner paints the knob through draw and forwards the mouse to it. m_stop is the only position
 * state, and the knob's pixel place is derived from it. A press on the knob arms a drag, and each
 * drag point is projected onto the track and rounded to a stop.
 */
package com.maris.awt;

import java.awt.Component;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;

/* A knob that its owner draws and feeds the mouse to, on the track (x1,y1)-(x2,y2) with 'steps'
   intervals; it stands always at one of the stops k/steps, and posts an ACTION_EVENT to the owner
   each time a drag moves it to another stop. */
public class Slider{
  protected Image m_knob = null;
  protected int m_x1, m_y1, m_x2, m_y2;
  protected int m_steps;
  protected Component m_owner = null;
  /**
   * Stop index, 0 to m_steps; the position is m_stop/m_steps.
   */
  protected int m_stop = 0;
  protected boolean m_visible = false;
  protected boolean m_enabled = true;
  protected boolean m_drag = false;
  //----------------------
  public Slider(Image knob, int x1, int y1, int x2, int y2, int steps, Component owner){
    m_knob = knob;
    m_x1 = x1;
    m_y1 = y1;
    m_x2 = x2;
    m_y2 = y2;
    m_steps = steps;
    m_owner = owner;
  }
  //----------------------
  public void setPosition(double pos){
    // Clamps to 0..1, then rounds to the nearest stop: with 12 steps, 0.1666 gives 1.9992, so stop
    // 2.
    m_stop = (int)Math.round(Math.min(Math.max(pos, 0.0), 1.0)*m_steps);
  }
  //----------------------
  public double getPosition(){
    return (double)m_stop/m_steps;
  }
  //----------------------
  public void show(){
    m_visible = true;
  }
  //----------------------
  public void enable(){
    m_enabled = true;
  }
  //----------------------
  public void disable(){
    m_enabled = false;
  }
  //----------------------
  public boolean isEnabled(){
    return m_enabled;
  }
  //----------------------
  private int knobX(){
    // Centres the knob on the track point at the current fraction: for track x 346 to 495 at half
    // way, 346 + round(74.5) = 421, less half a 10-pixel knob gives 416.
    return m_x1 + (int)Math.round((m_x2 - m_x1)*getPosition()) - m_knob.getWidth(m_owner)/2;
  }
  //----------------------
  private int knobY(){
    return m_y1 + (int)Math.round((m_y2 - m_y1)*getPosition()) - m_knob.getHeight(m_owner)/2;
  }
  //----------------------
  public void draw(Graphics g){
    if(m_visible)
      g.drawImage(m_knob, knobX(), knobY(), m_owner);
  }
  //----------------------
  public boolean inside(int x, int y){
    return x >= knobX() && x < knobX() + m_knob.getWidth(m_owner)
        && y >= knobY() && y < knobY() + m_knob.getHeight(m_owner);
  }
  //----------------------
  public void mouseDown(int x, int y){
    m_drag = m_enabled && inside(x, y);
  }
  //----------------------
  public void mouseDrag(int x, int y){
    if(!m_drag || !m_enabled)
      return;
    int dx = m_x2 - m_x1, dy = m_y2 - m_y1;
    int stop = m_stop;
    // Projects onto the track as the dot product with the track vector over its squared length, 0
    // at the start and 1 at the end, clamped beyond. For track 346..495, x 420 gives 74*149/22201
    // = 0.497, which is stop 6 of 12.
    setPosition((double)((x - m_x1)*dx + (y - m_y1)*dy)/(dx*dx + dy*dy));
    // Posts only when the stop changes, so motion within one stop sends nothing.
    if(m_stop != stop)
      m_owner.postEvent(new Event(this, Event.ACTION_EVENT, this));
  }
  //----------------------
  public void mouseMove(int x, int y){
    // Any move ends the drag.
    m_drag = false;
  }
}
