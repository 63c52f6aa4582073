/*
 * Logger that echoes messages to logcat when enabled, writes each one to a file logger when one is
 * set, and keeps a ring of the latest entries. Once installed as the default uncaught-exception
 * handler, it logs a crash with its stack trace and then hands the crash to the handler it
 * replaced.
 */
package app;

import android.util.Log;

import files.FileStorage;

/**
 * Loger do zapisywania logów systemowych z klas Logger.
 * Przydaje się jako ślad zdarzeń znajdujących się przed i
 * ew. przed crashem.
 */
public final class CrashLogger extends Logger implements Thread.UncaughtExceptionHandler {
	
	private boolean enabled=false;
	private FileStorage fileLogger=null;
	private String tag=null;
	private String message=null;
	private int count=0;
	protected LogEntry[] entries=null;
	private Thread.UncaughtExceptionHandler defaultHandler=null;

	/**
	 * The newest entry goes to index 0 and older ones shift down by one, dropping the last; this
	 * does nothing until allocateEntries runs.
	 */
	private synchronized void addEntry(int level, String message) {
		if (entries!=null) {
			for (int i=entries.length-1; i>0; i--) {
				entries[i]=entries[i-1];
			}
			entries[0]=new LogEntry(this);
			entries[0].level=level;
			entries[0].message=message;
		}
	}
	
	private synchronized void writeToFile(final String entry)
	{
        if (fileLogger!=null) {
            fileLogger.writeLine(entry);
		}
	}
	
	public final void enable()
	{
		enabled=true;
	}
	
	@Override
	public final void writeLog(int level, String category, String text) {

		// A pending tag and message are written before the new text and then cleared.
		if (tag!=null && message!=null) {
			if (enabled) Log.d(tag, message);
			writeToFile(tag+": "+message);
			tag=null;
			message=null;
		}
		// enabled controls only the logcat echo; the entry ring and the file still receive every
		// message.
		if (enabled) Log.d(category, text);

		String entry=category+": "+text;
		addEntry(level, entry);
		writeToFile(entry);
	}
	
	/**
	 * Allocates 50 slots once; later calls keep the existing entries.
	 */
	public final synchronized void allocateEntries() {
		if (entries==null) {
			entries=new LogEntry[50];	// ROZMIAR TABLICY WPISÓW
		}
	}
	
	public final synchronized void install() {
		// Once a previous handler has been saved, later calls do nothing.
		if (defaultHandler==null)
		try {
				defaultHandler=Thread.getDefaultUncaughtExceptionHandler();
				Thread.setDefaultUncaughtExceptionHandler(this);
		}
		catch (SecurityException ex) {
			logException(1, this, "", ex);
		}
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		logException(0, this, "", ex);
		// Passing the crash on keeps the platform's usual crash handling.
		if (defaultHandler!=null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

}
