/*
 * Home screen whose action buttons each show a non-cancelable "Loading.." dialog, wait 1200 ms on
 * the main looper, dismiss it, record the chosen action in CALL and then open a screen: radio
 * info, Wi-Fi settings, network operator settings or the app usage screen. Usage stats access is
 * checked on every create and again before the usage screen opens, and the usage access settings
 * screen is opened when it is missing. A back press first requests an in-app review, and the
 * request's outcome decides between the exit dialog and normal back handling. The view binding
 * lives from onCreate until onDestroy.
 */
package com.bradelio.force.lte4g.ui

import android.app.AppOpsManager
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.PopupMenu
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.gms.tasks.Task
import com.bradelio.force.databinding.ActivityMainBinding
import com.bradelio.force.databinding.ExitDialougeBinding
import com.bradelio.force.lte4g.R

class MainActivity : BaseActvity() {
    /**
     * Set in onCreate and cleared in onDestroy, so reading binding outside that span throws.
     */
    var _binding: ActivityMainBinding? = null
    val binding: ActivityMainBinding
        get() = _binding!!

    /**
     * Starts empty and is overwritten with one of the four constants below just before the
     * matching screen opens.
     */
    var CALL: String = ""
    val CallFor4G: String = "CallFor4G"
    val CallForPhoneNetwork: String = "CallForPhoneNetwork"
    val CallForWifiSetting: String = "CallForWifiSetting"
    val CallForUsage: String = "CallForUsage"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        loadAdmobInters()
        refreshAd()

        binding.btnHelp.setOnClickListener {
            startActivity(Intent(this@MainActivity, HowToUseActivity::class.java))
        }

        binding.btnSwitch4g.setOnClickListener {
            showProgress()
            // dismissProgress relies on the dialog that showProgress created just before; the same
            // pattern repeats for the other three buttons.
            Handler(Looper.getMainLooper()).postDelayed({
                dismissProgress()
                CALL = CallFor4G
                // openSwitchSetting chooses the RadioInfo component by SDK level and handles
                // devices that lack it.
                openSwitchSetting()

            }, 1200)
        }

        binding.btnWifiSettingInfo.setOnClickListener {
            showProgress()
            Handler(Looper.getMainLooper()).postDelayed({
                dismissProgress()
                CALL = CallForWifiSetting
                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }, 1200)
        }

        binding.btnMobileNetworInfo.setOnClickListener {
            showProgress()
            Handler(Looper.getMainLooper()).postDelayed({
                dismissProgress()
                CALL = CallForPhoneNetwork
                startActivity(Intent(Settings.ACTION_NETWORK_OPERATOR_SETTINGS))
            }, 1200)
        }

        binding.btnCheckAppUsage.setOnClickListener {
            showProgress()
            Handler(Looper.getMainLooper()).postDelayed({
                dismissProgress()
                CALL = CallForUsage
                showUsage()
            }, 1200)


        }

