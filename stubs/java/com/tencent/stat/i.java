/*
 * Stand-in for the analytics SDK's service class (com.tencent.stat.i), which can't be had here.
 * Page and event calls are written to the log only; nothing is sent anywhere.
 */
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

public final class i
{
  private static final String TAG = "StatStandIn";

  /** Page shown. */
  public static void a(Context context)
  {
    Log.d(TAG, "resume " + context.getClass().getSimpleName());
  }

  /** Page hidden. */
  public static void b(Context context)
  {
    Log.d(TAG, "pause " + context.getClass().getSimpleName());
  }

  /** Start with the app key and SDK version. */
  public static boolean a(Context context, String appKey, String version)
  {
    c.started = true;
    return true;
  }

  /** Custom event with its arguments. */
  public static void a(Context context, String eventId, String[] args)
  {
    Log.d(TAG, "event " + eventId);
  }
}
