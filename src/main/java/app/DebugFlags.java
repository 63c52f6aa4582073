/*
 * Four public, mutable boolean switches, each with its default value, read and written directly.
 */
package app;

public final class DebugFlags {

    public boolean showTitle = true;

    public boolean showProgress = false;

    public boolean showStatusBar = true;

    public boolean keepScreenOn = false;
}
