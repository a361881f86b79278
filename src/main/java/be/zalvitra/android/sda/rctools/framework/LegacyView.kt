/*
 * An entry that can be shown in a list: it has a title string resource and is launched with a
 * Context.
 */
package be.zalvitra.android.sda.rctools.framework

import android.content.Context

interface LegacyView {
    val titleResourceId: Int

    fun launch(context: Context)
}
