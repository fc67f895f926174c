/*
 * Adds a static call, passing this activity, after the base onPause and onResume handling.
 */
package com.lorsaren;

public abstract class ActivityInterface extends AbstractActivity
{
  @Override
  protected void onPause()
  {
    super.onPause();
    com.tencent.stat.i.b(this);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    com.tencent.stat.i.a(this);
  }
}
