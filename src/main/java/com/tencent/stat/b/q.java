/*
 * Reads and writes int, long and string values in the default SharedPreferences, passing every key
 * through l.a with the context before use. The preferences object is created once by the
 * synchronized a(Context) and cached in a static field, so later calls reuse it whichever context
 * they pass.
 */
package com.tencent.stat.b;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class q
{
  private static SharedPreferences a;

  static
  {
    a = null;
  }

  public static int a(Context paramContext, String paramString, int paramInt)
  {
    // The "" + key concatenation turns a null key into the text null.
    String str = l.a(paramContext, "" + paramString);
    return a(paramContext).getInt(str, paramInt);
  }

  public static long a(Context paramContext, String paramString)
  {
    String str = l.a(paramContext, "" + paramString);
    // A missing value reads as 0.
    return a(paramContext).getLong(str, 0L);
  }

  private static synchronized SharedPreferences a(Context paramContext)
  {
    if (a == null)
      a = PreferenceManager.getDefaultSharedPreferences(paramContext);
    return a;
  }

  public static String a(Context paramContext, String paramString1, String paramString2)
  {
    String str = l.a(paramContext, "" + paramString1);
    return a(paramContext).getString(str, paramString2);
  }

  public static void b(Context paramContext, String paramString, int paramInt)
  {
    String str = l.a(paramContext, "" + paramString);
    SharedPreferences.Editor localEditor = a(paramContext).edit();
    localEditor.putInt(str, paramInt);
    // commit writes before returning, on the calling thread.
    localEditor.commit();
  }

  public static void a(Context paramContext, String paramString, long paramLong)
  {
    String str = l.a(paramContext, "" + paramString);
    SharedPreferences.Editor localEditor = a(paramContext).edit();
    localEditor.putLong(str, paramLong);
    localEditor.commit();
  }

  public static void b(Context paramContext, String paramString1, String paramString2)
  {
    String str = l.a(paramContext, "" + paramString1);
    SharedPreferences.Editor localEditor = a(paramContext).edit();
    localEditor.putString(str, paramString2);
    localEditor.commit();
  }
}
