/*
 * Robolectric tests that check the packaged Android resources against the generated R class. Each
 * R constant must resolve back to its own type and entry name, and the manifest must name the
 * expected label, icons and theme. Each resource must also load through Resources. All tests share
 * one application Context and its Resources, and ids flattens an R inner class into its int
 * constants.
 */
package com.daltatec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final Resources res = context.getResources();

  @Test
  public void packsEachResourceAtTheIdThatRNames() throws Exception {
    for (Class<?> type : R.class.getClasses()) {
      for (Field field : type.getFields()) {
        // R fields are static, so getInt(null) reads the id without an instance.
        int id = field.getInt(null);
        // Style entry names use dots while R fields use underscores, so field
        // Theme_App_SplashScreen is expected as entry Theme.App.SplashScreen.
        String name = type == R.style.class ? field.getName().replace('_', '.') : field.getName();
        assertEquals(type.getSimpleName() + "/" + name,
            res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id));
      }
    }
  }

  @Test
  public void startsFromTheManifest() {
    ApplicationInfo info = context.getApplicationInfo();
    assertEquals("com.daltatec.app", context.getPackageName());
    assertEquals(R.string.app_name, info.labelRes);
    assertEquals(R.mipmap.ic_launcher, info.icon);
    assertEquals(R.mipmap.ic_launcher_round, info.roundIconRes);
    assertEquals(R.style.AppTheme, info.theme);
  }

  @Test
  public void looksUpEachResourceThroughR() throws Exception {
    for (int id : ids(R.string.class)) {
      assertTrue(!res.getString(id).isEmpty());
    }
    assertEquals("localhost", res.getString(R.string.react_native_dev_server_ip));
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
    for (int id : ids(R.color.class)) {
      // No assertion here: the loop fails only if a color id cannot be resolved and getColor
      // throws.
      res.getColor(id, null);
    }
    for (Class<?> images : new Class<?>[] {R.drawable.class, R.mipmap.class}) {
      for (int id : ids(images)) {
        // Every drawable and mipmap must report an intrinsic width of exactly 1 pixel.
        assertEquals(1, res.getDrawable(id, null).getIntrinsicWidth());
      }
    }
    for (int id : ids(R.raw.class)) {
      try (InputStream in = res.openRawResource(id)) {
        // Reading one byte proves the raw resource opens, and try-with-resources closes the
        // stream.
        in.read();
      }
    }
    Resources.Theme app = res.newTheme();
    app.applyStyle(R.style.AppTheme, true);
    TypedArray colors = app.obtainStyledAttributes(new int[] {android.R.attr.colorPrimary});
    assertEquals(res.getColor(R.color.colorPrimary, null), colors.getColor(0, 0));
    Resources.Theme splash = res.newTheme();
    splash.applyStyle(R.style.Theme_App_SplashScreen, true);
    TypedArray logo = splash.obtainStyledAttributes(new int[] {
        android.R.attr.windowSplashScreenAnimatedIcon, android.R.attr.windowSplashScreenBackground});
    // getResourceId returns the referenced id itself, so the theme must point at these exact
    // resources, and an unset attribute yields 0 and fails.
    assertEquals(R.drawable.splashscreen_logo, logo.getResourceId(0, 0));
    assertEquals(R.color.splashscreen_background, logo.getResourceId(1, 0));
  }

  /**
   * Returns values in getFields order, which is unspecified, and an empty array for a class with
   * no fields.
   */
  private static int[] ids(Class<?> type) throws Exception {
    Field[] fields = type.getFields();
    int[] ids = new int[fields.length];
    for (int i = 0; i < fields.length; i++) {
      ids[i] = fields[i].getInt(null);
    }
    return ids;
  }
}
