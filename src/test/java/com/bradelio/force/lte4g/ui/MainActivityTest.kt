/*
 * Drives MainActivity under Robolectric and checks where each control leads by reading the intents
 * that the shadow application records. Usage access is set through the AppOpsManager shadow before
 * the activity opens. tap moves the main looper 1200 ms on so that delayed starts run, and menu
 * picks an entry from the popup's ListView. next takes and removes the next recorded intent, so
 * each check uses up the intents that earlier steps left. A Play review is available only in the
 * last test, through a shadow that makes ReviewManagerFactory return the library's
 * FakeReviewManager.
 */
package com.bradelio.force.lte4g.ui

import android.Manifest
import android.app.AppOpsManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.view.View
import android.widget.ListView
import com.bradelio.force.lte4g.Launcher
import com.bradelio.force.lte4g.R
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.review.testing.FakeReviewManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val store = "https://play.google.com/store/apps/details?id=com.bradelio.force.lte4g"

    /**
     * Sets the GET_USAGE_STATS app op for this app's uid and package. The check also runs while
     * the activity opens, so the tests set the mode before open.
     */
    private fun usageAccess(mode: Int) = shadowOf(app.getSystemService(AppOpsManager::class.java))
        .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, mode)

    private fun open(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun next(): Intent? = shadowOf(app).nextStartedActivity

    /** Taps a button, lets the 1200 ms pass and returns what it opened. */
    private fun tap(main: MainActivity, id: Int): Intent? {
        main.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200))
        return next()
    }

    /**
     * The menu entries are a ListView in the latest PopupWindow, at positions 0 share, 1 rate and
     * 2 privacy policy. idle lets the popup show first. The !! fails the test if the pick starts
     * nothing.
     */
    private fun menu(main: MainActivity, position: Int): Intent {
        main.findViewById<View>(R.id.btnMenu).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val list = shadowOf(app).latestPopupWindow.contentView as ListView
        list.performItemClick(null, position, 0)
        return next()!!
    }

    @Test
    fun openingWithoutUsageAccessOpensItsSettings() {
        usageAccess(AppOpsManager.MODE_IGNORED)
        open()
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, next()!!.action)
        usageAccess(AppOpsManager.MODE_DEFAULT)
        open()
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, next()!!.action)
        // With the mode still MODE_DEFAULT, granting PACKAGE_USAGE_STATS is enough: opening no
        // longer sends the user to the settings screen.
        shadowOf(app).grantPermissions(Manifest.permission.PACKAGE_USAGE_STATS)
        open()
        assertNull(next())
        usageAccess(AppOpsManager.MODE_ALLOWED)
        open()
        assertNull(next())
    }

    @Test
    fun helpOpensHowToUse() {
        assertEquals(HowToUseActivity::class.java.name, tap(open(), R.id.btnHelp)!!.component!!.className)
    }

    @Test
    fun switch4gWaitsThenOpensRadioInfo() {
        val main = open()
        main.findViewById<View>(R.id.btnSwitch4g).performClick()
        // The progress dialog shows as soon as the button is clicked, before any looper time
        // passes.
        val progress = ShadowDialog.getLatestDialog()
        assertTrue(progress.isShowing)
        assertTrue(Launcher.texts(progress.window!!.decorView).contains("Loading.."))
        // Nothing has started after 1199 ms, and one more millisecond starts it, so the delay is
        // exactly 1200 ms. At that moment the dialog is dismissed and RadioInfo is started by its
        // explicit component, while MainActivity stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1199))
        assertNull(next())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertFalse(progress.isShowing)
        val radio = next()!!
        assertEquals(Intent.ACTION_MAIN, radio.action)
        assertEquals(ComponentName("com.android.phone", "com.android.phone.settings.RadioInfo"), radio.component)
        assertFalse(main.isFinishing)
    }

    @Test
    fun switch4gWithoutRadioInfoShowsNotCompatible() {
        val main = open()
        // checkActivities(true) makes startActivity throw when no installed activity resolves the
        // intent, so the RadioInfo start fails and the not-compatible toast shows.
        shadowOf(app).checkActivities(true)
        tap(main, R.id.btnSwitch4g)
        assertEquals("We are sorry this feature is not compatible with your device", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun wifiAndMobileNetworkOpenTheirSettings() {
        val main = open()
        assertEquals(Settings.ACTION_WIFI_SETTINGS, tap(main, R.id.btnWifiSettingInfo)!!.action)
        assertEquals(Settings.ACTION_NETWORK_OPERATOR_SETTINGS, tap(main, R.id.btnMobileNetworInfo)!!.action)
    }

    @Test
    fun checkAppUsageOpensTheListOnlyWithUsageAccess() {
        usageAccess(AppOpsManager.MODE_IGNORED)
        val main = open()
        // Discards the usage-access settings intent that opening fired, so the tap's own intent is
        // the one checked.
        next()
        // Without usage access the button leads to the settings screen, and with MODE_ALLOWED it
        // leads to AppUsageActivity.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, tap(main, R.id.btnCheckAppUsage)!!.action)
        usageAccess(AppOpsManager.MODE_ALLOWED)
        assertEquals(AppUsageActivity::class.java.name, tap(main, R.id.btnCheckAppUsage)!!.component!!.className)
        assertFalse(main.isFinishing)
    }

    @Test
    fun menuSharesRatesAndOpensThePolicy() {
        val main = open()
        val share = menu(main, 0)
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // The chooser carries the real share intent in EXTRA_INTENT. Its text is the app name and
        // the store link, separated by a tab.
        val text = share.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)
        assertEquals("Check it Out: Force LTE 4G\t$store", text)
        val rate = menu(main, 1)
        assertEquals(Intent.ACTION_VIEW, rate.action)
        assertEquals(store, rate.dataString)
        assertEquals("https://privacy-policy.example/home", menu(main, 2).dataString)
    }

    @Test
    fun backShowsTheExitDialog() {
        val main = open()
        // The first back shows an exit dialog that can't be cancelled. Its submit view only closes
        // the dialog and keeps the activity open. On the second back, the exit view closes the
        // dialog and finishes MainActivity.
        main.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        val stay = ShadowDialog.getLatestDialog()
        assertFalse(shadowOf(stay).isCancelable)
        stay.findViewById<View>(R.id.submit).performClick()
        assertFalse(stay.isShowing)
        assertFalse(main.isFinishing)
        main.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        val exit = ShadowDialog.getLatestDialog()
        exit.findViewById<View>(R.id.exit).performClick()
        assertFalse(exit.isShowing)
        assertTrue(main.isFinishing)
    }

    /** Play answers the review request, through the review library's own FakeReviewManager. */
    @Implements(ReviewManagerFactory::class)
    class ReviewAvailable {
        companion object {
            @JvmStatic
            @Implementation
            fun create(context: Context): ReviewManager = FakeReviewManager(context)
        }
    }

    @Test
    @Config(shadows = [ReviewAvailable::class], instrumentedPackages = ["com.google.android.play.core.review"])
    fun backWithAReviewGoesBackWithoutTheExitDialog() {
        val main = open()
        main.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        // With a review answered, back finishes the activity and no dialog is ever shown.
        assertNull(ShadowDialog.getLatestDialog())
        assertTrue(main.isFinishing)
    }
}
