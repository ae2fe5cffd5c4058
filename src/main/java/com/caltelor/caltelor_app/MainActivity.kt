/*
 * Keeps a Flutter-hosting activity full screen in sticky immersive mode with a left-to-right
 * layout, blocks screenshots with FLAG_SECURE, and lets content draw into display cutouts on
 * Android P and later. One helper sets the system UI flags. onCreate, onResume, regaining focus
 * and configuration changes each apply it again, and a visibility listener hides the bar again 2.5
 * seconds after the system shows it.
 */
package com.caltelor.caltelor_app

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import io.flutter.embedding.android.FlutterActivity

class MainActivity : FlutterActivity() {
    /**
     * Uses the main looper so the delayed re-hide changes the window on the UI thread.
     */
    private val hideNavHandler = Handler(Looper.getMainLooper())
    private val hideNavRunnable = Runnable { applyStickyHideNavigation() }

    private fun applyStickyHideNavigation() {
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        // The cutout mode field exists only from API 28.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.let { params ->
                params.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                // Assigning the params back is what makes the window apply the new cutout mode.
                window.attributes = params
            }
        }
        applyStickyHideNavigation()
        // Re-hide the navigation bar a moment after the system shows it again
        window.decorView.setOnSystemUiVisibilityChangeListener { visibility ->
            if ((visibility and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                // Removing first restarts the 2500 ms wait on each change, so only one re-hide is
                // queued.
                hideNavHandler.removeCallbacks(hideNavRunnable)
                hideNavHandler.postDelayed(hideNavRunnable, 2500)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        applyStickyHideNavigation()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) applyStickyHideNavigation()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reset here because a configuration change, such as a new locale, could give the view a
        // right-to-left direction.
        window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
        applyStickyHideNavigation()
    }
}
