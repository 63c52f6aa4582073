/*
 * Loads the skin bitmaps that buttons and bars are drawn from into package-visible static fields,
 * which ViewUtil and TextObject read directly. loadMbResources fills nine button pieces (four
 * edges, four corners and a center), and loadBdResources fills a left/center/right triple for both
 * the up and the down bar. Each piece is requested from BitmapLoader.loadFileOrResource with a
 * file path inside the skin folder and a packaged drawable id. Any code that measures or draws
 * bars, such as TextObject.layout reading barUpLeft, needs loadBdResources to have run first,
 * because until then the fields are null.
 */
package app.scroll;

import android.content.Context;
import android.graphics.Bitmap;

import app.Logger;
import bitmap.BitmapLoader;
import files.FileStorage;

import com.MiriDex.QaL_Flags.R;

public final class ButtonResources {
	static Bitmap mbLeft=null, mbRight=null;
	static Bitmap mbUp=null, mbDown=null;
	static Bitmap mbCenter=null;
	static Bitmap mbDownRight=null, mbUpRight=null;
	static Bitmap mbDownLeft=null, mbUpLeft=null;
	
	static Bitmap barUpLeft=null, barUpCenter=null, barUpRight=null;
	static Bitmap barDownLeft=null, barDownCenter=null, barDownRight=null;
	
	public static void loadMbResources(Context con, String skin_folder) {
		// A missing or null folder is only logged at level 3; loading goes ahead for every piece
		// either way.
		if (skin_folder==null || !FileStorage.fileExistsIn(null, skin_folder))
			Logger.logMessage(3, "  MB_Res", " Resource folder : "+skin_folder+" doesn't exist.");
		// A null folder becomes the literal text "null", so the paths are built as "null/mb_l.png"
		// and the like, not concatenated from a null reference.
		if (skin_folder==null)
			skin_folder="null";
		BitmapLoader l=BitmapLoader.getInstance();
		mbLeft=l.loadFileOrResource(con,
								skin_folder+"/mb_l.png",
								R.drawable.mb_l);
		mbRight=l.loadFileOrResource(con, 
								skin_folder+"/mb_r.png",
								R.drawable.mb_r);
		mbUp=l.loadFileOrResource(con, 
								skin_folder+"/mb_u.png",
								R.drawable.mb_u);
		mbDown=l.loadFileOrResource(con, 
								skin_folder+"/mb_d.png",
								R.drawable.mb_d);
		mbCenter=l.loadFileOrResource(con, 
								skin_folder+"/mb_c.png",
								R.drawable.mb_c);
		mbDownRight=l.loadFileOrResource(con, 
								skin_folder+"/mb_rd.png",
								R.drawable.mb_rd);
		mbUpRight=l.loadFileOrResource(con, 
								skin_folder+"/mb_ru.png",
								R.drawable.mb_ru);
		mbDownLeft=l.loadFileOrResource(con, 
								skin_folder+"/mb_ld.png",
								R.drawable.mb_ld);
		mbUpLeft=l.loadFileOrResource(con, 
								skin_folder+"/mb_lu.png",
								R.drawable.mb_lu);
	}
	
	/**
	 * Fills the up bar set (bu_*) and the down bar set (bd_*) that ViewUtil.drawUpBar and
	 * drawDownBar pass to drawBar.
	 */
	public static void loadBdResources(Context con, String skin_folder) {
		if (skin_folder==null || !FileStorage.fileExistsIn(null, skin_folder))
			Logger.logMessage(3, "  MB_Res", " Resource folder : "+skin_folder+" doesn't exist.");
		if (skin_folder==null)
			skin_folder="null";
		BitmapLoader l=BitmapLoader.getInstance();
		barDownLeft=l.loadFileOrResource(con, 
				skin_folder+"/bd_l.png",
				R.drawable.bd_l);
		barDownRight=l.loadFileOrResource(con, 
				skin_folder+"/bd_r.png",
				R.drawable.bd_r);
		barDownCenter=l.loadFileOrResource(con, 
				skin_folder+"/bd_c.png",
				R.drawable.bd_c);
		barUpLeft=l.loadFileOrResource(con, 
				skin_folder+"/bu_l.png",
				R.drawable.bu_l);
		barUpRight=l.loadFileOrResource(con, 
				skin_folder+"/bu_r.png",
				R.drawable.bu_r);
		barUpCenter=l.loadFileOrResource(con, 
				skin_folder+"/bu_c.png",
				R.drawable.bu_c);
	}

}
