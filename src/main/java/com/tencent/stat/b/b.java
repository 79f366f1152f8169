/*
 * Wraps android.util.Log with a tag, a minimum priority and an on/off switch, and calls
 * com.tencent.stat.c.u() after every write. Debug, info, warn and error text is prefixed with the
 * calling thread and source position, which a() finds by walking the current stack trace. The g,
 * e, c and b(Throwable) variants check the switch and then delegate to f, d, b(Object) and
 * a(Throwable). a(Object) checks the switch itself. a(boolean) sets the switch, and the priority
 * keeps its starting value of 2 in all shown code.
 */
package com.tencent.stat.b;

import android.util.Log;

public final class b
{
  // true: the c/e/g/b(Throwable) variants also log
  private boolean b = true;
  // minimum android.util.Log priority that gets written
  private int c_3 = 2;
  // log tag
  private String a = "default";

  public b()
  {
  }

  public b(String tag)
  {
    this.a = tag;
  }

  // Thread and source position of the first caller outside Thread and this class, or null
  private String a()
  {
    StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
    if (stackTrace != null)
    {
      // Skipping native frames, Thread's own frames and this class's frames leaves the first frame
      // that belongs to the code calling the logger.
      for (StackTraceElement element : stackTrace)
      {
        if (element.isNativeMethod())
          continue;
        if (element.getClassName().equals(Thread.class.getName()))
          continue;
        if (element.getClassName().equals(getClass().getName()))
          continue;
        return "[" + Thread.currentThread().getName() + "(" + Thread.currentThread().getId() + "): " + element.getFileName() + ":" + element.getLineNumber() + "]";
      }
    }
    return null;
  }

  public final void f(Object message)
  {
    // 3, 4, 5 and 6 are Log.DEBUG, INFO, WARN and ERROR, so with c_3 at 2 every level passes.
    if (this.c_3 <= 3)
    {
      String str = a();
      if (str == null)
      {
        // Without a position prefix, message.toString() is called directly, so a null message
        // throws here; the prefixed branch prints "null" through concatenation instead.
        Log.d(this.a, message.toString());
        com.tencent.stat.c.u();
        return;
      }
      Log.d(this.a, str + " - " + message);
      com.tencent.stat.c.u();
    }
  }

  public final void g(Object message)
  {
    if (this.b)
      f(message);
  }

  public final void d(Object message)
  {
    if (this.c_3 <= 6)
    {
      String str = a();
      if (str == null)
      {
        Log.e(this.a, message.toString());
        com.tencent.stat.c.u();
        return;
      }
      Log.e(this.a, str + " - " + message);
      com.tencent.stat.c.u();
    }
  }

  public final void e(Object message)
  {
    if (this.b)
      d(message);
  }

  public final void a(Object message)
  {
    if (this.b && this.c_3 <= 4)
    {
      String str = a();
      if (str == null)
      {
        Log.i(this.a, message.toString());
        com.tencent.stat.c.u();
        return;
      }
      Log.i(this.a, str + " - " + message);
      com.tencent.stat.c.u();
    }
  }

  public final void a(Throwable throwable)
  {
    if (this.c_3 <= 6)
    {
      // Empty message text; Log.e appends the throwable's stack trace.
      Log.e(this.a, "", throwable);
      com.tencent.stat.c.u();
    }
  }

  public final void a(boolean enabled)
  {
    this.b = enabled;
  }

  public final void b(Object message)
  {
    if (this.c_3 <= 5)
    {
      String str = a();
      if (str == null)
      {
        Log.w(this.a, message.toString());
        com.tencent.stat.c.u();
        return;
      }
      Log.w(this.a, str + " - " + message);
      com.tencent.stat.c.u();
    }
  }

  public final void c(Object message)
  {
    if (this.b)
      b(message);
  }

  public final void b(Throwable e)
  {
    if (this.b)
      a(e);
  }

}
