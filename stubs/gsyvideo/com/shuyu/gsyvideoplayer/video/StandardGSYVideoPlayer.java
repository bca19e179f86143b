/*
 * Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): a plain
 * video view that shows a thumbnail until playing starts, and plays the URL it was set up with.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

public class StandardGSYVideoPlayer extends FrameLayout {

  private final VideoView videoView;
  private View thumbImageView;
  private String url;

  public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
    super(context, attrs);
    videoView = new VideoView(context);
    addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

  /** Takes the video's URL; the title is not shown. */
  public boolean setUp(String url, boolean cacheWithPlay, String title) {
    // cacheWithPlay is ignored here; the library can cache the video while it plays.
    this.url = url;
    return url != null && !url.isEmpty();
  }

  public String getUrl() {
    return url;
  }

  /** Shown over the video until it plays. */
  public void setThumbImageView(View view) {
    if (thumbImageView != null) removeView(thumbImageView);
    thumbImageView = view;
    addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

  public View getThumbImageView() {
    return thumbImageView;
  }

  /** Starts playing the URL; the thumbnail goes once the video is ready. */
  public void startPlayLogic() {
    if (url == null) return;
    videoView.setOnPreparedListener(player -> {
      if (thumbImageView != null) thumbImageView.setVisibility(GONE);
    });
    videoView.setVideoURI(Uri.parse(url));
    videoView.start();
  }

  public boolean isPlaying() {
    return videoView.isPlaying();
  }

  /** Stops playing and lets go of the video. */
  public void release() {
    videoView.stopPlayback();
  }
}
