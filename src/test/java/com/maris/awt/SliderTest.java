/*
 * Drives a Slider on a horizontal track from x 346 to 495 at y 115 with a 10 by 20 knob. The owner
 * canvas records each action's argument, so counts of stop changes and posts can be compared.
 */
package com.maris.awt;

import static org.junit.Assert.assertEquals;

import com.maris.util.MMath;
import java.awt.Canvas;
import java.awt.Event;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.function.DoubleUnaryOperator;
import org.junit.Test;

public class SliderTest{
  private final List<Object> actions = new ArrayList<>();
  /**
   * Component's handleEvent passes each ACTION_EVENT to action, so every post lands in actions.
   */
  private final Canvas owner = new Canvas(){
    public boolean action(Event e, Object arg){
      actions.add(arg);
      return true;
    }
  };

  private Slider slider(int steps){
    return new Slider(new BufferedImage(10, 20, BufferedImage.TYPE_INT_RGB), 346, 115, 495, 115, steps, owner);
  }

  /* drags the knob from before the track's start to past its end: the values Sim1 reads on the way */
  private List<Double> dragAcross(int steps, DoubleUnaryOperator value){
    Slider sd = slider(steps);
    // The knob at stop 0 spans x 341 to 350, so this press arms the drag.
    sd.mouseDown(346, 115);
    List<Double> seen = new ArrayList<>();
    for(int x = 330; x <= 510; x++){
      sd.mouseDrag(x, 115);
      double v = value.applyAsDouble(sd.getPosition());
      if(seen.isEmpty() || seen.get(seen.size() - 1) != v)
        seen.add(v);
    }
    return seen;
  }

  private static List<Double> range(double from, double to, double step){
    List<Double> list = new ArrayList<>();
    for(double v = from; v <= to; v += step)
      list.add(v);
    return list;
  }

  @Test
  public void stopsGiveSim1sValuesAndEachChangePostsOneAction(){
    // 13 values mean 12 changes; the drag begins at stop 0, so starting before the track posts
    // nothing.
    assertEquals(range(-2, 10, 1), dragAcross(12, p -> Math.round(-2.0 + 12.0*p)));
    assertEquals(range(-5, 5, 0.5), dragAcross(20, p -> MMath.round(-5.0 + 10.0*p, 1)));
    assertEquals(range(-2, 2, 0.5), dragAcross(8, p -> MMath.round(-2.0 + 4.0*p, 1)));
    Slider sd = slider(12);
    // 0.1666 * 12 = 1.9992, which rounds to stop 2.
    sd.setPosition(0.1666);
    assertEquals(2.0/12.0, sd.getPosition(), 0);
    // One post per stop change over the three drags; setPosition posts nothing.
    assertEquals(12 + 20 + 8, actions.size());
  }

  @Test
  public void onlyADragFromTheKnobOfAnEnabledSliderMovesItAndPosts(){
    Slider sd = slider(12);
    // 420 misses the knob at 341..350, so this drag is ignored.
    sd.mouseDown(420, 115);
    sd.mouseDrag(495, 115);
    sd.disable();
    sd.mouseDown(346, 115);
    sd.mouseDrag(495, 115);
    sd.enable();
    sd.mouseDown(346, 115);
    // 4/149 of 12 steps is 0.32, still stop 0, so nothing is posted yet.
    sd.mouseDrag(350, 115);
    assertEquals(0.0, sd.getPosition(), 0);
    assertEquals(List.of(), actions);
    sd.mouseDrag(495, 115);
    assertEquals(1.0, sd.getPosition(), 0);
    assertEquals(List.of(sd), actions);
    // The move ends the drag, so the next drag is ignored.
    sd.mouseMove(495, 115);
    sd.mouseDrag(346, 115);
    assertEquals(1.0, sd.getPosition(), 0);
  }
}
