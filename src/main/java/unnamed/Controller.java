/*
 * Declares start, stop and cancel operations for implementers to provide.
 */
package unnamed;

public interface Controller {

  void start();

  void stop();

  void cancel();
}
