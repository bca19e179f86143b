/*
 * View holder whose item view is a FrameLayout container, with VIEW_TYPE as its fixed view-type
 * value.
 */
package pager;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class PlaceholderViewHolder extends RecyclerView.ViewHolder {
  public static final int VIEW_TYPE = 0;

  public PlaceholderViewHolder(FrameLayout container) {
    super(container);
  }
}
