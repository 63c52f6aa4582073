package files;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * File helpers: existence checks, the storage folder, and a text file written line by line.
 */
public final class FileStorage {
	private final File file;

	/**
	 * The path is stored as given. Nothing is created or checked until a line is written.
	 */
	public FileStorage(String path) {
		file = new File(path);
	}

	/** Whether dir followed by path names an existing file or folder; dir may be null. */
	public static boolean fileExistsIn(String dir, String path) {
		if (path == null) return false;
		// The two parts are joined with no separator, so dir must end with one if one is needed.
		return new File(dir == null ? path : dir + path).exists();
	}

	/** Path of the shared external storage folder. */
	public static String findStorageDir() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/** Appends the text and a line break; a failed write is dropped, as a log line may be. */
	public synchronized void writeLine(String text) {
		// The file is opened in append mode on each call, so earlier lines stay and it is closed
		// after every line.
		try (FileWriter writer = new FileWriter(file, true)) {
			writer.write(text + "\n");
		} catch (IOException ex) {
		}
	}
}
