package com.maris.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class zUtil{
  //----------------------
  /* v with exactly that many decimals and a '.', whatever the default locale */
  public static String formatDouble(double v, int decimals){
    // Locale.US always writes '.': decimals 2 makes "%.2f", so 0.5 gives "0.50".
    return String.format(Locale.US, "%." + decimals + "f", v);
  }
  //----------------------
  /* "#rrggbb" (the '#' may be missing); null for anything else */
  public static Color parseHTMLColor(String s){
    // matches() must cover the whole string. A null s throws NullPointerException rather than
    // giving null.
    if(!s.matches("#?[0-9A-Fa-f]{6}"))
      return null;
    // The last six characters skip the '#' if there is one.
    return new Color(Integer.parseInt(s.substring(s.length() - 6), 16));
  }
  //----------------------
  /* loads the image and waits for it, so that its size is known on return */
  public static Image loadImage(Component c, URL base, String name){
    Image img;
    try{
      img = c.getToolkit().getImage(new URL(base, name));
    }catch(MalformedURLException ex){
      // A name that makes no valid URL gives null, not an image.
      return null;
    }
    MediaTracker tracker = new MediaTracker(c);
    tracker.addImage(img, 0);
    try{
      tracker.waitForID(0);
    }catch(InterruptedException ex){
    }
    return img;
  }
  //----------------------
  public static boolean sysIsMacOS(){
    // The "" default makes a missing property give false.
    return System.getProperty("os.name", "").startsWith("Mac");
  }
  //----------------------
  public static boolean sysIsNetscape(){
    return System.getProperty("java.vendor", "").startsWith("Netscape");
  }
}
