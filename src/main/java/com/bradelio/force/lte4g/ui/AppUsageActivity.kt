/*
 * Lists the non-system apps used during the last day, with foreground time and last-use time.
 * onCreate inflates the view and calls showUsageStat. That method queries UsageStatsManager,
 * merges each package's daily buckets, builds one AppStatInfo per app and hands the list to
 * AppUsageAdapter.
 */
package com.bradelio.force.lte4g.ui

import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import android.text.format.DateUtils

import androidx.appcompat.app.AppCompatDelegate

import com.bradelio.force.databinding.ActivityAppUsageBinding
import com.bradelio.force.lte4g.adapters.AppUsageAdapter
import com.bradelio.force.lte4g.models.AppStatInfo

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class AppUsageActivity : BaseActvity() {


    /**
     * Set in onCreate; reading binding before then throws.
     */
    var _binding: ActivityAppUsageBinding? = null

    val binding
        get() = _binding!!

    /**
     * Passed to the adapter as the same object, so the adapter reads whatever is added here.
     */
    var appsList = ArrayList<AppStatInfo>()
    lateinit var adapter: AppUsageAdapter
    var packagesList = ArrayList<PackageInfo>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityAppUsageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        refreshAd();
        packagesList.clear()
        appsList.clear()
        packagesList = packageManager.getInstalledPackages(0) as ArrayList<PackageInfo>


        showUsageStat()

    }


    private fun showUsageStat() {
        val mUsageStatsManager = getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        val calendar: Calendar = Calendar.getInstance()
        // The query window runs from one day ago until now, read as daily buckets; the buckets of
        // each app are summed into one entry.
        calendar.add(Calendar.DAY_OF_MONTH, -1)


        // reduce keeps the first bucket of a package and adds each later one into it with
        // UsageStats.add. Buckets of 30 and 45 minutes thus give one entry of 75.
        val queryUsageStats = mUsageStatsManager.queryUsageStats(
                UsageStatsManager
                        .INTERVAL_DAILY, calendar.timeInMillis, System.currentTimeMillis()
        ).groupBy { it.packageName }.values.map { buckets -> buckets.reduce { total, next -> total.apply { add(next) } } }
        for (i in 0 until queryUsageStats.size) {
            if (queryUsageStats != null) {
                // getPackageInfo throws for a package that is no longer installed. That entry is
                // skipped and the loop carries on.
                try {
                    // Package belonging to this usage entry
                    val packageInfo = packageManager.getPackageInfo(queryUsageStats[i].packageName, 0)
                    if (!isSystemPackage(packageInfo)) {

                        val appStatInfo = AppStatInfo()
                        // Converted to whole seconds first: 3,725,000 ms gives 3725, formatted as
                        // "1:02:05".
                        val time = DateUtils.formatElapsedTime(
                                (queryUsageStats[i].totalTimeInForeground / DateUtils.SECOND_IN_MILLIS)
                        )
                        appStatInfo.totalTimeSpend = time

                        appStatInfo.appName = packageInfo.applicationInfo.loadLabel(packageManager).toString()

                        appStatInfo.lastTimeOpen = convertTime(queryUsageStats[i].lastTimeUsed)

                        appStatInfo.timeInForeGround = convertTimeOnlyHourMinutes(queryUsageStats[i].totalTimeInForeground)
                        appsList.add(appStatInfo)
                    }

                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }


        }

        // The adapter is created only after the loop, so it receives the full list.
        adapter = AppUsageAdapter(appsList, this)
        binding.appsRv.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    /**
     * Formats epoch milliseconds as day/month/year on a 12-hour clock with AM/PM, in the device's
     * default time zone.
     */
    private fun convertTime(lastTimeUsed: Long): String {
        val date = Date(lastTimeUsed)
        val format = SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.ENGLISH)
        return format.format(date)
    }

    // A duration, not a time of day: hours and minutes of the milliseconds given.
    private fun convertTimeOnlyHourMinutes(timeInForeground: Long): String {
        // For 5,430,000 ms, hours are 1 and total minutes are 90, which is 30 after %60, giving
        // "01:30". Hours above 99 print with more digits.
        return String.format(Locale.ENGLISH, "%02d:%02d", timeInForeground / DateUtils.HOUR_IN_MILLIS, timeInForeground / DateUtils.MINUTE_IN_MILLIS % 60)
    }

    private fun isSystemPackage(pkgInfo: PackageInfo): Boolean {
        // Infix and binds tighter than !=, so the mask is applied before the comparison.
        return pkgInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0
    }
}
