/*
 * Defines two qD0 keys by name, TestTagsAsResourceId and AccessibilityClassName, each with a
 * boolean and an lD0 value.
 */
package unnamed;

public abstract class SemanticsFlags {
    public static final qD0 testTagsAsResourceId = new qD0("TestTagsAsResourceId", false, lD0.p);
    public static final qD0 accessibilityClassName = new qD0("AccessibilityClassName", true, lD0.o);
}
