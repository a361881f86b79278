package be.zalvitra.android.sda.rctools.framework

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of every tool screen: shows the layout and the title that the screen names.
 */
abstract class LegacyActivity : AppCompatActivity() {

    abstract fun layoutResId(): Int

    abstract fun titleResId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subclasses call findViewById right after super.onCreate, so the layout has to be set
        // here before they run.
        setContentView(layoutResId())
        setTitle(titleResId())
    }
}
