/*
 * Implements the GL video view listener interface and declares no members of its own.
 */
package render;

import com.shuyu.gsyvideoplayer.render.view.GSYVideoGLView;

public class PlayerGlViewListener implements GSYVideoGLView.Listener {}
