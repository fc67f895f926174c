/*
 * Stand-in for the analytics SDK's configuration class (com.tencent.stat.c), which can't be had
 * here. It only keeps the values the app hands it; nothing is sent anywhere.
 */
package com.tencent.stat;

import android.content.Context;

public final class c
{
  static String channel;
  static boolean started;

  /** Sets the install channel. */
  public static void b(Context context, String channelName)
  {
    channel = channelName;
  }

  /** Turns reporting on. */
  public static void c()
  {
    started = true;
  }

  /** Whether debug output is on; this stand-in keeps it off. */
  public static boolean v()
  {
    return false;
  }
}
