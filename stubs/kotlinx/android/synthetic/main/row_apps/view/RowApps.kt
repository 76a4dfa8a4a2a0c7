// Stand-in for what the Kotlin Android Extensions plugin generated from row_apps.xml (that plugin
// cannot run in this build): the row's views, looked up by id on the row View.
package kotlinx.android.synthetic.main.row_apps.view

import android.view.View
import android.widget.TextView
import com.bradelio.force.lte4g.R

val View.tvAppName: TextView get() = findViewById(R.id.tvAppName)
val View.tvLastTimeLaunch: TextView get() = findViewById(R.id.tvLastTimeLaunch)
val View.tvTimeInForeGround: TextView get() = findViewById(R.id.tvTimeInForeGround)
