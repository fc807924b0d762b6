/*
 * Groups static profile launch entry points, taking an Activity, or a Context with a
 * ProfileCallback interface that declares no methods.
 */
package com.qq.reader.module.profile;

import android.app.Activity;
import android.content.Context;

public class ProfileNavigator {
  public static void launchProfile(Activity activity) {
  }

  public interface ProfileCallback {
  }

  public static void launchProfileWithCallback(Context context, final ProfileCallback callback) {
  }
}
