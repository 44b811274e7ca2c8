// The views of layout_garverix_reward as Kotlin Android Extensions would generate them (no Maven
// build has that plugin): one property per id, looked up in the activity.
package kotlinx.android.synthetic.main.layout_garverix_reward

import android.app.Activity
import com.garverix.component.ad.api.sdk.R

val Activity.video: com.garverix.player.video.VideoView get() = findViewById(R.id.video)
val Activity.cover: android.widget.ImageView get() = findViewById(R.id.cover)
val Activity.all: android.view.View get() = findViewById(R.id.all)
val Activity.time: android.widget.TextView get() = findViewById(R.id.time)
val Activity.close: android.widget.TextView get() = findViewById(R.id.close)
val Activity.bottom_area: android.widget.LinearLayout get() = findViewById(R.id.bottom_area)
val Activity.bottom_icon: android.widget.ImageView get() = findViewById(R.id.bottom_icon)
val Activity.bottom_title: android.widget.TextView get() = findViewById(R.id.bottom_title)
val Activity.bottom_score: android.widget.TextView get() = findViewById(R.id.bottom_score)
val Activity.center_area: android.widget.LinearLayout get() = findViewById(R.id.center_area)
val Activity.center_icon: android.widget.ImageView get() = findViewById(R.id.center_icon)
val Activity.center_title: android.widget.TextView get() = findViewById(R.id.center_title)
val Activity.center_score: android.widget.TextView get() = findViewById(R.id.center_score)
