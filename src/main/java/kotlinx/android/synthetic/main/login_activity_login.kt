// The views of layout login_activity_login, as the kotlin-android-extensions plugin would generate them.
package kotlinx.android.synthetic.main.login_activity_login

import android.app.Activity
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.garverix.component.login.R

/**
 * Each property looks up its id in the activity's content view on every read. The ids come from
 * the login module's R.
 */
val Activity.image1: ImageView get() = findViewById(R.id.image1)
val Activity.text1: TextView get() = findViewById(R.id.text1)
/**
 * view1 is read as a CheckBox, so the layout's view with this id must be one, or the read throws
 * ClassCastException.
 */
val Activity.view1: CheckBox get() = findViewById(R.id.view1)
val Activity.text3: TextView get() = findViewById(R.id.text3)
val Activity.group2: LinearLayout get() = findViewById(R.id.group2)
val Activity.text4: TextView get() = findViewById(R.id.text4)
