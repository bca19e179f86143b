/*
 * Holds the sign-name and day-boundary tables that a date-to-sign lookup indexes by zero-based
 * month.
 */
package app.time

/**
 * The twelve signs by month: names[i] is the sign at the start of month i (0 = January), and
 * from day boundaries[i] of that month on the next sign applies.
 */
object ZodiacData {
    val names = arrayOf(
        "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
        "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座"
    )

    val boundaries = intArrayOf(20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22)

    /**
     * Both getters return the same array instances, so a write through either one changes the
     * shared table.
     */
    val signs get() = names

    val dayBoundaries get() = boundaries
}
