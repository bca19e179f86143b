/*
 * The private constructor blocks instances, leaving only the empty Listener type to use.
 */
package events;

/**
 * Playback event listeners of a player library whose callbacks are not known here; nothing calls a
 * member of them.
 */
public final class PlaybackEvents {

  public interface Listener {
  }

  private PlaybackEvents() {
  }
}
