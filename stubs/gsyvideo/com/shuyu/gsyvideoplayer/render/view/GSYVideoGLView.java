// Stand-in for GSYVideoPlayer's GL render view (com.shuyu.gsyvideoplayer, not served): a plain
// GLSurfaceView with the listener type that render.PlayerGlViewListener implements; that
// listener declares no callbacks.
package com.shuyu.gsyvideoplayer.render.view;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class GSYVideoGLView extends GLSurfaceView {

    public GSYVideoGLView(Context context) {
        super(context);
    }

    public interface Listener {
    }
}
