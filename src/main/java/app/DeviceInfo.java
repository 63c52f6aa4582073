/*
 * Parses the API level once, when the class loads, and maps orientation constants to readable
 * names.
 */
package app;

import android.content.res.Configuration;
import android.os.Build;

/**
 *	Przechowuje wszelakie statyczne zmienne przydatne przy inicjalizacji.
 */
public final class DeviceInfo {
	public static final int sdkVersion = Integer.parseInt(Build.VERSION.SDK);

	public static String orientationName(int orientation)
	{
		String text="";
		switch (orientation)
		{
			case Configuration.ORIENTATION_UNDEFINED:text="Undefined"; break;
			case Configuration.ORIENTATION_PORTRAIT: text="Portrait" ; break;
			case Configuration.ORIENTATION_LANDSCAPE:text="Landscape"; break;
			case Configuration.ORIENTATION_SQUARE:	 text="Square"   ; break;
			// Any other value keeps its number in the label, so 7 gives "default:Unknown[7]".
			default:text="default:Unknown["+orientation+"]";
		}
		return text;
	}
}
