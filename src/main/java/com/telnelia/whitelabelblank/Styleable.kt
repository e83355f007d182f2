/*
 * Re-exports the ActionBarBackTitle attribute array from the app's R class.
 */
package com.telnelia.whitelabelblank

import ua.com.evos.taxi7979.R

object Styleable {
    val ActionBarBackTitle: IntArray = R.styleable.ActionBarBackTitle
}
