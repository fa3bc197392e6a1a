/*
 * Each test opens the page, waits until start-up has shown the controls, and ends by posting a
 * window-closing event. Sim1's private fields are read by name through reflection. The controls
 * are driven by posting mouse events to the system event queue, and each post waits until the
 * queue has handled it, so assertions see the handled state.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.maris.awt.Slider;
import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/* Sim1 used as a user does: the page opened through AppletViewer, the mouse on its controls. */
public class Sim1Test{
  /**
   * Searched for trace colours.
   */
  private final static Rectangle GRAPH = new Rectangle(0, 0, 241, 278);  /* the graph buffer */
  private Applet applet;
  private Frame frame;

  @Before
  public void open() throws Exception{
    applet = AppletViewer.open("web/Sim1.html");
    frame = (Frame)applet.getParent();
    // Start-up counts as done once cleartrace exists and shows and bw is still disabled; it may
    // take 10 s at most.
    waitFor(() -> get("cleartrace") != null && control("cleartrace").isVisible() && !control("bw").isEnabled(), 10000);
  }

  @After
  public void close() throws Exception{
    // A test may already have closed the window; in that case no second closing event is posted.
    if(frame.isDisplayable())
      post(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
  }

  private Object get(String name){
    try{
      Field f = Sim1.class.getDeclaredField(name);
      f.setAccessible(true);
      return f.get(applet);
    }catch(ReflectiveOperationException ex){
      // A misspelt field name fails the test rather than returning null.
      throw new AssertionError(ex);
    }
  }

  private double num(String name){
    return ((Number)get(name)).doubleValue();
  }

  private Component control(String name){
    return (Component)get(name);
  }

  private void post(AWTEvent e) throws Exception{
    Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(e);
    // The empty task runs only after the events queued before it are dispatched, so the posted
    // event has been handled on return.
    EventQueue.invokeAndWait(() -> {});
  }

  private void mouse(Component c, int id, int x, int y) throws Exception{
    // Drags carry the button-1 down mask; presses and releases carry none.
    int mask = id == MouseEvent.MOUSE_DRAGGED ? InputEvent.BUTTON1_DOWN_MASK : 0;
    post(new MouseEvent(c, id, System.currentTimeMillis(), mask, x, y, 1, false, MouseEvent.BUTTON1));
  }

  private void click(String name) throws Exception{
    // (5, 5) lies inside the button, so the release counts as a click.
    mouse(control(name), MouseEvent.MOUSE_PRESSED, 5, 5);
    mouse(control(name), MouseEvent.MOUSE_RELEASED, 5, 5);
  }

  private void drag(int x1, int y1, int x2, int y2) throws Exception{
    // A single drag event jumps straight from the press point to the end point.
    mouse(applet, MouseEvent.MOUSE_PRESSED, x1, y1);
    mouse(applet, MouseEvent.MOUSE_DRAGGED, x2, y2);
    mouse(applet, MouseEvent.MOUSE_RELEASED, x2, y2);
  }

  private static void waitFor(BooleanSupplier done, long ms) throws Exception{
    long end = System.currentTimeMillis() + ms;
    while(!done.getAsBoolean()){
      // Polls every 20 ms and fails once the deadline has passed.
      assertTrue("timed out", System.currentTimeMillis() < end);
      Thread.sleep(20);
    }
  }

  private void assertEnabled(String... names){
    for(String name : names)
      assertTrue(name, control(name).isEnabled());
  }

  private void assertDisabled(String... names){
    for(String name : names)
      assertFalse(name, control(name).isEnabled());
  }

  private void assertSliders(boolean enabled){
    for(String name : new String[]{"sdPos", "sdVel", "sdAcl"})
      assertEquals(name, enabled, ((Slider)get(name)).isEnabled());
  }

  /* whether the area of the image holds a pixel of that colour */
  private static boolean holds(Object image, Rectangle area, Color color){
    for(int x = area.x; x < area.x + area.width; x++)
      for(int y = area.y; y < area.y + area.height; y++)
        if(((BufferedImage)image).getRGB(x, y) == color.getRGB())
          return true;
    return false;
  }

  private void assertMotion(){
    double t = num("m_currTime");
    // The current values must follow x = x0 + v0 t + a t^2/2 and v = v0 + a t to within 1e-9.
    assertEquals(num("m_pos") + num("m_vel")*t + num("m_acl")*t*t/2, num("m_currPos"), 1e-9);
    assertEquals(num("m_vel") + num("m_acl")*t, num("m_currVel"), 1e-9);
  }

  @Test
  public void startUpLoadsTheMediaThenShowsTheControlsAndStartValues(){
    assertEquals(9, num("m_loadProgress"), 0);
    for(String name : new String[]{"Start", "Pause", "Init", "bw", "fw", "cleartrace"})
      assertTrue(name, control(name).isVisible());
    assertEnabled("Start", "Init", "fw", "cleartrace");
    assertDisabled("Pause", "bw");
    assertEquals(0, num("m_pos"), 0);
    assertEquals(0, num("m_vel"), 0);
    assertEquals(2, num("m_acl"), 0);
    assertTrue(holds(get("backBuffer"), new Rectangle(426, 85, 40, 215), Color.black));
  }

  @Test
  public void startRunsToTheEndOfTheTrackAndDrawsTheTraces() throws Exception{
    click("Start");
    waitFor(() -> !(Boolean)get("isRun"), 15000);
    double t = num("m_currTime");
    // IEEEremainder gives the distance to the nearest multiple of 0.05, so the clock stopped on a
    // whole step.
    assertEquals(0, Math.IEEEremainder(t, 0.05), 1e-9);
    assertMotion();
    assertTrue(num("m_currPos") >= 30);
    // With start values 0, 0 and 2 the position is t^2, and the run ends on the first step at or
    // past 30, so the step before it lies below 30: t = 5.5 gives 30.25, while 5.45 gives 29.7025.
    assertTrue((t - 0.05)*(t - 0.05) < 30);
    assertDisabled("Start", "Pause", "fw");
    assertEnabled("bw");
    for(Color trace : new Color[]{Color.black, Color.blue, Color.red})
      assertTrue(holds(get("graphBuffer"), GRAPH, trace));
  }

  @Test
  public void pauseStopsTheClock() throws Exception{
    click("Start");
    // Waits until the clock has run a few steps.
    waitFor(() -> num("m_currTime") > 0.2, 5000);
    click("Pause");
    double t = num("m_currTime");
    Thread.sleep(300);
    assertEquals(t, num("m_currTime"), 0);
    assertEnabled("Start", "fw", "bw");
    assertDisabled("Pause");
  }

  @Test
  public void stepsGoOneAClickAndRepeatWhileHeld() throws Exception{
    for(int i = 0; i < 3; i++)
      click("fw");
    // Three steps of 0.05.
    assertEquals(0.15, num("m_currTime"), 1e-9);
    assertMotion();
    // The sliders are locked while the clock is past zero.
    assertSliders(false);
    for(int i = 0; i < 3; i++){
      // bw stays enabled until time is back at zero.
      assertEnabled("bw");
      click("bw");
    }
    assertEquals(0, num("m_currTime"), 1e-9);
    assertDisabled("bw");
    // Held for 800 ms, fw must repeat past three steps; after release the clock must stay put.
    mouse(control("fw"), MouseEvent.MOUSE_PRESSED, 5, 5);
    Thread.sleep(800);
    mouse(control("fw"), MouseEvent.MOUSE_RELEASED, 5, 5);
    double t = num("m_currTime");
    assertTrue(String.valueOf(t), t > 0.15);
    Thread.sleep(200);
    assertEquals(t, num("m_currTime"), 0);
    mouse(control("bw"), MouseEvent.MOUSE_PRESSED, 5, 5);
    // Held, bw steps back until it disables itself at time 0.
    waitFor(() -> !control("bw").isEnabled(), 5000);
    mouse(control("bw"), MouseEvent.MOUSE_RELEASED, 5, 5);
    assertEquals(0, num("m_currTime"), 1e-9);
  }

  @Test
  public void initGoesBackToTheStartWithTheSlidersValues() throws Exception{
    // Drags the position knob from 371 to the track end at 495, which sets the start value 10 that
    // Init must restore.
    drag(371, 115, 495, 115);
    click("fw");
    click("fw");
    click("Init");
    assertEquals(0, num("m_currTime"), 0);
    assertEquals(10, num("m_currPos"), 0);
    assertSliders(true);
    assertEnabled("Start", "fw");
    assertDisabled("Pause", "bw");
  }

  @Test
  public void clearTracesShowsTheBackgroundInTheGraphArea() throws Exception{
    for(int i = 0; i < 5; i++)
      click("fw");
    assertTrue(holds(get("graphBuffer"), GRAPH, Color.blue));
    click("cleartrace");
    // The background colour is sampled from the back buffer.
    Color bg = new Color(((BufferedImage)get("backBuffer")).getRGB(5, 200));
    for(Color trace : new Color[]{Color.black, Color.blue, Color.red})
      assertFalse(holds(get("graphBuffer"), GRAPH, trace));
    // A graph pixel now shows that background.
    assertEquals(bg.getRGB(), ((BufferedImage)get("graphBuffer")).getRGB(120, 139));
  }

  @Test
  public void slidersSetPositionVelocityAndAcceleration() throws Exception{
    drag(371, 115, 495, 115);
    // The velocity knob is dragged left, to -5.
    drag(421, 221, 340, 221);
    // The acceleration knob is dragged to 0.
    drag(495, 310, 420, 310);
    assertEquals(10, num("m_pos"), 0);
    assertEquals(-5, num("m_vel"), 0);
    assertEquals(0, num("m_acl"), 0);
    assertEquals(10, num("m_currPos"), 0);
    assertEquals(-30, num("lenVx"), 0);
    assertEquals(0, num("lenAx"), 0);
    // A 25-pixel drag to the left lowers acceleration by one 0.5 step.
    drag(420, 310, 395, 310);
    assertEquals(-0.5, num("m_acl"), 0);
    assertEquals(-15, num("lenAx"), 0);
  }

  @Test
  public void theHandCursorShowsOverEnabledControlsOnly() throws Exception{
    Robot robot = new Robot();
    Point at = applet.getLocationOnScreen();
    // Each row holds x and y relative to the applet, then the cursor the frame must show there.
    int[][] moves = {{50, 380, Frame.HAND_CURSOR}, {150, 380, Frame.DEFAULT_CURSOR},
                     {371, 115, Frame.HAND_CURSOR}, {5, 200, Frame.DEFAULT_CURSOR}};
    for(int[] move : moves){
      robot.mouseMove(at.x + move[0], at.y + move[1]);
      // The Robot moves the real pointer, so the cursor is checked by polling.
      waitFor(() -> frame.getCursorType() == move[2], 2000);
    }
  }

  @Test
  public void closingTheWindowStopsARunningTimer() throws Exception{
    click("Start");
    waitFor(() -> num("m_currTime") > 0.1, 5000);
    // Closing runs AppletViewer's handler: stop, destroy, then dispose.
    close();
    double t = num("m_currTime");
    Thread.sleep(300);
    // The clock must no longer advance once the window has closed.
    assertEquals(t, num("m_currTime"), 0);
    assertNull(get("timer"));
    assertFalse(frame.isDisplayable());
  }
}
