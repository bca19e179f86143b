/*
 * Adds a view to a RelativeLayout or FrameLayout parent, centered in it. The size is match-parent
 * in both directions for the default show type and wrap-content for any other.
 */
package video.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

public class ViewCenterHelper {

  public com.shuyu.gsyvideoplayer.render.view.IGSYRenderView renderView;

  public static void centerView(ViewGroup parent, View view) {
    int size = GSYVideoType.getShowType() != GSYVideoType.SCREEN_TYPE_DEFAULT ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT ;
    // A parent of any other type gets nothing, so the view stays unattached.
    if (parent instanceof RelativeLayout) {
      RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(size, size);
      relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
      parent.addView(view, relativeParams);
    } else if (parent instanceof FrameLayout) {
      FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(size, size);
      frameParams.gravity = Gravity.CENTER;
      parent.addView(view, frameParams);
    }
  }

}
