/*
 * Implementers supply only getRootView; the default getRoot forwards to it, which satisfies
 * ViewBinding.
 */
package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A hand-written view binding: its root is the view that the layout inflated.
 */
public interface ViewBindingHolder extends ViewBinding {

    View getRootView();

    @NonNull
    @Override
    default View getRoot() {
        return getRootView();
    }
}
