package app;

/**
 * Public switches with fixed initial values.
 */
public final class DebugFlags {

    public boolean enableFirst = true;

    public boolean enableSecond = false;

    public boolean enableThird = true;

    public boolean enableFourth = false;
}
