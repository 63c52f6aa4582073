/*
 * One slot in CrashLogger's entry ring, holding a level and a message.
 */
package app;

public final class LogEntry {
	int level;
	String message;
	
	private CrashLogger owner=null;
	public LogEntry(CrashLogger owner)
	{
		this.owner=owner;
	}
}
