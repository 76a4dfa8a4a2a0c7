/*
 * Covers the splash screen's first-run terms flow and the SharedHelper preferences behind it.
 * launch starts the launcher activity and moves the main looper past the 3.5 s splash delay. The
 * terms dialog is then the latest dialog, and its buttons are tapped by id. Accepting stores
 * isUser as "true" in the "Cache" preferences and starts MainActivity, and declining stores
 * nothing. A stored flag skips the terms altogether.
 */
package com.bradelio.force.lte4g.ui

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import com.bradelio.force.lte4g.Launcher
import com.bradelio.force.lte4g.R
import com.bradelio.force.lte4g.models.SharedHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun launch(): Activity {
        val splash = Launcher.launch()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500))
        return splash
    }

    /**
     * Looks up the newest dialog on each call, so after a second launch it returns the new terms
     * dialog, not the first.
     */
    private fun terms(): Dialog = ShadowDialog.getLatestDialog()

    private fun tap(id: Int) = terms().findViewById<View>(id).performClick()

    @Test
    fun firstLaunchShowsTermsThatCannotBeCancelled() {
        launch()
        assertTrue(terms().isShowing)
        assertFalse(shadowOf(terms()).isCancelable)
    }

    @Test
    fun backBeforeTheDelayLeavesWithoutTermsOrMain() {
        // Back is pressed before the looper moves on, so when the 3.5 s pass the delayed step
        // neither shows the terms nor starts MainActivity.
        val splash = Launcher.launch()
        splash.onBackPressed()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500))
        assertNull(ShadowDialog.getLatestDialog())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun acceptStoresTheFlagAndOpensMain() {
        val splash = launch()
        tap(R.id.Accept)
        assertEquals("true", app.getSharedPreferences("Cache", 0).getString("isUser", null))
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun declineFinishesAndTheTermsShowAgainNextLaunch() {
        val splash = launch()
        val first = terms()
        tap(R.id.Decline)
        assertTrue(splash.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
        // Declining leaves Cache empty, so the next launch counts as a first launch again and
        // builds a new terms dialog.
        assertTrue(app.getSharedPreferences("Cache", 0).all.isEmpty())
        launch()
        assertNotSame(first, terms())
        assertTrue(terms().isShowing)
    }

    @Test
    fun privacyLinkOpensThePolicy() {
        launch()
        tap(R.id.privacypolicy)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://privacy-policy.example/home", intent.dataString)
    }

    @Test
    fun laterLaunchGoesStraightToMain() {
        // Stores the flag that an earlier accept would have left.
        SharedHelper.putKey(app, SharedHelper.isUser, "true")
        val splash = launch()
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun sharedHelperReadsAMissingKeyAsEmptyAndClearsAll() {
        // A key that was never stored reads as an empty string, not null.
        assertEquals("", SharedHelper.getKey(app, SharedHelper.isUser))
        SharedHelper.putKey(app, SharedHelper.isUser, "true")
        assertEquals("true", SharedHelper.getKey(app, SharedHelper.isUser))
        // deleteAllSharedPrefs takes no context, yet the key reads as empty afterwards.
        SharedHelper.deleteAllSharedPrefs()
        assertEquals("", SharedHelper.getKey(app, SharedHelper.isUser))
    }
}
