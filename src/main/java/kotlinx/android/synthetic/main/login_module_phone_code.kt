// The views of layout login_module_phone_code on a Fragment receiver, as the kotlin-android-extensions
// plugin would generate them: null while the fragment has no view.
package kotlinx.android.synthetic.main.login_module_phone_code

import android.widget.TextView

import androidx.fragment.app.Fragment

import com.garverix.component.login.phone.R
import com.garverix.component.login.phone.view.VerificationCodeMsg

val Fragment.text1 get() = TextView::class.java.cast(view?.findViewById(R.id.text1))
val Fragment.text2 get() = TextView::class.java.cast(view?.findViewById(R.id.text2))
val Fragment.view1 get() = VerificationCodeMsg::class.java.cast(view?.findViewById(R.id.view1))
val Fragment.view2 get() = TextView::class.java.cast(view?.findViewById(R.id.view2))
