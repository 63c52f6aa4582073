/*
 * Paint whose text size is converted through ScreenScaler and kept at 7 or more.
 */
package bitmap;

import android.graphics.Paint;

import app.ScreenScaler;

/**
 * Specjalna klasa Paint zadbająca o automatyczne
 * skalowanie czcionki.
 * 
 */
public final class ScaledTextPaint extends Paint {
	
	private int densityScale=101;
	private int minTextSize=-1;
	
	private ScaledTextPaint(int scaleKind) {
		this.densityScale=scaleKind;
		minTextSize=7;
	}

	// drugi argument jest ignorowany
	public ScaledTextPaint(int scaleKind, byte ignored) {
		this(scaleKind);
	}

	@Override
	public final void setTextSize(float realSize) {
		// The converted size is truncated to a whole number and raised to the minimum, so 6.8
		// becomes 6 and then 7, while 12.9 becomes 12.
		realSize=ScreenScaler.applyCommonScale(realSize, densityScale);
		realSize=(int)realSize;
		if (minTextSize>0 && realSize<minTextSize) realSize=minTextSize;
		super.setTextSize(realSize);
	}
	
}
