/*
 * Wraps the given lambdas in a PageChangeListener and registers it on the pager. It returns the
 * listener so the caller can later pass it to removeOnPageChangeListener. Only onPageScrolled is
 * required, though it may still be null.
 */
package app.anim

import androidx.viewpager.widget.ViewPager

fun ViewPager.addPageChangeListener(
        onPageScrolled: ((position: Int, positionOffset: Float, positionOffsetPixels: Int) -> Unit)?,
        onPageSelected: ((position: Int) -> Unit)? = null,
        onPageScrollStateChanged: ((state: Int) -> Unit)? = null
): ViewPager.OnPageChangeListener {

    val pageChangeListener = PageChangeListener(
            onPageScrolled,
            onPageSelected,
            onPageScrollStateChanged
    )

    addOnPageChangeListener(pageChangeListener)
    return pageChangeListener
}
