// Stand-in for the view-binding classes that the Android Gradle plugin generates from the layouts
// (that plugin is not in this Maven build): inflate, root and one field per bound view, as it writes them.
package com.bradelio.force.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bradelio.force.lte4g.R

/**
 * Unlike generated view bindings, which implement ViewBinding, have a private constructor and type
 * the root as the layout's root view, these classes take any View and implement no interface.
 */
class ActivitySplashBinding(val root: View) {
    companion object {
        fun inflate(inflater: LayoutInflater) = ActivitySplashBinding(inflater.inflate(R.layout.activity_splash, null))
    }
}

class TermsAndConditionsBinding(val root: View) {
    val Accept: Button = root.findViewById(R.id.Accept)
    val Decline: Button = root.findViewById(R.id.Decline)
    val privacypolicy: TextView = root.findViewById(R.id.privacypolicy)

    companion object {
        fun inflate(inflater: LayoutInflater) = TermsAndConditionsBinding(inflater.inflate(R.layout.terms_and_conditions, null))
    }
}

class ActivityMainBinding(val root: View) {
    val btnHelp: Button = root.findViewById(R.id.btnHelp)
    val btnSwitch4g: Button = root.findViewById(R.id.btnSwitch4g)
    val btnWifiSettingInfo: Button = root.findViewById(R.id.btnWifiSettingInfo)
    val btnMobileNetworInfo: Button = root.findViewById(R.id.btnMobileNetworInfo)
    val btnCheckAppUsage: Button = root.findViewById(R.id.btnCheckAppUsage)
    val btnMenu: Button = root.findViewById(R.id.btnMenu)

    companion object {
        fun inflate(inflater: LayoutInflater) = ActivityMainBinding(inflater.inflate(R.layout.activity_main, null))
    }
}

class ExitDialougeBinding(val root: View) {
    val exit: Button = root.findViewById(R.id.exit)
    val submit: Button = root.findViewById(R.id.submit)

    companion object {
        fun inflate(inflater: LayoutInflater) = ExitDialougeBinding(inflater.inflate(R.layout.exit_dialouge, null))
    }
}

class ActivityHowToUseBinding(val root: View) {
    val back: Button = root.findViewById(R.id.back)

    companion object {
        fun inflate(inflater: LayoutInflater) = ActivityHowToUseBinding(inflater.inflate(R.layout.activity_how_to_use, null))
    }
}

class ActivityAppUsageBinding(val root: View) {
    val appsRv: RecyclerView = root.findViewById(R.id.appsRv)

    companion object {
        fun inflate(inflater: LayoutInflater) = ActivityAppUsageBinding(inflater.inflate(R.layout.activity_app_usage, null))
    }
}
