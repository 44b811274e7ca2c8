// The view properties that Kotlin Android Extensions would generate for layout activity_power_saving
// (the plugin has no Maven build), for the ids its activity uses.
package kotlinx.android.synthetic.main.activity_power_saving

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.garverix.component.ui.view.TitleView
import com.ixnolia.qjs.cleaner.R

/**
 * Each getter calls findViewById again on every read and caches nothing. Because the declared type
 * is non-null, reading one before setContentView, or with a layout that lacks the id, throws
 * instead of giving null.
 */
val Activity.titleView: TitleView get() = findViewById(R.id.titleView)
val Activity.startSaving: TextView get() = findViewById(R.id.startSaving)
val Activity.recentAppRecyclerView: RecyclerView get() = findViewById(R.id.recentAppRecyclerView)
/**
 * The property name repeats the layout id exactly, underscores included, so renaming the id in the
 * layout means renaming it here too.
 */
val Activity.open_usage_record: TextView get() = findViewById(R.id.open_usage_record)
val Activity.checkUsageRecordLayout: View get() = findViewById(R.id.checkUsageRecordLayout)
val Activity.usage_record_top: ImageView get() = findViewById(R.id.usage_record_top)
val Activity.usage_record_text1: TextView get() = findViewById(R.id.usage_record_text1)
/**
 * A ConstraintLayout Group passes its visibility to the views it references, so showing or hiding
 * it switches that whole set at once.
 */
val Activity.savingGroup: Group get() = findViewById(R.id.savingGroup)
val Activity.savingNumFlag: TextView get() = findViewById(R.id.savingNumFlag)
val Activity.savingNumSecondFlag: TextView get() = findViewById(R.id.savingNumSecondFlag)
val Activity.savingAppIcon: ImageView get() = findViewById(R.id.savingAppIcon)
val Activity.powerSavingTips: TextView get() = findViewById(R.id.powerSavingTips)
val Activity.topText1: TextView get() = findViewById(R.id.topText1)
/**
 * Typed as a plain View, so callers get only View methods on it, whatever the layout puts under
 * this id.
 */
val Activity.loading: View get() = findViewById(R.id.loading)
val Activity.scanning_process: TextView get() = findViewById(R.id.scanning_process)
