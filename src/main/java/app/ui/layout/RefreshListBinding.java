/*
 * Reuses three Object fields for five small layouts, one constructor each, with kind from 0 to 4
 * recording which one built the binding. The field names only fit kind 0, so callers must cast
 * secondRefresh and listView according to kind. refreshLayout holds the view that getRootView
 * returns for every kind.
 */
package app.ui.layout;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

import binding.ViewBindingHolder;

public final class RefreshListBinding implements ViewBindingHolder {

    // Which layout variant this binding was built for.
    public final int kind;

    /**
     * A pull-refresh layout in kind 0, a FrameLayout in kind 2 and a ConstraintLayout in kinds 1,
     * 3 and 4.
     */
    public final Object refreshLayout;

    public final Object secondRefresh;

    /**
     * A RecyclerView in kinds 0 and 1, and a rounded image view in kinds 2 to 4.
     */
    public final Object listView;

    public RefreshListBinding(QMUIPullRefreshLayout refreshLayout, QMUIPullRefreshLayout secondRefresh, RecyclerView listView) {
        kind = 0;
        this.refreshLayout = refreshLayout;
        this.secondRefresh = secondRefresh;
        this.listView = listView;
    }

    /**
     * kind 1: the ConstraintLayout root goes in refreshLayout and the TextView in secondRefresh.
     */
    public RefreshListBinding(ConstraintLayout root, RecyclerView listView, TextView textView) {
        kind = 1;
        this.refreshLayout = root;
        this.listView = listView;
        this.secondRefresh = textView;
    }

    public RefreshListBinding(FrameLayout root, ImageView imageView, QMUIRadiusImageView imageBg) {
        kind = 2;
        this.refreshLayout = root;
        this.secondRefresh = imageView;
        this.listView = imageBg;
    }

    /**
     * Kinds 3 and 4 both take a ConstraintLayout, an image and a rounded image. The second
     * parameter's type picks the constructor: an alpha image button selects kind 3, a plain
     * ImageView selects kind 4.
     */
    public RefreshListBinding(ConstraintLayout imageContent, QMUIAlphaImageButton imageClose, QMUIRadiusImageView imageView) {
        kind = 3;
        this.refreshLayout = imageContent;
        this.secondRefresh = imageClose;
        this.listView = imageView;
    }

    public RefreshListBinding(ConstraintLayout error, ImageView imageBg, QMUIRadiusImageView emptyView) {
        kind = 4;
        this.refreshLayout = error;
        this.secondRefresh = imageBg;
        this.listView = emptyView;
    }

    public ConstraintLayout getContainer() {
        switch (kind) {
            case 1:
                return (ConstraintLayout) refreshLayout;
            case 3:
                return (ConstraintLayout) refreshLayout;
            case 4:
                return (ConstraintLayout) refreshLayout;
            case 0:
            case 2:
            default:
                return (ConstraintLayout) refreshLayout;
        }
    }

    @Override
    public View getRootView() {
        // Kinds 0 and 2 cast refreshLayout to their own root type here instead of going through
        // getContainer.
        switch (kind) {
            case 1:
                return getContainer();
            case 3:
                return getContainer();
            case 4:
                return getContainer();
            case 2:
                return (FrameLayout) refreshLayout;
            case 0:
            default:
                return (QMUIPullRefreshLayout) refreshLayout;
        }
    }
}
