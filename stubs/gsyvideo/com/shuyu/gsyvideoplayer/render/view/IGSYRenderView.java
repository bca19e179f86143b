// Stand-in for GSYVideoPlayer's render view type (com.shuyu.gsyvideoplayer, not served) that
// video.view.ViewCenterHelper only declares a field of; nothing calls a member of it.
package com.shuyu.gsyvideoplayer.render.view;

/**
 * Declares no members here, where the library's render view interface declares the view's methods.
 */
public interface IGSYRenderView {
}
