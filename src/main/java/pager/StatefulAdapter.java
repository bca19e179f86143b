package pager;

import android.os.Parcelable;

/**
 * Adapter whose state can be saved and restored.
 */
public interface StatefulAdapter {
    /**
     * Creates a state that describes the current view of the adapter.
     */
    Parcelable saveState();

    /**
     * Restores a state that has previously been saved.
     */
    void restoreState(Parcelable savedState);
}
