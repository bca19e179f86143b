/*
 * Gives five layouts one binding type. Each variant stores its root and up to four children in the
 * positional slots firstView to fifthView, and kind records which layout filled them. The web
 * viewer is inflated and looked up here, while the other variants take views the caller has
 * already found. Only kinds 0 and 1 fill named fields; for kinds 2 to 4 the named fields stay null
 * and the children are reachable only through the slots.
 */
package app.ui.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cysaro.aboard.android.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout2;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.webview.QMUIWebViewContainer;

import binding.ViewBindingHolder;

/**
 * Binding for the web viewer (kind 0, activity_browser), the one-field edit screen (kind 1,
 * activity_base_edit) and three chat rows that share five view slots: sender image (kind 2),
 * receiver text (kind 3) and receiver face (kind 4).
 */
public final class ActivityBrowserBinding implements ViewBindingHolder {

    /**
     * The root for every kind; getRootView returns this slot.
     */
    public final View firstView;

    public final View secondView;

    public final View thirdView;

    public final View fourthView;

    public final View fifthView;

    public QMUITopBarLayout layoutTopBar;

    public ProgressBar progressBar;

    public QMUIWebViewContainer webViewContainer;

    public View loadingView;

    public QMUIRoundButton buttonSubmit;

    public AppCompatEditText editInput;

    public TextView textLabel;

    public QMUITopBarLayout topBar;

    // Which layout variant this binding was built for.
    public final int kind;

    private ActivityBrowserBinding(int kind, View firstView, View secondView, View thirdView, View fourthView, View fifthView) {
        this.kind = kind;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.fourthView = fourthView;
        this.fifthView = fifthView;
    }

    public ActivityBrowserBinding(QMUIWindowInsetLayout2 root, QMUIRoundButton buttonSubmit, AppCompatEditText editInput, TextView textLabel, QMUITopBarLayout topBar) {
        this(1, root, buttonSubmit, editInput, textLabel, topBar);
        this.buttonSubmit = buttonSubmit;
        this.editInput = editInput;
        this.textLabel = textLabel;
        this.topBar = topBar;
    }

    public ActivityBrowserBinding(ConstraintLayout root, ImageView iconPlay, ImageView image, QMUIRadiusImageView imageAvatar, TextView textDate) {
        // Slot order does not follow the parameter order: second holds iconPlay, third image,
        // fourth textDate and fifth imageAvatar.
        this(2, root, iconPlay, image, textDate, imageAvatar);
    }

    public ActivityBrowserBinding(ConstraintLayout root, QMUIRadiusImageView imageAvatar, TextView textContent, TextView textDate, TextView textUserName) {
        // Kind 3 slots: second imageAvatar, third textDate, fourth textContent, fifth
        // textUserName.
        this(3, root, imageAvatar, textDate, textContent, textUserName);
    }

    public ActivityBrowserBinding(ConstraintLayout root, ImageView image, QMUIRadiusImageView imageAvatar, TextView textDate, TextView textUserName) {
        // Kind 4 slots: second image, third imageAvatar, fourth textDate, fifth textUserName.
        this(4, root, image, imageAvatar, textDate, textUserName);
    }

    public static ActivityBrowserBinding inflate(LayoutInflater inflater) {
        // With no parent, the root is not attached and its XML layout parameters are not applied;
        // the caller places it on screen.
        View root = inflater.inflate(R.layout.activity_browser, null, false);
        // Kind 0 leaves slots two to five null, so its children are reachable only through the
        // named fields set below.
        ActivityBrowserBinding binding = new ActivityBrowserBinding(0, root, null, null, null, null);
        // Each lookup throws if its id is absent, so a layout missing any of these four views
        // fails here rather than at first use.
        binding.layoutTopBar = Bindings.require(root, R.id.layout_top_bar);
        binding.progressBar = Bindings.require(root, R.id.progress_bar);
        binding.webViewContainer = Bindings.require(root, R.id.web_view_container);
        binding.loadingView = Bindings.require(root, R.id.loading_view);
        return binding;
    }

    @Override
    public View getRootView() {
        return firstView;
    }
}
