/*
 * Stand-in for the analytics SDK's key helper (com.tencent.stat.b.l), which can't be had here: it
 * gives the preference key that the SDK's settings (com.tencent.stat.b.q) store a value under.
 */
package com.tencent.stat.b;

import android.content.Context;

public final class l
{
  public static String a(Context context, String name)
  {
    return "tencent.stat." + name;
  }
}
