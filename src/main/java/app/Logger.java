/*
 * Logging front that broadcasts each message: every Logger constructed registers itself in a
 * static list, and each static method sends the message to every registered logger in turn while
 * holding the list's lock. Subclasses supply only writeLog. Exceptions go out as a header line
 * followed by one line per stack frame.
 */
package app;

import java.util.ArrayList;

public abstract class Logger {
	/**
	 * Loggers are added but never removed, so each one stays registered for the life of the
	 * process.
	 */
	private static ArrayList<Logger> loggers=new ArrayList<Logger>();
	
	public Logger() {
		synchronized(loggers) {
			loggers.add(this);
		}
	}
	
	private static void logWithClass(int level, Class source, String text)
	{
		synchronized(loggers) {
			for (int i=0; i<loggers.size(); i++)
			{
				Logger logger=loggers.get(i);
				// The category is two spaces plus the source's simple class name.
				logger.writeLog(level, "  "+source.getSimpleName(), text);
			}
		}
	}
	
	public static void log(int level, Object source, String text) {
		logWithClass(level, source.getClass(), text);
	}
	
	public static void logException(int level, Object source, String message, Throwable t) {
		Class sourceClass=source.getClass();
		synchronized(loggers) {
			for (int i=0; i<loggers.size(); i++)
			{
				Logger logger=loggers.get(i);
				// The class's canonical name is passed as the text, and the stack trace follows.
				logger.writeLog(level, message+"  "+sourceClass.getSimpleName()+"."+message, sourceClass.getCanonicalName());
				logger.logThrowable (level, "  ", t);
			}
		}
	}
	
	private void logThrowable(int level, String category, Throwable t) {
		// The header starts with a newline, then each frame is written on its own line as "at
		// Class.method(File:line)".
		writeLog(level, category, '\n'+t.getClass().getName()+": "+t.getMessage());

		StackTraceElement[] stack=t.getStackTrace();
		if (stack!=null) {
			for (int i=0; i<stack.length; i++) {
				writeLog(level, category, "     at "+stack[i].getClassName()+"."+stack[i].getMethodName()+
											"("+stack[i].getFileName()+":"+stack[i].getLineNumber()+")");
			}
		}
	}

	/** loguje bez okreslenia poziomu logu - czym chata bogata :) */
	public static void logUnleveled(Object source, String text) {
		// Level -1 marks a message that has no level.
		logWithClass(-1, source.getClass(), text);
	}
	
	public static void logError(String message, Throwable t) {
		synchronized(loggers) {
			for (int i=0; i<loggers.size(); i++)
			{
				Logger logger=loggers.get(i);
				// Sent at level 106, with the message used as the category.
				logger.logThrowable (106, message, t);
			}
		}
	}

	public static void logMessage(int level, String category, String text) {
		synchronized (loggers) {
			for (int i=0; i<loggers.size(); i++)
			{
				Logger logger=loggers.get(i);
				logger.writeLog(level, category, text);
			}
		}
	}
	
	public abstract void writeLog(int level, String category, String text);

}
