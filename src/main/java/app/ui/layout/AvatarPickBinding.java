/*
 * Keeps four views of the avatar step: the root, the enter button and two round images. The caller
 * finds every child and passes it in, and this binding does no inflation or lookup of its own.
 */
package app.ui.layout;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import binding.ViewBindingHolder;

/**
 * Binding for fragment_avatar_pick, registration step 4.
 */
public final class AvatarPickBinding implements ViewBindingHolder {

    public final ConstraintLayout rootLayout;

    public final QMUIRoundButton buttonEnterApp;

    public final QMUIRadiusImageView iconJu;

    /**
     * iconJu and imagePick have the same type, so passing them in swapped order compiles and binds
     * the wrong image.
     */
    public final QMUIRadiusImageView imagePick;

    /**
     * The captions, separators, step texts and progress views are accepted but not stored.
     */
    public AvatarPickBinding(ConstraintLayout rootLayout, QMUIRoundButton buttonEnterApp, QMUIRadiusImageView iconJu, QMUIRadiusImageView imagePick, TextView labelLogin, View separator1, View separator2, View separator3, TextView textLoginDesc, TextView textStep1, TextView textStep2, TextView textStep3, TextView textStep4, View viewProgressBg, View viewProgressIndicator) {
        // Only these four arguments are stored; a null passed for any of them shows up only when
        // that field is first used.
        this.rootLayout = rootLayout;
        this.buttonEnterApp = buttonEnterApp;
        this.iconJu = iconJu;
        this.imagePick = imagePick;
    }

    @Override
    public View getRootView() {
        return rootLayout;
    }
}
