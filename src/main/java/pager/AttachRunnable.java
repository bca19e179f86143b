package pager;

import androidx.viewpager2.adapter.FragmentStateAdapter;

public class AttachRunnable implements Runnable {
  public final FragmentStateAdapter adapter;

  public AttachRunnable(FragmentStateAdapter adapter) {
    this.adapter = adapter;
  }

  /**
   * g_4 is cleared before e() runs, so e() sees it false.
   */
  @Override public void run() {
    adapter.g_4 = false;
    adapter.e();
  }
}
