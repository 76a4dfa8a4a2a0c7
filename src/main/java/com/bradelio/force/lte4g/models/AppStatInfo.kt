package com.bradelio.force.lte4g.models

/**
 * Every field holds text ready for display and is empty until set.
 */
data class AppStatInfo(
        var appName: String = "",//App label
        var lastTimeOpen: String = "",//Last  app opening time
        var timeInForeGround: String = "",//Time Spend in Foreground
        var totalTimeSpend: String = ""//Total time spend on app

)
