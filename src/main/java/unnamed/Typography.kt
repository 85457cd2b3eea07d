/*
 * Bundles thirty text styles. Fifteen base styles are read from DefaultTextStyles when an instance
 * is built, and fifteen emphasized counterparts hold the very same objects as their base styles.
 * equals, hashCode and toString are written by hand over all thirty properties in one fixed order,
 * so instances compare and hash by style values rather than by identity. Adding or removing a
 * style means changing the declarations and all three methods together.
 */
package unnamed

/**
 * Takes no arguments; every style is fixed at construction from the values DefaultTextStyles
 * returns at that moment.
 */
class Typography {
    /**
     * Kotlin initializes properties from top to bottom, so these base styles are set before the
     * emphasized properties below read them.
     */
    val displayLarge: TextStyleSpec = DefaultTextStyles.displayLarge
    val displayMedium: TextStyleSpec = DefaultTextStyles.displayMedium
    val displaySmall: TextStyleSpec = DefaultTextStyles.displaySmall
    val headlineLarge: TextStyleSpec = DefaultTextStyles.headlineLarge
    val headlineMedium: TextStyleSpec = DefaultTextStyles.headlineMedium
    val headlineSmall: TextStyleSpec = DefaultTextStyles.headlineSmall
    val titleLarge: TextStyleSpec = DefaultTextStyles.titleLarge
    val titleMedium: TextStyleSpec = DefaultTextStyles.titleMedium
    val titleSmall: TextStyleSpec = DefaultTextStyles.titleSmall
    val bodyLarge: TextStyleSpec = DefaultTextStyles.bodyLarge
    val bodyMedium: TextStyleSpec = DefaultTextStyles.bodyMedium
    val bodySmall: TextStyleSpec = DefaultTextStyles.bodySmall
    val labelLarge: TextStyleSpec = DefaultTextStyles.labelLarge
    val labelMedium: TextStyleSpec = DefaultTextStyles.labelMedium
    val labelSmall: TextStyleSpec = DefaultTextStyles.labelSmall

    // Emphasized members mirror the base styles:
    val displayLargeEmphasized: TextStyleSpec = this.displayLarge
    /**
     * Each emphasized value is the same reference as its base style, so within one instance the
     * two always compare equal. Moving these declarations above the base ones would make them read
     * fields that are not yet set.
     */
    val displayMediumEmphasized: TextStyleSpec = this.displayMedium
    val displaySmallEmphasized: TextStyleSpec = this.displaySmall
    val headlineLargeEmphasized: TextStyleSpec = this.headlineLarge
    val headlineMediumEmphasized: TextStyleSpec = this.headlineMedium
    val headlineSmallEmphasized: TextStyleSpec = this.headlineSmall
    val titleLargeEmphasized: TextStyleSpec = this.titleLarge
    val titleMediumEmphasized: TextStyleSpec = this.titleMedium
    val titleSmallEmphasized: TextStyleSpec = this.titleSmall
    val bodyLargeEmphasized: TextStyleSpec = this.bodyLarge
    val bodyMediumEmphasized: TextStyleSpec = this.bodyMedium
    val bodySmallEmphasized: TextStyleSpec = this.bodySmall
    val labelLargeEmphasized: TextStyleSpec = this.labelLarge
    val labelMediumEmphasized: TextStyleSpec = this.labelMedium
    val labelSmallEmphasized: TextStyleSpec = this.labelSmall

