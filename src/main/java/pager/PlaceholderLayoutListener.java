package pager;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.adapter.FragmentViewHolder;

public class PlaceholderLayoutListener implements View.OnLayoutChangeListener {
  public final FragmentStateAdapter _adapter;
  public final FrameLayout _layout;
  public final FragmentViewHolder _fragmentHolder;

  public PlaceholderLayoutListener(FragmentStateAdapter adapter, FrameLayout layout,
      FragmentViewHolder fragmentHolder) {
    _adapter = adapter;
    _layout = layout;
    _fragmentHolder = fragmentHolder;
  }

  /**
   * Waits until the layout has a parent, then unregisters itself before placing the fragment
   * (onViewAttachedToWindow), so that runs once per registration.
   */
  @Override public void onLayoutChange(View v, int left, int top, int right, int bottom,
      int oldLeft, int oldTop, int oldRight, int oldBottom) {
    if (_layout.getParent() == null) {
      return;
    }
    _layout.removeOnLayoutChangeListener(this);
    _adapter.onViewAttachedToWindow(_fragmentHolder);
  }
}
