/*
 * Simulates one-dimensional motion at constant acceleration: a vehicle image moves along a track
 * while position, velocity and acceleration are plotted against time. init reads the page
 * parameters and starts a loader thread; run loads nine images, builds the buttons and three
 * sliders, then creates the off-screen buffers. Timer ticks and the step buttons call Forward or
 * Backward, which recompute state from the start values and the elapsed time. CalcCoords keeps a
 * previous and a current plot point per curve, so each repaint can draw a segment between them
 * into a persistent graph image. paint composes the scene in backBuffer; mouse handlers and scene
 * drawing wait until backBuffer exists.
 */
import com.maris.awt.Slider;
import com.maris.awt.advImageButton;
import com.maris.awt.zImageButton;
import com.maris.util.MMath;
import com.maris.util.Primitive;
import com.maris.util.zITimerListener;
import com.maris.util.zTimer;
import com.maris.util.zUtil;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Runnable is used for the media-loading thread started in init, and zITimerListener for the
 * timerAction ticks while the simulation runs.
 */
public class Sim1 extends Applet implements Runnable, zITimerListener{
  protected Color m_stringColor = null;
  protected Thread m_loadData = null;
  protected Graphics m_gr = null;
  private Graphics backGC = null;
  private Image backBuffer = null;
  protected  int m_loadProgress = 0;
  private Image bgImage = null;
  private Image sliderImage = null;
  private Image motoImage = null;
  private Image startImage = null;
  private Image initImage = null;
   private Image fwImage = null;
  private Image bwImage = null;
  private Image pauseImage = null;
  private Image cleartraceImage = null;
  private zImageButton Start = null;
  private zImageButton Init = null;
  private zImageButton Pause = null;
  private zImageButton cleartrace = null;
  private advImageButton fw = null;
  private advImageButton bw = null;
  private Slider sdVel = null;
  private Slider sdPos = null;
  private Slider sdAcl = null;  
  private boolean isRun = false;
  private zTimer timer = null;
  private int  iwidth,  iheight;
  private Font font12 = null;
  private Font font10 = null;
  /**
   * The graph buffer is sized to this rectangle, so points in applet coordinates are shifted by -x
   * and -y before they are drawn into it.
   */
  private final static Rectangle graphRect = new Rectangle(55,55,241,278);
  private Graphics graphGC = null;
  private Image graphBuffer = null;
  private boolean clearTraces = true;
  /**
   * Track scale in pixels per unit of position: 260/30 ≈ 8.67, so position 30 puts the vehicle 260
   * px right of xMoto.
   */
  private final static double factor = (double)260/30;
  /**
   * Time axis is 20 px per unit time; the three Y factors below work out to 2, 4 and 8 px per
   * unit.
   */
  private final static double factorX = 350/17.5;
  private final static double factorYP = 55/27.5;
  private final static double factorYV = 55/13.75;
  private final static double factorYA = 110/13.75;
  private final static int xMoto = 135;   /*moto x location*/
  private final static int yMoto = 8;     /*moto y location*/
  private int swMoto;
  private int shMoto;
  /**
   * Each Forward or Backward step changes m_currTime by this amount.
   */
  private final static double deltat = 0.05;  /*time increment*/
  /**
   * Reaching either bound ends the run through isLimitEnd.
   */
  private final static double minPos = -10.5;  /*min position*/
  private final static double maxPos = 30;      /*max position*/
  private final static int x0P = 56;            /*axes Position x0*/
  private final static int y0P = 114;           /*axes Position y0*/
  private final static int x0V = 56;            /*axes Velocity x0*/
  private final static int y0V = 222;           /*axes Velocity y0*/
  private final static int x0A = 56;            /*axes Acceleration x0*/
  private final static int y0A = 310;           /*axes Acceleration y0*/
  /**
   * Start values set by the sliders; the m_curr fields hold the state at m_currTime.
   */
  private double m_vel = 0;
  private double m_pos = 0;
  private double m_acl = 2;
  private double m_currTime = 0;
  private double m_currVel = 0;
  private double m_currPos = 0;
  private double m_currAcl = 0; 
  /**
   * Arrow lengths in pixels; a zero length suppresses that arrow in paint.
   */
  private int lenVx = 0;
  private int lenAx = 0;
  /**
   * Index 0 holds the previous plotted point and index 1 the current one, both in applet
   * coordinates.
   */
  private  Point P1[] = {new Point(0,0), new Point(0,0)};
  private  Point V[] = {new Point(0,0), new Point(0,0)};
  private  Point A[] = {new Point(0,0), new Point(0,0)};
  private String mediaBase = null;
  //----------------------
  private synchronized void newBackBuffer(){
      // If createImage returns null, drawing falls back to the applet's own Graphics.
      backBuffer = getParent().createImage(iwidth,iheight);
      if(zUtil.sysIsMacOS() &&  zUtil.sysIsNetscape()){
         font12 = new Font("Arial",Font.PLAIN,11);
        font10 = new Font("Arial",Font.PLAIN,9);
      }else{
         font12  = new Font("Arial",Font.PLAIN,12);
        font10 = new Font("Arial",Font.PLAIN,10);
      }
      if(backBuffer != null)
            backGC = backBuffer.getGraphics();
      else
            backGC = this.getGraphics();
  }
  //----------------------
  private void drawGraphBuffer(){
      // While traces are kept, one segment per curve is appended from the previous to the current
      // point; when clearTraces is set, the background under graphRect is copied in instead,
      // erasing the plot.
      if(graphBuffer!= null){
        if(!clearTraces){
          // At time zero the previous point may still hold the last point of an earlier run, so no
          // segment is drawn then.
          if(m_currTime>0){
          graphGC.setColor(Color.black);
          graphGC.drawLine(P1[0].x -graphRect.x,P1[0].y-graphRect.y,
              P1[1].x -graphRect.x,P1[1].y-graphRect.y);
          graphGC.setColor(Color.blue);
          graphGC.drawLine(V[0].x -graphRect.x,V[0].y-graphRect.y,
              V[1].x - graphRect.x,V[1].y-graphRect.y); 
          graphGC.setColor(Color.red);
         graphGC.drawLine(A[0].x -graphRect.x,A[0].y-graphRect.y,
              A[1].x - graphRect.x,A[1].y-graphRect.y); 
          }
         }else{
          graphGC.drawImage(bgImage,-graphRect.x,-graphRect.y,this);
        }                
      }
  }
  //----------------------
  public void paint(Graphics g){
    if (backBuffer != null){
      // Pause only clears isRun, so a timer still present is stopped here on the next paint.
      if(!isRun && timer != null){
          timer.stop();
          timer = null;
      }
      // For example m_currPos 10 gives dX = 135 + 86 = 221.
      int dX = xMoto + (int)(m_currPos*factor);
      // Arrows start at the centre of the vehicle image, since swMoto and shMoto are its half
      // width and half height.
      int dVX = dX + swMoto;
      int dVY = yMoto + shMoto;
      backGC.drawImage(bgImage,0,0,this);
      backGC.drawImage(motoImage,dX,yMoto,this);
      backGC.setColor(Color.blue);
      if(lenVx != 0){
        backGC.drawString("V",dVX+lenVx , dVY -9);
        Primitive.vectorDraw(backGC,new Point(dVX,dVY-7),new Point(dVX+lenVx, dVY-7),new Dimension(10,6),7);
      }
      backGC.setColor(Color.red);
      if(lenAx != 0){
        backGC.drawString("A",dVX + lenAx , dVY  + 7);

        Primitive.vectorDraw(backGC,new Point(dVX, dVY  +9),new Point(dVX+lenAx, dVY+9),new Dimension(10,6),7);
      }
      backGC.setFont(font12);
      backGC.setColor(this.m_stringColor);
      // Position is shown rounded to a whole number; velocity and acceleration are shown to one
      // decimal.
      backGC.drawString(String.valueOf(Math.round(m_pos)),434,99);
      backGC.drawString(zUtil.formatDouble(m_vel,1),426,205);
      backGC.drawString(zUtil.formatDouble(m_acl,1),433,294);
      sdVel.draw(backGC);
      sdPos.draw(backGC);
      sdAcl.draw(backGC);
      drawGraphs(backGC);
      // The scene is built off screen and copied once; update calls paint directly, so the applet
      // is not cleared first.
      g.drawImage(backBuffer, 0, 0, this);
     } else {
      // Until the buffers exist, progress shows as one " ." per loaded image.
      g.setColor(this.m_stringColor);
      String loadMessage =  "Loading media";
      for(int i = 0; i < m_loadProgress; i++)
        loadMessage += " .";
      g.drawRect (0, 0, iwidth-1, iheight-1);
      g.drawString(loadMessage,20,20);
    }
  }
//-----------------------
 public void repaint(){
  // Trace segments are added here, once per program repaint request, not in paint, so repaints
  // that AWT starts on its own add no segments.
  drawGraphBuffer();
  super.repaint(); 
 }
 //----------------------
 protected boolean IsChangeCursor(zImageButton b, int x, int y){
   // Button coordinates are converted to the button's own origin before inside is called; a
   // disabled button never counts.
   Point loc;
   loc = b.location();
   if(!b.isEnabled())
     return false;
   if(b.inside(x-loc.x,y-loc.y))
     return true;
   return false;
}
//-----------------------
public boolean mouseUp(Event e, int x, int y) {
  // Releasing the mouse refreshes slider hover state and the cursor the same way a move does.
  return mouseMove(e,x,y);
}
//----------------------
protected boolean IsChangeCursor(Slider sd, int x, int y){
  // Sliders are drawn by the applet, not added as components, so applet coordinates are passed
  // unchanged.
  if(!sd.isEnabled())
     return false;
  
  if(sd.inside(x,y))
    return true;
  return false;
}
//----------------------
private void drawGraphs(Graphics g){
      // Each current point is marked with a 4×4 square centred on it.
      g.drawImage(graphBuffer, graphRect.x, graphRect.y, this);
      g.setColor(Color.black);
      g.fillRect(P1[1].x -2,P1[1].y -2, 4, 4);
       g.setColor(Color.blue);
      g.fillRect(V[1].x -2,V[1].y -2, 4, 4);
      g.setColor(Color.red);
      g.fillRect(A[1].x -2,A[1].y -2, 4, 4);

}
//----------------------
public void destroy(){
  this.removeAll();
  if (this.timer != null)
  {
        timer.stop();
        timer = null;
  }
  m_loadData = null;
  backBuffer = null;
  backGC = null;
  graphBuffer = null;
  graphGC = null;
  bgImage = null;
  sliderImage = null;
  motoImage = null;
  startImage = null;
  initImage = null;
  pauseImage = null;
  fwImage = null;
  bwImage = null;
  cleartraceImage = null;
  cleartrace = null;
  Start = null;
  Init = null;
  Pause = null;
  fw = null;
  bw = null;
  sdVel = null;
  sdPos = null;
  sdAcl = null;  
}
//----------------------
protected boolean InitData(){
  // Resets the running state to the slider values at time zero. CalcCoords then moves each current
  // point to the start of its axis.
  m_currVel = m_vel;
  m_currAcl = m_acl;
  m_currPos = m_pos;
  m_currTime = 0.0;
  CalcCoords();
return true;  
}
//----------------------
public void update(Graphics g)
{
        paint (g);
}
//----------------------
public  void Forward(){
  // At a limit, time does not advance, but the traces are still enabled.
  if(!isLimitEnd()){
    m_currTime += deltat;
    // x = x0 + v·t + ½·a·t², computed from t rather than accumulated; with pos 0, vel 0 and acl 2,
    // twenty steps give t = 1.0, position 1.0 and velocity 2.0.
    m_currPos = m_pos + (m_vel*m_currTime) +(.5*m_acl*m_currTime*m_currTime);
    m_currVel = m_vel + (m_acl * m_currTime);
    CalcCoords();
  }
  clearTraces = false;
}
//----------------------
private synchronized void newGraphBuffer(){ 
  graphBuffer = getParent().createImage(graphRect.width,graphRect.height);
 if(graphBuffer != null)
  graphGC = graphBuffer.getGraphics();
 else
  graphGC = this.getGraphics();
}
//----------------------
public  void Backward(){
 // Stepping back stops at time zero, so time never goes negative through this method.
 if(!isLimitStart()){
   m_currTime -= deltat;
   m_currPos = m_pos + (m_vel*m_currTime) +(.5*m_acl*m_currTime*m_currTime);
   m_currVel = m_vel + (m_acl * m_currTime);
   CalcCoords();
 }
 clearTraces = false;
}
//----------------------
public  void timerAction(zTimer t)
{
    // Once a limit is reached, the Pause branch of action ends the run; the timer itself is
    // stopped in paint.
    Forward();
    if(!isLimitEnd())
       repaint();  
    else
        action(null,Pause);
 }
//----------------------
  public boolean action(Event e, Object arg){
    // While running, stepping and the sliders are disabled; any existing timer is stopped before
    // it is replaced.
    if(Start.equals(arg)){
        Start.disable();
        Pause.enable();
        bw.disable();
        fw.disable();
        sdVel.disable();
        sdPos.disable();
        sdAcl.disable();
        isRun = true;
        if (timer != null)
                timer.stop ();
        timer = new zTimer(this , 50);
        timer.start ();
      }else  if(Init == arg){
      isRun = false;
      if(timer != null)
      {
       timer.stop ();
       timer = null;
      }
      InitData();
      Start.enable();
      Pause.disable();
      bw.disable();
      fw.enable();
      sdVel.enable();
      sdPos.enable();
      sdAcl.enable();
      repaint();
    }else if(Pause == arg){
      isRun = false;
      Pause.disable();
      bw.enable();
      // Start and forward stepping are re-enabled only if the run has not hit a position limit.
      if(!isLimitEnd()){
        Start.enable();
        fw.enable();
      } 
      repaint();
    }else  if(fw == arg){
      Forward();
      bw.enable();
      // Stepping onto a limit disables further forward motion.
      if(isLimitEnd()){
        Start.disable();
        fw.disable();
        fw.stop();
      }
      // Sliders stay disabled once time has moved until Init is pressed, so the start values
      // cannot change mid-run.
      sdVel.disable();
      sdPos.disable();
      sdAcl.disable();
      repaint();
    }else  if(bw == arg){
      Backward();
      Start.enable();
      fw.enable();
      if(isLimitStart()){
        bw.disable();
        bw.stop();
      }
      sdVel.disable();
      sdPos.disable();
      sdAcl.disable();
      repaint();
    }else  if(cleartrace == arg){
      clearTraces = true;
      repaint();
    }else  if(sdVel == arg){
      // A slider position from 0 to 1 maps to velocity -5..5, rounded to one decimal; the initial
      // 0.5 gives 0.0.
      m_vel = MMath.round(-5.0 + 10.0*((Slider)arg).getPosition(), 1);
      InitData();
      repaint();
    }else  if(sdPos == arg){
      // Maps to -2..10, rounded to a whole number; the initial 0.1666 gives -0.0008, which rounds
      // to 0.
      m_pos = (int)Math.round(-2.0 + 12.0*((Slider)arg).getPosition());
      InitData();
      repaint();
    }else  if(sdAcl == arg){
      // Maps to -2..2; the initial position 1 gives 2.0, matching m_acl's starting value.
      m_acl =  MMath.round(-2.0 + 4.0*((Slider)arg).getPosition(),1);
      InitData();
      repaint();
    }
    return true;
  }
  //----------------------
  public boolean  mouseDown(Event e, int x, int y){
    if(backBuffer != null){
      sdVel.mouseDown(x,y);
      sdPos.mouseDown(x,y);
      sdAcl.mouseDown(x,y);
    }
    return true;
  }
  //----------------------
  protected void CalcCoords(){
   // Six pixels per unit of velocity and 30 per unit of acceleration; acl 2 gives a 60 px arrow.
   lenVx = (int)(m_currVel*6.0);
   lenAx = (int)(m_acl*30.0);

    int dXtime =   (int)Math.round(m_currTime * factorX);
    int dYP = (int)(m_currPos * factorYP);
    int dYV = (int)(m_currVel * factorYV);
    int dYA = (int)(m_acl * factorYA);
    // The current points must become the previous ones before they are overwritten, or
    // drawGraphBuffer would have no segment start.
    P1[0].move(P1[1].x,P1[1].y);
    V[0].move(V[1].x, V[1].y);
    A[0].move(A[1].x, A[1].y);
    // Y is subtracted because screen y grows downward; t = 1 and position 1 give (76, 112).
    P1[1].move(x0P + dXtime , y0P-dYP);
    V[1].move(x0V + dXtime , y0V -dYV);
    A[1].move(x0A + dXtime , y0A -dYA);
}
  //----------------------
  public void run(){
    // Images load in order on this thread, and the progress message is repainted through m_gr
    // after each one.
    m_loadProgress = 0;
    bgImage = zUtil.loadImage(this,this.getCodeBase(),mediaBase+this.getParameter("file1"));
    m_loadProgress++;
    if(m_gr != null)paint(m_gr);
    motoImage = zUtil.loadImage(this,this.getCodeBase(),mediaBase+this.getParameter("file2"));
    m_loadProgress++;
    if(m_gr != null)paint(m_gr);
    // >>>1 halves the image size; the result is used to centre the arrows.
    swMoto = (motoImage.getWidth(this))>>>1;
    shMoto = (motoImage.getHeight(this))>>>1;
    sliderImage = zUtil.loadImage(this,this.getCodeBase(),mediaBase+this.getParameter("file3"));
    m_loadProgress++;
    if(m_gr != null)paint(m_gr);
    startImage = zUtil.loadImage(this,this.getCodeBase(),mediaBase+this.getParameter("file4"));
    m_loadProgress++;
    if(m_gr != null)paint(m_gr);
    initImage = zUtil.loadImage(this,this.getCodeBase(),mediaBase+this.getParameter("file5"));
    m_loadProgress++;
    if(m_gr != null)paint(m_gr);
    pauseImage = zUtil.loadImage(this,this.getCodeBase(),mediaBase+this.getParameter("file6"));
    m_loadProgress++;
    if(m_gr != null)paint(m_gr);
    fwImage = zUtil.loadImage(this,this.getCodeBase(),mediaBase+this.getParameter("file7"));
    m_loadProgress++;
    if(m_gr != null)paint(m_gr);
    bwImage = zUtil.loadImage(this,this.getCodeBase(),mediaBase+this.getParameter("file8"));
    m_loadProgress++;
    if(m_gr != null)paint(m_gr);
    cleartraceImage = zUtil.loadImage(this,this.getCodeBase(), mediaBase+this.getParameter("file9"));
    m_loadProgress++;
    if(m_gr != null)paint(m_gr);
//-------------------------------------------------
    Start = new zImageButton(startImage);
    add(Start);
    // Each button is given a quarter of its image's height as its height.
    Start.reshape(7,368,startImage.getWidth(this),(startImage.getHeight(this))>>>2);
    Start.hide();
    Pause = new zImageButton(pauseImage);
    add(Pause);
    Pause.reshape(106,368,pauseImage.getWidth(this),(pauseImage.getHeight(this))>>>2);
    Pause.hide();
    Init = new zImageButton(initImage);
    add(Init);
    Init.reshape(205,368,initImage.getWidth(this),(initImage.getHeight(this))>>>2);
   Init.hide();
   bw = new advImageButton(bwImage,500,50);
   add(bw);
   bw.reshape(304,368,bwImage.getWidth(this),(bwImage.getHeight(this))>>>2);
   bw.hide();
   fw = new advImageButton(fwImage,500,50);
   add(fw);
   fw.reshape(403,368,fwImage.getWidth(this),(fwImage.getHeight(this))>>>2);
   fw.hide();
   cleartrace = new zImageButton(cleartraceImage);
   add(cleartrace);
   cleartrace.reshape(147,340,cleartraceImage.getWidth(this),(cleartraceImage.getHeight(this))>>>2);
   cleartrace.hide();
   sdPos = new Slider(sliderImage, 346, 115, 495,115,12, this);
   sdPos.setPosition(0.1666);
   sdPos.show();
   sdVel = new Slider(sliderImage, 346, 221, 495,221,20, this);
   sdVel.setPosition(0.5);
   sdVel.show();
   sdAcl = new Slider(sliderImage, 346, 310, 495, 310,8, this);
   sdAcl.setPosition(1);
   sdAcl.show();
   // InitData runs before the buffers exist so that the plot points are set for the first paint.
   InitData();
   // The buffers are created after the sliders and buttons, so no handler that checks backBuffer
   // can reach a null slider.
   newBackBuffer();
   newGraphBuffer();
   // On Mac OS there is a 500 ms pause before the first repaint.
   if(zUtil.sysIsMacOS()){
     try{
           Thread.sleep(500);
     }catch(Exception ex){
     } 
   }   
   repaint();
   // Pause and backward start disabled, since nothing is running and time is zero.
   Start.show();
   Init.show();
   Pause.show();
   Pause.disable();
   fw.show();
   bw.show();
   cleartrace.show();
   bw.disable();
  }
//----------------------
  public void init(){
    this.setLayout (null);
    iheight = this.size().height;
    iwidth = this.size().width;
    // Kept for the loader thread, which paints progress before the back buffer exists.
    m_gr = this.getGraphics();
    String param = this.getParameter("background");
    Color color;
    if(param != null){
      if((color = zUtil.parseHTMLColor(param)) != null){
        this.setBackground(color);
        // Text color is the RGB inverse of the background; without a parseable parameter it stays
        // null.
        this.m_stringColor = new Color(255 - color.getRed(), 255 - color.getGreen() ,255 - color.getBlue());
      }
    }
    mediaBase = this.getParameter("mediabase");
    // Without mediabase, image names resolve directly against the code base.
    if(mediaBase == null)
	mediaBase = "";
    m_loadData = new Thread(this);
    m_loadData.start();
  }
  //-----------------------
  protected boolean isLimitEnd(){
    // Bounds are inclusive, so a position equal to either limit counts as the end.
    if(m_currPos >= maxPos || m_currPos <= minPos )
      return true;
    return false;
  }
//-----------------------
public boolean mouseDrag(Event e, int x, int y) {
if(backBuffer != null){
    sdVel.mouseDrag(x,y);
    sdPos.mouseDrag(x,y);
    sdAcl.mouseDrag(x,y);
}
return true;
}
//-----------------------
protected boolean isLimitStart(){
  // Half a step is used as the tolerance because repeatedly subtracting 0.05 may not land exactly
  // on zero.
  if(m_currTime < deltat/2 )
    return true;
  return false;
}
//-----------------------
public boolean mouseMove(Event e, int x, int y){
  if(backBuffer != null){
    sdVel.mouseMove(x,y);
    sdPos.mouseMove(x,y);
    sdAcl.mouseMove(x,y);
    Container cont = getParent();
   // The hand cursor is set only when the parent is a Frame; it appears over any enabled slider or
   // button.
   if(cont instanceof java.awt.Frame){
     if( IsChangeCursor(sdVel, x, y)||IsChangeCursor(sdPos, x, y)||
       IsChangeCursor(sdAcl, x, y)||IsChangeCursor(Start, x, y)||
       IsChangeCursor(Init, x, y)||IsChangeCursor(Pause, x, y)||
       IsChangeCursor(cleartrace, x, y)||IsChangeCursor(bw, x, y)||
       IsChangeCursor(fw, x, y))
       ((java.awt.Frame)cont).setCursor(Frame.HAND_CURSOR);
    else
      ((java.awt.Frame)cont).setCursor(Frame.DEFAULT_CURSOR);
  }
 }
  return true;
}
//-----------------------
}
