package com.taltator.addapptr

/** A named place in the app where ads are shown. */
interface Placement {
    val name: String
}
