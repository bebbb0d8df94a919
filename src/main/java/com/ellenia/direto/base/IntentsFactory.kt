/*
 * Builds a VIEW intent whose google.navigation URI asks for a route to lat,lng.
 */
package com.ellenia.direto.base

import android.content.Intent
import android.net.Uri

object IntentsFactory {
    /** Opens a navigation app with the route to the given coordinates. */
    fun traceRoute(lat: String, lng: String): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=$lat,$lng"))
}
