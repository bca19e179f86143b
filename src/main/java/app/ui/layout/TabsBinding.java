/*
 * Keeps four Object slots for three tab layouts, with kind 0 to 2 set by whichever constructor
 * ran. Kinds 0 and 1 put a TabLayout in tabs and a ViewPager2 in pager. Kind 2 reuses the slots
 * for a round button, an image and a text. Callers must cast each slot by kind.
 */
package app.ui.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout2;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import binding.ViewBindingHolder;

public final class TabsBinding implements ViewBindingHolder {

    // Which layout variant this binding was built for.
    public final int kind;

    public final Object root;

    /**
     * A top bar in kind 0, a floating action button in kind 1 and an ImageView in kind 2.
     */
    public final Object fab;

    public final Object tabs;

    public final Object pager;

    public TabsBinding(QMUIWindowInsetLayout2 root, TabLayout tabs, QMUITopBarLayout topBar, ViewPager2 pager) {
        kind = 0;
        this.root = root;
        this.tabs = tabs;
        this.fab = topBar;
        this.pager = pager;
    }

    public TabsBinding(ConstraintLayout root, FloatingActionButton fab, TabLayout tabs, ViewPager2 pager) {
        kind = 1;
        this.root = root;
        this.fab = fab;
        this.tabs = tabs;
        this.pager = pager;
    }

    public TabsBinding(ConstraintLayout root, QMUIRoundButton tabs, ImageView fab, TextView pager) {
        kind = 2;
        this.root = root;
        this.tabs = tabs;
        this.fab = fab;
        this.pager = pager;
    }

    public ConstraintLayout getContainer() {
        switch (kind) {
            case 1:
                return (ConstraintLayout) root;
            case 2:
                return (ConstraintLayout) root;
            case 0:
            default:
                return (ConstraintLayout) root;
        }
    }

    @Override
    public View getRootView() {
        // Kind 0 and any unknown value return root cast directly to its inset layout type. Kinds 1
        // and 2 go through getContainer, which returns root as a ConstraintLayout.
        switch (kind) {
            case 1:
                return getContainer();
            case 2:
                return getContainer();
            case 0:
            default:
                return (QMUIWindowInsetLayout2) root;
        }
    }
}
