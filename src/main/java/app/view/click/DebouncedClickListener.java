/*
 * Runs the block for a click only when more than intervalMillis has passed on the uptime clock
 * since the last accepted click on the same view. A rejected click does nothing and leaves the
 * stored time unchanged.
 */
package app.view.click;

import android.os.SystemClock;
import android.view.View;

import com.cysaro.aboard.android.R;

import kotlin.jvm.functions.Function1;

public final class DebouncedClickListener implements View.OnClickListener {
    public final long intervalMillis;
    public final Function1 block;

    @Override
    public final void onClick(View view) {
        long uptimeMillis = SystemClock.uptimeMillis();
        // The time of the last accepted click is kept in the view's tag
        Object tag = view.getTag(R.id.qmui_click_timestamp);
        Long lastClickTime = tag instanceof Long ? (Long) tag : null;
        // A missing or non-Long tag counts as 0. With an interval of 500 and a last click at 1000,
        // a click at 1500 is dropped because 500 is not greater, and one at 1501 runs.
        if (uptimeMillis - (lastClickTime == null ? 0L : lastClickTime.longValue()) > intervalMillis) {
            view.setTag(R.id.qmui_click_timestamp, Long.valueOf(uptimeMillis));
            block.invoke(view);
        }
    }

    public DebouncedClickListener(long intervalMillis, Function1 block) {
        this.intervalMillis = intervalMillis;
        this.block = block;
    }
}
