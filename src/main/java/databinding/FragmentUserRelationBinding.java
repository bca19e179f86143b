/*
 * View binding for a layout whose root is the RecyclerView, so there are no children to look up.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** fragment_user_relation: the layout is the list itself. */
public final class FragmentUserRelationBinding implements ViewBinding {

    @NonNull
    private final RecyclerView rootView;

    private FragmentUserRelationBinding(@NonNull RecyclerView rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public RecyclerView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentUserRelationBinding bind(@NonNull View rootView) {
        // bind does no id lookup; it casts the root and throws ClassCastException if that root is
        // not a RecyclerView.
        return new FragmentUserRelationBinding((RecyclerView) rootView);
    }
}
