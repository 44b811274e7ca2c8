// The views of layout login_item_module on a View receiver, as the kotlin-android-extensions plugin would
// generate them.
package kotlinx.android.synthetic.main.login_item_module.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.garverix.component.login.R

val View.image1: ImageView get() = findViewById(R.id.image1)
val View.text1: TextView get() = findViewById(R.id.text1)
