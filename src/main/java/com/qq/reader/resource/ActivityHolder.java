/*
 * Contract for objects that expose their host Activity and restore state from a saved Bundle.
 */
package com.qq.reader.resource;

import android.app.Activity;
import android.os.Bundle;

public abstract interface ActivityHolder
{
  public abstract Activity getHostActivity();

  public abstract void restoreState(Bundle savedInstanceState);
}
