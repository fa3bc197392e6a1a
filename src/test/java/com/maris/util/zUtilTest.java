/*
 * Checks that formatDouble ignores the default locale and that parseHTMLColor takes only six hex
 * digits with an optional '#'.
 */
package com.maris.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Color;
import java.util.Locale;
import org.junit.Test;

public class zUtilTest{
  @Test
  public void formatDoubleWritesThatManyDecimalsWithADotInAnyLocale(){
    Locale locale = Locale.getDefault();
    // German formatting would write a comma; the old default is restored in finally.
    Locale.setDefault(Locale.GERMANY);
    try{
      assertEquals("2.0", zUtil.formatDouble(2, 1));
      assertEquals("-2.5", zUtil.formatDouble(-2.5, 1));
      assertEquals("0.50", zUtil.formatDouble(0.5, 2));
    }finally{
      Locale.setDefault(locale);
    }
  }

  @Test
  public void parseHTMLColorTakesRRGGBBAndNothingElse(){
    assertEquals(new Color(255, 128, 0), zUtil.parseHTMLColor("#FF8000"));
    assertEquals(new Color(0, 16, 255), zUtil.parseHTMLColor("0010ff"));
    // Empty, short, named, non-hex, seven-digit and wrongly prefixed strings.
    for(String bad : new String[]{"", "#FFF", "white", "#GGGGGG", "#FFFFFF0", "+fffff"})
      assertNull(bad, zUtil.parseHTMLColor(bad));
  }
}
