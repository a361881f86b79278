/*
 * Implements LegacyView by opening a fixed Activity class: launch builds an explicit Intent for
 * that class and starts it from the Context passed to launch.
 */
package be.zalvitra.android.sda.rctools.framework

import android.app.Activity
import android.content.Context
import android.content.Intent

class LegacyTool(val context: Context, override val titleResourceId: Int, private val activityClass: Class<out Activity>): LegacyView {

    companion object {
        fun createInstance(context: Context, titleResourceId: Int, activityClass: Class<out Activity>)
            = LegacyTool(context, titleResourceId, activityClass)
    }

    override fun launch(context: Context) {
        val intent = Intent(context, activityClass)
        context.startActivity(intent)
    }
}
