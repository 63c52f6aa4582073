package app;

/**
 * Przełącznik dopuszczający tryb debugowania aplikacji.
 */
public final class DebugOption {
    /**
     * Defaults to off, so BaseApplication skips its debug checks unless this is set.
     */
    public boolean enabled=false;
}
