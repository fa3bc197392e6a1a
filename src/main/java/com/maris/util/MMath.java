/*
 * Scales by 10^decimals, rounds and divides back: (2.345, 1) gives 23, then 2.3.
 */
package com.maris.util;

public class MMath{
  //----------------------
  public static double round(double v, int decimals){
    double p = Math.pow(10, decimals);
    return Math.round(v*p)/p;
  }
}
