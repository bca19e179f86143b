/*
 * Writes one debug log line on every ViewPager2 scroll callback, with the page position, the
 * fraction offset and the pixel offset.
 */
package app.activity.list

import androidx.viewpager2.widget.ViewPager2
import app.time.Logs

class PageScrollLogger : ViewPager2.OnPageChangeCallback() {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        Logs.debug("onPageScrolled === position $position , positionOffset $positionOffset , positionOffsetPixels $positionOffsetPixels")
    }
}
