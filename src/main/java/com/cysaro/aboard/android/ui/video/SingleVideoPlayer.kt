/*
 * Plays one video in a full-screen player. onCreate inflates the layout, wraps the player view in
 * a VideoPlayerBinding, and builds an ImageView thumbnail. It then sets up the video URL and
 * starts playback at once. onDestroy releases the player.
 */
package com.cysaro.aboard.android.ui.video

import android.os.Bundle
import android.widget.ImageView
import app.ui.layout.VideoPlayerBinding
import base.BaseActivity
import com.bumptech.glide.Glide
import com.cysaro.aboard.android.R
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/**
 * Plays one video full screen: extra "url" is the video, "thumbUrl" its picture, shown until it
 * plays. The player view is the shared element named "transition".
 */
class SingleVideoPlayer : BaseActivity() {

    lateinit var binding: VideoPlayerBinding

    /**
     * Each access casts the binding's secondView, so binding must be set first.
     */
    val player: StandardGSYVideoPlayer get() = binding.secondView as StandardGSYVideoPlayer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_single_video_player, null) as QMUIWindowInsetLayout
        binding = VideoPlayerBinding(root, root.findViewById(R.id.video_player))
        setContentView(binding.root)

        val thumbnail = ImageView(this).apply { scaleType = ImageView.ScaleType.FIT_CENTER }
        // A missing or blank thumbnail URL skips loading, leaving the thumbnail empty.
        intent.getStringExtra("thumbUrl")?.takeIf { it.isNotBlank() }?.let {
            Glide.with(thumbnail).load(it).into(thumbnail)
        }
        player.setThumbImageView(thumbnail)
        // A missing url extra is passed as an empty string.
        player.setUp(intent.getStringExtra("url") ?: "", true, "")
        player.startPlayLogic()
    }

    override fun onDestroy() {
        // The player is released before super.onDestroy tears the activity down.
        player.release()
        super.onDestroy()
    }
}