    /**
     * Compares all thirty properties with equals in declaration order and returns false at the
     * first difference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Typography) return false

        val typography = other as Typography
        // Base styles come first, so a mismatch here returns before any emphasized style is
        // compared.
        if (this.displayLarge != typography.displayLarge) return false
        if (this.displayMedium != typography.displayMedium) return false
        if (this.displaySmall != typography.displaySmall) return false
        if (this.headlineLarge != typography.headlineLarge) return false
        if (this.headlineMedium != typography.headlineMedium) return false
        if (this.headlineSmall != typography.headlineSmall) return false
        if (this.titleLarge != typography.titleLarge) return false
        if (this.titleMedium != typography.titleMedium) return false
        if (this.titleSmall != typography.titleSmall) return false
        if (this.bodyLarge != typography.bodyLarge) return false
        if (this.bodyMedium != typography.bodyMedium) return false
        if (this.bodySmall != typography.bodySmall) return false
        if (this.labelLarge != typography.labelLarge) return false
        if (this.labelMedium != typography.labelMedium) return false
        if (this.labelSmall != typography.labelSmall) return false
        // Emphasized styles are compared as well, even though each one holds the same object as
        // its base within an instance.
        if (this.displayLargeEmphasized != typography.displayLargeEmphasized) return false
        if (this.displayMediumEmphasized != typography.displayMediumEmphasized) return false
        if (this.displaySmallEmphasized != typography.displaySmallEmphasized) return false
        if (this.headlineLargeEmphasized != typography.headlineLargeEmphasized) return false
        if (this.headlineMediumEmphasized != typography.headlineMediumEmphasized) return false
        if (this.headlineSmallEmphasized != typography.headlineSmallEmphasized) return false
        if (this.titleLargeEmphasized != typography.titleLargeEmphasized) return false
        if (this.titleMediumEmphasized != typography.titleMediumEmphasized) return false
        if (this.titleSmallEmphasized != typography.titleSmallEmphasized) return false
        if (this.bodyLargeEmphasized != typography.bodyLargeEmphasized) return false
        if (this.bodyMediumEmphasized != typography.bodyMediumEmphasized) return false
        if (this.bodySmallEmphasized != typography.bodySmallEmphasized) return false
        if (this.labelLargeEmphasized != typography.labelLargeEmphasized) return false
        if (this.labelMediumEmphasized != typography.labelMediumEmphasized) return false
        if (this.labelSmallEmphasized != typography.labelSmallEmphasized) return false
        return true
    }

    /**
     * Folds the same thirty properties as equals, in the same order, so instances that equals
     * accepts get the same hash, provided TextStyleSpec keeps its own equals and hashCode
     * consistent. A property added to equals must be added here too.
     */
    override fun hashCode(): Int {
        // Each step computes result = 31 * result + next hash; for example, hashes 1 then 2 give
        // 31 * 1 + 2 = 33, and Int overflow simply wraps around.
        var result = displayLarge.hashCode()
        result = 31 * result + displayMedium.hashCode()
        result = 31 * result + displaySmall.hashCode()
        result = 31 * result + headlineLarge.hashCode()
        result = 31 * result + headlineMedium.hashCode()
        result = 31 * result + headlineSmall.hashCode()
        result = 31 * result + titleLarge.hashCode()
        result = 31 * result + titleMedium.hashCode()
        result = 31 * result + titleSmall.hashCode()
        result = 31 * result + bodyLarge.hashCode()
        result = 31 * result + bodyMedium.hashCode()
        result = 31 * result + bodySmall.hashCode()
        result = 31 * result + labelLarge.hashCode()
        result = 31 * result + labelMedium.hashCode()
        result = 31 * result + labelSmall.hashCode()
        // Emphasized hashes are folded in after the fifteen base ones, matching the order that
        // equals uses.
        result = 31 * result + displayLargeEmphasized.hashCode()
        result = 31 * result + displayMediumEmphasized.hashCode()
        result = 31 * result + displaySmallEmphasized.hashCode()
        result = 31 * result + headlineLargeEmphasized.hashCode()
        result = 31 * result + headlineMediumEmphasized.hashCode()
        result = 31 * result + headlineSmallEmphasized.hashCode()
        result = 31 * result + titleLargeEmphasized.hashCode()
        result = 31 * result + titleMediumEmphasized.hashCode()
        result = 31 * result + titleSmallEmphasized.hashCode()
        result = 31 * result + bodyLargeEmphasized.hashCode()
        result = 31 * result + bodyMediumEmphasized.hashCode()
        result = 31 * result + bodySmallEmphasized.hashCode()
        result = 31 * result + labelLargeEmphasized.hashCode()
        result = 31 * result + labelMediumEmphasized.hashCode()
        result = 31 * result + labelSmallEmphasized.hashCode()
        return result
    }

    /**
     * Prints all thirty properties as name=value pairs in declaration order, each rendered through
     * its own toString.
     */
    override fun toString(): String {
        return "Typography(displayLarge=$displayLarge, displayMedium=$displayMedium," +
                "displaySmall=$displaySmall, headlineLarge=$headlineLarge, headlineMedium=$headlineMedium, headlineSmall=$headlineSmall," +
                " titleLarge=$titleLarge, titleMedium=$titleMedium, titleSmall=$titleSmall, bodyLarge=$bodyLarge, bodyMedium=$bodyMedium, bodySmall=$bodySmall," +
                " labelLarge=$labelLarge, labelMedium=$labelMedium, labelSmall=$labelSmall, displayLargeEmphasized=$displayLargeEmphasized," +
                " displayMediumEmphasized=$displayMediumEmphasized, displaySmallEmphasized=$displaySmallEmphasized, headlineLargeEmphasized=$headlineLargeEmphasized," +
                " headlineMediumEmphasized=$headlineMediumEmphasized, headlineSmallEmphasized=$headlineSmallEmphasized, titleLargeEmphasized=$titleLargeEmphasized," +
                " titleMediumEmphasized=$titleMediumEmphasized, titleSmallEmphasized=$titleSmallEmphasized, bodyLargeEmphasized=$bodyLargeEmphasized," +
                " bodyMediumEmphasized=$bodyMediumEmphasized, bodySmallEmphasized=$bodySmallEmphasized, labelLargeEmphasized=$labelLargeEmphasized," +
                " labelMediumEmphasized=$labelMediumEmphasized, labelSmallEmphasized=$labelSmallEmphasized)"
    }
}
