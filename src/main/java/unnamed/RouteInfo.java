package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Declares a route path and a screen title. */
@Retention(RetentionPolicy.RUNTIME)
public @interface RouteInfo {
  /**
   * Kept at runtime so it can be read by reflection. Both members may be omitted.
   */
  String path() default "";
  String title() default "";
}
