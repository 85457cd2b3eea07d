/*
 * Holds a source, a target and an int index in final fields, set once by the constructor.
 */
package unnamed;

public final class ConfigEntry {

    public final Source source;

    public final Target target;

    public final int index;

    public ConfigEntry(Source source, Target target, int index) {
        this.source = source;
        this.target = target;
        this.index = index;
    }
}
