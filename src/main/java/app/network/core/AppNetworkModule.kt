package app.network.core

import vb.c_2

open class AppNetworkModule : ob.a_2() {

    /**
     * The class stays open, so subclasses can replace this b() again.
     */
    override fun b(): c_2 {
        return wb.a_2()
    }
}
