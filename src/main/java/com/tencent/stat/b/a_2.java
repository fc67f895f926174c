/*
 * Holds two shared string constants: a relative path joined with the platform file separator, and
 * a file name.
 */
package com.tencent.stat.b;

import java.io.File;

public final class a_2
{
  public static final String a;
  public static String b = "tencent_analysis.db";

  static
  {
    a = "tencent.mta" + File.separator + "data";
  }
}
