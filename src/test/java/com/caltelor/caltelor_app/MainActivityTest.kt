/*
 * Robolectric tests for MainActivity's window setup. On start, the window must be secure, use
 * short-edge cutout mode and hide navigation. Cleared visibility must be hidden again after a
 * delay, and focus or configuration changes must reapply hiding and keep the layout left-to-right.
 */
package com.caltelor.caltelor_app

import android.content.res.Configuration
import android.view.View.*
import android.view.WindowManager.LayoutParams.*
import java.util.Locale
import java.util.concurrent.TimeUnit.MILLISECONDS
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper.idleMainLooper

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Assertions compare against this whole mask with equality, so any extra or missing flag
     * fails.
     */
    private val hidden = SYSTEM_UI_FLAG_HIDE_NAVIGATION or SYSTEM_UI_FLAG_LAYOUT_STABLE or
        SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    /**
     * JUnit builds a fresh instance per test, so each test gets its own fully resumed activity.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val window = controller.get().window
    private val decor = window.decorView

    @Test
    fun startSecuresWindowAndHidesNavigation() {
        assertEquals(FLAG_SECURE, window.attributes.flags and FLAG_SECURE)
        assertEquals(LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, window.attributes.layoutInDisplayCutoutMode)
        assertEquals(hidden, decor.systemUiVisibility)
    }

    @Test
    fun shownNavigationIsHiddenAgainAfterDelay() {
        decor.systemUiVisibility = 0
        // Still 0 at 2400 ms but hidden by 2600 ms, so the re-hide delay falls within that window.
        idleMainLooper(2400, MILLISECONDS)
        assertEquals(0, decor.systemUiVisibility)
        idleMainLooper(200, MILLISECONDS)
        assertEquals(hidden, decor.systemUiVisibility)
    }

    @Test
    fun focusAndConfigurationChangeReapply() {
        decor.systemUiVisibility = 0
        controller.windowFocusChanged(true)
        assertEquals(hidden, decor.systemUiVisibility)
        // Starting from RTL and switching to Arabic, a right-to-left locale, shows the change
        // itself forces LTR.
        decor.layoutDirection = LAYOUT_DIRECTION_RTL
        decor.systemUiVisibility = 0
        controller.configurationChange(Configuration().apply { setLocale(Locale("ar")) })
        assertEquals(LAYOUT_DIRECTION_LTR, decor.layoutDirection)
        assertEquals(hidden, decor.systemUiVisibility)
    }
}
