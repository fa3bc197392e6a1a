package com.maris.util;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

public class Primitive{
  //----------------------
  /* an arrow from 'from' to 'to', its filled head head.width long and head.height wide;
     n is the shortest vector, in pixels, that gets a head */
  public static void vectorDraw(Graphics g, Point from, Point to, Dimension head, int n){
    g.drawLine(from.x, from.y, to.x, to.y);
    double dx = to.x - from.x, dy = to.y - from.y;
    double len = Math.sqrt(dx*dx + dy*dy);
    // Lines shorter than n get no head. With n > 0, this also keeps len == 0 out of the divisions
    // below.
    if(len < n)
      return;
    // This is the base of the head, head.width back from the tip along the line.
    double bx = to.x - dx*head.width/len, by = to.y - dy*head.width/len;
    // This is the perpendicular half-width: head.height/2 to each side of the base.
    double wx = -dy*head.height/(2*len), wy = dx*head.height/(2*len);
    g.fillPolygon(new int[]{to.x, (int)Math.round(bx + wx), (int)Math.round(bx - wx)},
                  new int[]{to.y, (int)Math.round(by + wy), (int)Math.round(by - wy)}, 3);
  }
}
