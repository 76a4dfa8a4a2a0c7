/*
 * Shows a static help screen whose back button and system back both pass through onBackPressed.
 * That way adOnBack runs before the activity closes.
 */
package com.bradelio.force.lte4g.ui

import android.os.Bundle

import androidx.appcompat.app.AppCompatDelegate

import com.bradelio.force.databinding.ActivityHowToUseBinding

class HowToUseActivity : BaseActvity() {


    var _binding: ActivityHowToUseBinding? = null

    val binding
    get() = _binding!!
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        refreshAd();
        // The binding must be inflated before setContentView can use its root.
        _binding = ActivityHowToUseBinding.inflate(layoutInflater)
        setContentView(binding.root)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        binding.back.setOnClickListener {
            onBackPressed()
        }

    }

    override fun onBackPressed() {
        adOnBack()
        super.onBackPressed()
    }
    override fun onDestroy() {
        // Cleared here so the view tree is not held; binding throws after this point.
        _binding = null
        super.onDestroy()
    }
}
