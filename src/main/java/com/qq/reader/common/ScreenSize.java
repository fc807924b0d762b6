/*
 * Holds the screen width and height in static fields, which setSize sets together.
 */
package com.qq.reader.common;

public class ScreenSize
{
  public static int height;
  public static int width;

  public static void setSize(int width, int height)
  {
    ScreenSize.width = width;
    ScreenSize.height = height;
  }
}
