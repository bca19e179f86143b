package pager;

import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AttachRunnable implements Runnable {
  public final FragmentStateAdapter adapter;

  public AttachRunnable(FragmentStateAdapter adapter) {
    this.adapter = adapter;
  }

  /**
   * The grace period flag is cleared before gcFragments() runs, so gcFragments() sees it false.
   * Both are package-private in ViewPager2, which has no public equivalent, so they are reached by
   * reflection.
   */
  @Override public void run() {
    try {
      Field gracePeriod = FragmentStateAdapter.class.getDeclaredField("mIsInGracePeriod");
      gracePeriod.setAccessible(true);
      gracePeriod.setBoolean(adapter, false);
      Method gcFragments = FragmentStateAdapter.class.getDeclaredMethod("gcFragments");
      gcFragments.setAccessible(true);
      gcFragments.invoke(adapter);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
