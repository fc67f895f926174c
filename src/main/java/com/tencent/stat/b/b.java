/*
 * Logger with a fixed tag that writes through android.util.Log, prefixing each message with the
 * calling thread and the caller's file and line found by the private b(). Field c_3 is a minimum
 * priority compared with Log's levels, 3 debug to 6 error, and field b is a switch checked by g,
 * e, c, b(Throwable) and a(Object) that a() turns off. Each write is followed by a call to c.v()
 * in the parent package.
 */
package com.tencent.stat.b;

import android.util.Log;

public final class b
{
  /**
   * Only a() changes it, and only to false.
   */
  private boolean b = true;
  /**
   * At 2 every level from debug up passes; this class never changes it.
   */
  private int c_3 = 2;
  /**
   * Log tag; the one-argument constructor replaces this default.
   */
  private String a = "default";

  public b()
  {
  }

  public b(String paramString)
  {
    this.a = paramString;
  }

  // Describes the first stack frame outside this logger and Thread.
  private String b()
  {
    StackTraceElement[] arrayOfStackTraceElement = Thread.currentThread().getStackTrace();
    if (arrayOfStackTraceElement != null)
    {
      for (StackTraceElement localStackTraceElement : arrayOfStackTraceElement)
      {
        if ((!localStackTraceElement.isNativeMethod()) && (!localStackTraceElement.getClassName().equals(Thread.class.getName())) && (!localStackTraceElement.getClassName().equals(getClass().getName())))
          return "[" + Thread.currentThread().getName() + "(" + Thread.currentThread().getId() + "): " + localStackTraceElement.getFileName() + ":" + localStackTraceElement.getLineNumber() + "]";
      }
    }
    // Null makes callers log the message with no prefix.
    return null;
  }

  public final void f(Object paramObject)
  {
    if (this.c_3 <= 3)
    {
      String str = b();
      if (str == null)
        str = paramObject.toString();
      else
        str = str + " - " + paramObject;
      Log.d(this.a, str);
      com.tencent.stat.c.v();
    }
  }

  public final void g(Object paramObject)
  {
    if (this.b)
      f(paramObject);
  }

  public final void a()
  {
    this.b = false;
  }

  public final void d(Object paramObject)
  {
    if (this.c_3 <= 6)
    {
      String str = b();
      if (str == null)
        str = paramObject.toString();
      else
        str = str + " - " + paramObject;
      Log.e(this.a, str);
      com.tencent.stat.c.v();
    }
  }

  public final void e(Object paramObject)
  {
    if (this.b)
      d(paramObject);
  }

  public final void a(Object paramObject)
  {
    // Info output tests the switch and the level together, so it has no ungated variant.
    if ((this.b) && (this.c_3 <= 4))
    {
      String str = b();
      if (str == null)
        str = paramObject.toString();
      else
        str = str + " - " + paramObject;
      Log.i(this.a, str);
      com.tencent.stat.c.v();
    }
  }

  public final void a(Throwable paramThrowable)
  {
    if (this.c_3 <= 6)
    {
      // Logs an empty message with the throwable's stack trace.
      Log.e(this.a, "", paramThrowable);
      com.tencent.stat.c.v();
    }
  }

  public final void b(Throwable paramThrowable)
  {
    if (this.b)
      a(paramThrowable);
  }

  public final void b(Object paramObject)
  {
    if (this.c_3 <= 5)
    {
      String str = b();
      if (str == null)
        str = paramObject.toString();
      else
        str = str + " - " + paramObject;
      Log.w(this.a, str);
      com.tencent.stat.c.v();
    }
  }

  public final void c(Object paramObject)
  {
    if (this.b)
      b(paramObject);
  }
}
