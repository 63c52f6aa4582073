/*
 * Checks ScreenScaler's conversion between reference units and pixels on a 480x640 mdpi portrait
 * screen, then again after switching to landscape. App is created before any scaler call, and the
 * test relies on that creation to size the scaler. The expected factors are 1.5 across (480/320),
 * 4/3 down (640/480) and 4/3 in common.
 */
package app;

import static org.junit.Assert.assertEquals;

import android.content.res.Configuration;

import com.MiriDex.QaL_Flags.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenScalerTest {

	@Test
	@Config(qualifiers = "w480dp-h640dp-port-mdpi")
	public void scalesByKindAndSwapsAxesInLandscape() {
		Robolectric.buildActivity(App.class).create();
		// 480x640 against the 320x480 reference: 1.5 across, 4/3 down, 4/3 in common
		assertEquals(15f, ScreenScaler.scaleByWidthKind(10, 0), 0.01f);
		assertEquals(13.33f, ScreenScaler.scaleByHeightKind(10, 0), 0.01f);
		// Kind 3 makes width scaling use the common 4/3 factor instead of 1.5, so 10 gives 13.33.
		assertEquals(13.33f, ScreenScaler.scaleByWidthKind(10, 3), 0.01f);
		// Kind 100 leaves the value as given, both for width scaling and for the common scale.
		assertEquals(10f, ScreenScaler.scaleByWidthKind(10, 100), 0.01f);
		assertEquals(10f, ScreenScaler.applyCommonScale(10, 100), 0.01f);
		assertEquals(13.33f, ScreenScaler.applyCommonScale(10, 0), 0.01f);
		// The inverse of the width factor: 15 pixels divided by 1.5 gives 10 units.
		assertEquals(10f, ScreenScaler.pixelsToWidthUnits(15), 0.01f);

		ScreenScaler.setOrientation(Configuration.ORIENTATION_LANDSCAPE);
		// In landscape the axes swap, so width scaling now uses 4/3 and height scaling uses 1.5.
		assertEquals(13.33f, ScreenScaler.scaleByWidthKind(10, 0), 0.01f);
		assertEquals(15f, ScreenScaler.scaleByHeightKind(10, 0), 0.01f);
		assertEquals(10f, ScreenScaler.pixelsToHeightUnits(15), 0.01f);
		// Orientation is static scaler state, so portrait is put back for any test that runs after
		// this one in the same process.
		ScreenScaler.setOrientation(Configuration.ORIENTATION_PORTRAIT);
	}
}
