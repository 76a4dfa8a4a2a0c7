/*
 * Opens HowToUseActivity and looks for the "How to use:" heading among the visible texts. It then
 * checks that clicking the back view finishes the activity.
 */
package com.bradelio.force.lte4g.ui

import android.view.View
import com.bradelio.force.lte4g.Launcher
import com.bradelio.force.lte4g.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HowToUseActivityTest {

    @Test
    fun showsTheInstructionsAndBackCloses() {
        val howTo = Robolectric.buildActivity(HowToUseActivity::class.java).setup().get()
        assertTrue(Launcher.texts(howTo.window.decorView).contains("How to use:"))
        howTo.findViewById<View>(R.id.back).performClick()
        assertTrue(howTo.isFinishing)
    }
}
