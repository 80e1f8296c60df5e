/*
 * Runs under Robolectric to check that the generated resource table matches the packaged
 * resources. It checks that every id maps to its name and back, that the manifest sets the
 * expected label, icon and theme, and that the splash theme inherits the app's attributes. It also
 * checks the dev server settings and the contents of bundled assets. All tests share one
 * Application and read resources through it.
 */
package com.cyvatec.mobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.TypedArray;
import android.graphics.Color;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RTest {

  /**
   * Shared by all tests, so every lookup reflects the resources Robolectric loaded for this
   * package.
   */
  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void everyIdNamesItsResource() throws Exception {
    // Walks each nested class of R by reflection and reads the static id fields with getInt(null).
    // Each id must round-trip from id to "package:type/name" and back to the same id, so a renamed
    // or mismatched entry fails.
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field field : type.getFields()) {
        String name = "com.cyvatec.mobile:" + type.getSimpleName() + "/" + field.getName();
        assertEquals(name, app.getResources().getResourceName(field.getInt(null)));
        assertEquals(field.getInt(null), app.getResources().getIdentifier(name, null, null));
      }
    }
  }

  @Test
  public void manifestGivesTheAppItsIdentity() throws Exception {
    assertEquals("Mobile", app.getApplicationInfo().loadLabel(app.getPackageManager()).toString());
    assertEquals(R.mipmap.ic_launcher, app.getApplicationInfo().icon);
    assertEquals(R.style.AppTheme, app.getApplicationInfo().theme);
    // Every mipmap, not only ic_launcher, must have an intrinsic width of exactly 1.
    for (Field field : R.mipmap.class.getFields()) {
      assertEquals(1, app.getDrawable(field.getInt(null)).getIntrinsicWidth());
    }
    assertEquals(Color.WHITE, app.getColor(R.color.iconBackground));
  }

  @Test
  public void splashThemeExtendsAppTheme() {
    app.setTheme(R.style.Theme_App_SplashScreen);
    // TypedArray indexes follow this array's order, so reordering it breaks the reads below. The
    // defaults of 0 and false make a missing attribute fail.
    TypedArray a = app.obtainStyledAttributes(new int[] {android.R.attr.colorPrimary,
        android.R.attr.windowBackground, android.R.attr.editTextBackground, android.R.attr.windowNoTitle});
    assertEquals(app.getColor(R.color.colorPrimary), a.getColor(0, 0));
    assertEquals(R.drawable.ic_launcher_background, a.getResourceId(1, 0));
    assertEquals(R.drawable.rn_edit_text_material, a.getResourceId(2, 0));
    assertTrue(a.getBoolean(3, false));
  }

  @Test
  public void devServerSettingsPointAtThisMachine() {
    assertEquals("localhost", app.getString(R.string.react_native_dev_server_ip));
    assertEquals(8081, app.getResources().getInteger(R.integer.react_native_dev_server_port));
  }

  @Test
  public void bundledAssetsAreTheNpmFiles() throws Exception {
    for (Field field : R.raw.class.getFields()) {
      // Only raw entries with this prefix are checked, and each must begin with exactly these four
      // bytes. The field name serves as the failure message.
      if (field.getName().startsWith("node_modules_")) {
        try (InputStream in = app.getResources().openRawResource(field.getInt(null))) {
          assertArrayEquals(field.getName(), new byte[] {0, 1, 0, 0}, in.readNBytes(4));
        }
      }
    }
    for (Field field : R.drawable.class.getFields()) {
      if (field.getName().startsWith("node_modules_")) {
        // Drawables with the same prefix must decode with a width greater than 1.
        assertTrue(field.getName(), app.getDrawable(field.getInt(null)).getIntrinsicWidth() > 1);
      }
    }
  }
}
