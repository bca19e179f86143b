/*
 * A non-instantiable holder of one empty listener interface.
 */
package tracks;

/**
 * Track event listeners of a player library whose callbacks are not known here; nothing calls a
 * member of them.
 */
public final class TrackEvents {

  public interface Listener {
  }

  private TrackEvents() {
  }
}
