/*
 * Finds a required child view by id and fails at once, naming the id's resource, when the view is
 * absent.
 */
package app.ui.layout;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/**
 * Looks up a view that a binding requires.
 */
final class Bindings {

    private Bindings() {
    }

    /**
     * T comes from the assignment target, so a view of a different class fails with a cast error
     * at the caller.
     */
    static <T extends View> T require(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
