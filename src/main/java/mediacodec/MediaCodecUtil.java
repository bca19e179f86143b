/*
 * Holds only a scoring interface for ranking decoder candidates; the class cannot be instantiated.
 */
package mediacodec;

/**
 * Ranking of decoders (ExoPlayer's MediaCodecUtil keeps its score interface package-private).
 */
public final class MediaCodecUtil {

  /** Higher scores rank a decoder first. */
  public interface ScoreProvider {
    int getScore(Object candidate);
  }

  private MediaCodecUtil() {
  }
}
