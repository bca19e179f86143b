/*
 * Adapts ViewPager page-change events to three optional lambdas and passes each event's arguments
 * through unchanged. A null lambda silently drops that event. The addPageChangeListener extension
 * creates and registers these instances.
 */
package app.anim

import androidx.viewpager.widget.ViewPager

class PageChangeListener(
        private val onPageScrolledCallback: ((Int, Float, Int) -> Unit)?,
        private val onPageSelectedCallback: ((Int) -> Unit)?,
        private val onPageScrollStateChangedCallback: ((Int) -> Unit)?
) : ViewPager.OnPageChangeListener {

    override fun onPageScrollStateChanged(state: Int) {
        onPageScrollStateChangedCallback?.invoke(state)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        onPageScrolledCallback?.invoke(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        onPageSelectedCallback?.invoke(position)
    }
}
