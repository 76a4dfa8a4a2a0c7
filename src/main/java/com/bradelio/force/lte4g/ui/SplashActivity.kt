/*
 * Launch screen that, after a delay, either forwards to MainActivity or shows a terms dialog that
 * must be accepted first. Accepting stores "true" under SharedHelper.isUser, so later launches go
 * straight to the main screen; declining finishes the activity.
 */
package com.bradelio.force.lte4g.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import com.bradelio.force.databinding.ActivitySplashBinding
import com.bradelio.force.databinding.TermsAndConditionsBinding
import com.bradelio.force.lte4g.models.SharedHelper

class SplashActivity : BaseActvity() {
    var _binding: ActivitySplashBinding? = null
    /**
     * Throws if read before onCreate sets _binding.
     */
    val binding: ActivitySplashBinding
        get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        loadAdmobInters()

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        // After 3500 ms, only the stored string "true" skips the terms; a missing key or any other
        // value shows the dialog. Nothing happens once the splash has been left or destroyed.
        Handler(Looper.getMainLooper()).postDelayed({
            if (isFinishing || isDestroyed) return@postDelayed
            Log.e("TAG", "onCreate:  direct else")
            if (SharedHelper.getKey(applicationContext, SharedHelper.isUser) == "true") {
                sendUserToMain()
            } else {
                showTermsAndCondtion()
            }

        }, 3500)
    }

    private fun sendUserToMain() {
        // The second argument is true here, while MainActivity's calls pass false.
        redirectActivityWithAds(Intent(this@SplashActivity, MainActivity::class.java), true)
    }

    fun showTermsAndCondtion() {
        val builder = AlertDialog.Builder(this)
        val bind: TermsAndConditionsBinding = TermsAndConditionsBinding.inflate(layoutInflater)
        val view = bind.root
        builder.setView(view)
        val dialog = builder.create()
        // Back presses and outside touches cannot close it; only Decline or Accept does, and the
        // privacy link opens a browser while leaving the dialog up.
        dialog.setCancelable(false)
        bind.Decline.setOnClickListener {
            dialog.dismiss()
            finish()
        }
        bind.privacypolicy.setOnClickListener {
            val url = "https://privacy-policy.example/home"
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        }
        bind.Accept.setOnClickListener {
            // The key is stored before leaving, so the delayed check on the next launch finds
            // "true" and skips this dialog.
            SharedHelper.putKey(applicationContext, SharedHelper.isUser, "true")
            dialog.dismiss()
            sendUserToMain()
        }

        dialog.show()
    }


}
