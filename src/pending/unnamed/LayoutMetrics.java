package unnamed;

/**
 * Read-only bounds, duration in milliseconds and layout direction.
 */
public interface LayoutMetrics {
    DensityValue getBounds();

    long getDurationMs();

    LayoutDirection getLayoutDirection();
}