        binding.btnMenu.setOnClickListener { view ->
            val popupMenu = PopupMenu(this, view)
            popupMenu.menuInflater.inflate(R.menu.popup_menu, popupMenu.menu)

            // Set up item click listeners
            popupMenu.setOnMenuItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    R.id.share -> shareUs()
                    R.id.rateus -> rateUs()
                    R.id.privacypolicy -> privacyPolicy()
                }
                // Returning true marks every menu click as handled, including ids that match no
                // branch.
                true
            }

            // Show the popup menu
            popupMenu.show()
        }
        // This runs on every onCreate, so while usage access is missing the usage access settings
        // screen opens on top of this activity each time it is created.
        if (getGrantStatus()) {
            Log.e("TAG", "onCreate: granted")
        } else {
            startActivity(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS))
        }
    }

    private fun showUsage() {
        // This is the same check as in onCreate: with access granted it goes to AppUsageActivity
        // through redirectActivityWithAds with false, and otherwise it sends the user to grant
        // access first.
        if (getGrantStatus()) {
            Log.e("TAG", "onCreate: granted")
            redirectActivityWithAds(Intent(this@MainActivity, AppUsageActivity::class.java), false)
        } else {
            startActivity(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS))

        }
    }

    /**
     * Null until the first button press; each showProgress call replaces it.
     */
    private var progressDialog: ProgressDialog? = null

    private fun showProgress() {
        progressDialog = ProgressDialog(this)
        // Non-cancelable so back presses cannot close it during the 1200 ms delay.
        progressDialog!!.setCancelable(false)
        progressDialog!!.setMessage("Loading..")
        progressDialog!!.show()
    }

    private fun dismissProgress() {
        if (progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
    }

    /**
     * On SDK 30 (R) and above RadioInfo is addressed in the com.android.phone package, and below
     * that in com.android.settings; any exception reaching this catch, such as a missing
     * component, becomes a long toast instead of a crash.
     */
    private fun openSwitchSetting() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val intent = Intent(Intent.ACTION_MAIN)
                intent.setClassName("com.android.phone", "com.android.phone.settings.RadioInfo")
                redirectActivityWithAds(intent, false)
            } else {
                val intent = Intent(Intent.ACTION_MAIN)
                intent.setClassName("com.android.settings", "com.android.settings.RadioInfo")
                redirectActivityWithAds(intent, false)
            }
        } catch (exception: Exception) {
            Toast.makeText(
                this,
                "We are sorry this feature is not compatible with your device",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun getGrantStatus(): Boolean {
        val appOps = applicationContext.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager

        // Reads the usage-stats app-op for this app's own uid and package; the NoThrow variant
        // returns a mode instead of throwing.
        var mode = appOps.checkOpNoThrow(
            AppOpsManager.OPSTR_GET_USAGE_STATS,
            Process.myUid(),
            applicationContext.packageName
        )

        // MODE_DEFAULT defers to the PACKAGE_USAGE_STATS permission grant; any other mode counts
        // as granted only when it is MODE_ALLOWED, so MODE_IGNORED or MODE_ERRORED give false.
        return if (mode == AppOpsManager.MODE_DEFAULT) {
            applicationContext.checkCallingOrSelfPermission(android.Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED
        } else {
            mode == AppOpsManager.MODE_ALLOWED
        }
    }

    private fun privacyPolicy() {
        val url = "https://privacy-policy.example/home"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(intent)
    }

    private fun rateUs() {
        startActivity(
            (Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
            ))
        )
    }

    private fun shareUs() {
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.type = "text/plain"
        val link = "https://play.google.com/store/apps/details?id=$packageName"
        val shareMessage = "Check it Out: ${resources.getString(R.string.app_name)}"
        // The text is the app-name message, a tab, then the store link for this package.
        sendIntent.putExtra(Intent.EXTRA_TEXT, "$shareMessage\t${link}")
        val shareIntent = Intent.createChooser(sendIntent, "Share Using")
        startActivity(shareIntent)
    }

    override fun onDestroy() {
        // Cleared before super.onDestroy so the destroyed view hierarchy is not kept reachable.
        _binding = null
        super.onDestroy()
    }

    /**
     * Once the review request completes, a false result from prepare_review_info shows the exit
     * dialog; only true falls through to the default back handling.
     */
    override fun onBackPressed() {
        Log.e("TAG", "onBackPressed: ")
        prepare_review_info { reviewed ->
            if (!reviewed) {
                exitDailog()
            } else {
                super.onBackPressed()
            }
        }
    }

    /**
     * Recreated on each back press by prepare_review_info; Launch_review_flow uses it and must
     * only run after it is set.
     */
    var manager: ReviewManager? = null

    private fun prepare_review_info(onResult: (Boolean) -> Unit) {
        manager = ReviewManagerFactory.create(applicationContext)
        val request = manager!!.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {

                var reviewInfo = task.result

                Log.e("TAG", "prepare_review_info: " + reviewInfo)

                Launch_review_flow(reviewInfo)
            } else {
                Log.e("TAG", "prepare_review_info: error")
            }
            // Called on both branches with the request's success, so true means only that review
            // info was obtained and the flow was launched, not that the user finished a review.
            onResult(task.isSuccessful)
        }
    }

    private fun Launch_review_flow(reviewInfo: ReviewInfo) {
        // The flow is launched against this activity; its completion listener only logs.
        val flow: Task<Void> = manager!!.launchReviewFlow(this, reviewInfo)
        Log.e("TAG", "Launch_review_flow: result is" + flow.isSuccessful)
        flow.addOnCompleteListener { task ->

            Log.e("TAG", "Launch_review_flow: " + task.result)

        }
    }

    private fun exitDailog() {
        // Non-cancelable, so only its two buttons close it: exit dismisses it and finishes the
        // activity, while submit only dismisses it and leaves the user on this screen.
        var builder = AlertDialog.Builder(this)
        var bind = ExitDialougeBinding.inflate(layoutInflater)
        var view = bind.root
        builder.setView(view)
        var dialog = builder.create()
        dialog.setCancelable(false)

        bind.exit.setOnClickListener {
            Log.e("TAG", "exitDailog: exit ")
            dialog.dismiss()
            finish()

        }
        bind.submit.setOnClickListener {
            Log.e("TAG", "exitDailog: no ")
            dialog.dismiss()
        }
        dialog.show()
    }

}
