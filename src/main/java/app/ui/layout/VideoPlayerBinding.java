/*
 * Stores two views in Object slots for four small layouts, with kind 0, 3, 4 or 5 set by whichever
 * constructor ran. firstView holds the view that getRootView returns. Callers cast secondView by
 * kind: a GSY video player in kind 0, a RecyclerView in 3, an ImageView in 4 and a TextView in 5.
 */
package app.ui.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import binding.ViewBindingHolder;

public final class VideoPlayerBinding implements ViewBindingHolder {

    // Which layout variant this binding was built for.
    public final int kind;

    public final Object firstView;

    public final Object secondView;

    public VideoPlayerBinding(QMUIWindowInsetLayout rootLayout, StandardGSYVideoPlayer videoView) {
        kind = 0;
        this.firstView = rootLayout;
        this.secondView = videoView;
    }

    /**
     * Each constructor takes a distinct pair of parameter types, so the types passed choose both
     * the constructor and the kind number.
     */
    public VideoPlayerBinding(RecyclerView keyList, RecyclerView commendList) {
        kind = 3;
        this.firstView = keyList;
        this.secondView = commendList;
    }

    public VideoPlayerBinding(ImageView imageView, ImageView overlayImage) {
        kind = 4;
        this.firstView = imageView;
        this.secondView = overlayImage;
    }

    public VideoPlayerBinding(ConstraintLayout rootLayout, TextView textView) {
        kind = 5;
        this.firstView = rootLayout;
        this.secondView = textView;
    }

    public QMUIWindowInsetLayout getContainer() {
        switch (kind) {
            case 0:
                return (QMUIWindowInsetLayout) firstView;
            default:
                return (QMUIWindowInsetLayout) firstView;
        }
    }

    @Override
    public View getRootView() {
        // Each kind casts firstView back to the type its constructor took. Kind 0 goes through
        // getContainer, kinds 3 and 4 cast directly, and kind 5 uses the ConstraintLayout default.
        switch (kind) {
            case 1:
                return getContainer();
            case 2:
                return (TimePicker) firstView;
            case 3:
                return (RecyclerView) firstView;
            case 4:
                return (ImageView) firstView;
            case 0:
                return getContainer();
            default:
                return (ConstraintLayout) firstView;
        }
    }
}
