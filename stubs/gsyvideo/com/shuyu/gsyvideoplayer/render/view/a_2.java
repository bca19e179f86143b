// Stand-in for an unidentified GSYVideoPlayer render type (obfuscated name kept, not served) that
// video.view.ViewCenterHelper only declares a field of; nothing calls a member of it.
package com.shuyu.gsyvideoplayer.render.view;

public interface a_2 {
}
