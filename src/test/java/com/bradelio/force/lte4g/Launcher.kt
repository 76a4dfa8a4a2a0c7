/*
 * Runs the app the way the home screen would, under Robolectric. launch finds the activity that
 * the manifest registers for MAIN/LAUNCHER and takes it through create, start and resume. start
 * then moves the main looper's clock past the splash delay and prints the visible text. The texts
 * helper walks a view tree for that text, and the other tests call it too.
 */
package com.bradelio.force.lte4g

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The README's start (`-Dtest=Launcher`): does the Android launcher's part under Robolectric, starting
 * the manifest's MAIN/LAUNCHER activity, then lets the splash's 3.5 s pass and prints what shows.
 */
@RunWith(RobolectricTestRunner::class)
class Launcher {

    @Test
    fun start() {
        val activity = launch()
        // idleFor runs every task posted to the main looper that falls due within the 3500 ms, so
        // the splash's delayed step runs before anything is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500))
        val dialog = ShadowDialog.getLatestDialog()
        // A showing dialog is printed in place of the activity because it sits above it.
        // getLatestDialog gives null when no dialog has been shown.
        println(texts(if (dialog != null && dialog.isShowing) dialog.window!!.decorView else activity.window.decorView))
    }

    companion object {
        fun launch(): Activity {
            val app = RuntimeEnvironment.getApplication()
            val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
            // The !! throws if no activity in the manifest answers MAIN/LAUNCHER for this package.
            val name = app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
            @Suppress("UNCHECKED_CAST")
            return Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get()
        }

        /**
         * Walks the tree depth-first in child order. A TextView adds its text and a newline only
         * when isShown, so a view that is hidden itself or has a hidden parent adds nothing.
         */
        fun texts(view: View): String = when (view) {
            is TextView -> if (view.isShown) "${view.text}\n" else ""
            is ViewGroup -> (0 until view.childCount).joinToString("") { texts(view.getChildAt(it)) }
            else -> ""
        }
    }
}
