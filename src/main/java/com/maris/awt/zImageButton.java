package com.maris.awt;

import java.awt.Graphics;
import java.awt.Image;

/* Draws its state from a strip of four equal frames, top to bottom: normal, over, pressed, disabled. */
public class zImageButton extends zGenericButton{
  protected Image m_strip = null;
  //----------------------
  public zImageButton(Image strip){
    m_strip = strip;
  }
  //----------------------
  public void paint(Graphics g){
    int frame = isEnabled() ? m_state : DISABLED;
    // Frame k is shown by shifting the strip up k heights. The component must be exactly one frame
    // high.
    g.drawImage(m_strip, 0, -frame*size().height, this);
  }
  //----------------------
  public void update(Graphics g){
    // This skips the clearing that Component.update does; the frame covers the whole area.
    paint(g);
  }
}
