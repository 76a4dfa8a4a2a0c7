/*
 * Checks the app-usage screen against usage stats seeded into Robolectric's UsageStatsManager
 * shadow and packages installed into its PackageManager shadow. install registers a package with a
 * label, and used adds a one-hour daily bucket that ends some hours before now. The test then
 * builds AppUsageActivity and reads each RecyclerView row through Launcher.texts. The default time
 * zone is set to UTC so the formatted dates are fixed, and restoreZone puts it back after each
 * test.
 */
package com.bradelio.force.lte4g.ui

import android.app.usage.UsageStatsManager
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import com.bradelio.force.lte4g.Launcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class AppUsageActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val zone = TimeZone.getDefault()

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    /**
     * nonLocalizedLabel is the label the screen shows, and flags lets a package be marked as a
     * system app.
     */
    private fun install(name: String, label: String, flags: Int = 0) =
        shadowOf(app.packageManager).installPackage(PackageInfo().also {
            it.packageName = name
            it.applicationInfo = ApplicationInfo().also { info ->
                info.packageName = name
                info.nonLocalizedLabel = label
                info.flags = flags
            }
        })

    /** A day's bucket for the package, ending [hoursAgo] hours ago. */
    private fun used(name: String, hoursAgo: Long, lastTimeUsed: Long, foreground: Long) {
        // Each hour is 3_600_000 ms, so hoursAgo = 20 ends the bucket 72_000_000 ms before now.
        val end = System.currentTimeMillis() - hoursAgo * 3_600_000
        shadowOf(app.getSystemService(UsageStatsManager::class.java)).addUsageStats(
            UsageStatsManager.INTERVAL_DAILY,
            UsageStatsBuilder.newBuilder().setPackageName(name).setFirstTimeStamp(end - 3_600_000)
                .setLastTimeStamp(end).setLastTimeUsed(lastTimeUsed).setTotalTimeInForeground(foreground).build()
        )
    }

    @Test
    fun listsTheUserAppsUsedInTheLastDay() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        install("com.example.mail", "Mail")
        install("com.example.maps", "Maps")
        install("com.example.old", "Old")
        // FLAG_SYSTEM marks the dialer as a system app, and the expected rows leave it out.
        install("com.android.dialer", "Phone", ApplicationInfo.FLAG_SYSTEM)
        used("com.example.mail", 1, 1_700_000_000_000, 3_725_000)
        // Mail's two buckets are summed: 3_725_000 + 1_800_000 = 5_525_000 ms, about 92 minutes,
        // which shows as 01:32. Its date comes from the later lastTimeUsed, 1_700_000_000_000,
        // which is 14/11/2023 10:13 PM in UTC.
        used("com.example.mail", 20, 1_699_990_000_000, 1_800_000)
        used("com.example.maps", 2, 1_700_050_000_000, 600_000)
        // This bucket ends 48 hours ago, outside the last day, so Old gets no row.
        used("com.example.old", 48, 1_699_800_000_000, 60_000)
        used("com.android.dialer", 1, 1_700_000_000_000, 60_000)
        // This package has usage but was never installed, and it gets no row.
        used("com.example.removed", 1, 1_700_000_000_000, 60_000)

        val list = Robolectric.buildActivity(AppUsageActivity::class.java).setup().get().binding.appsRv
        // The rows are sorted so the check doesn't depend on the list's order.
        val rows = (0 until list.childCount).map { Launcher.texts(list.getChildAt(it)) }.sorted()
        // One row an app, its days summed, and the foreground time as hours:minutes.
        assertEquals(listOf("Mail\n14/11/2023 10:13 PM\n01:32\n", "Maps\n15/11/2023 12:06 PM\n00:10\n"), rows)
    }
}
