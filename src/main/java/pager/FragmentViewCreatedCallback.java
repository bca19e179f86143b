package pager;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class FragmentViewCreatedCallback extends FragmentManager.FragmentLifecycleCallbacks {

  public final FragmentStateAdapter adapter;
  public final Fragment f;
  public final FrameLayout container;

  /**
   *
   * @param fragment fragment which should be added
   * @param container container into which the fragment's view should be placed
   */
  public FragmentViewCreatedCallback(FragmentStateAdapter adapter, Fragment fragment,
                              FrameLayout container) {
    this.adapter = adapter;
    f = fragment;
    this.container = container;
  }

  /**
   * Callback handler which allows to add the fragment's view once fragment is created.
   */
  @Override
  public void onFragmentViewCreated(FragmentManager fm, Fragment f,
                                    View v, Bundle savedInstanceState) {
    // The callback sees every fragment of the manager, so only the watched one is handled; it
    // unregisters before handing the view and container to addViewToContainer, so this fires once.
    if (f == this.f) {
      fm.unregisterFragmentLifecycleCallbacks(this);
      addViewToContainer(v, container);
    }
  }

  /**
   * Makes v the container's only child, taking it from any other parent (ViewPager2 keeps its own
   * version of this package-private).
   */
  static void addViewToContainer(View v, FrameLayout container) {
    if (v.getParent() == container) {
      return;
    }
    container.removeAllViews();
    if (v.getParent() != null) {
      ((ViewGroup) v.getParent()).removeView(v);
    }
    container.addView(v);
  }
}
