/*
 * Loader chosen for API 5 and up; it inherits all decoding from ScalingBitmapLoader unchanged.
 */
package bitmap;

/**
 * Wersja dla API/SDK >= 5
 *
 */
public class ModernBitmapLoader extends ScalingBitmapLoader {

	private static final String tag="  "+ModernBitmapLoader.class.getSimpleName();
}
