// Stands in for the kotlinx.android.synthetic view accessors (Kotlin Android Extensions plugin)
// of layout activity_reg: each looks its view up by R.id.
@file:JvmName("ActivityRegKt")

package kotlinx.android.synthetic.main.activity_reg

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import com.quavotia.guigui.component.widget.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.quavotia.guigui.R
import com.quavotia.guigui.component.widget.QMUIWindowInsetLayout3

/**
 * Looks the view up on every read, whereas the plugin's accessors cache each found view per
 * activity.
 */
val Activity.rootView: QMUIWindowInsetLayout3 get() = findViewById(R.id.rootView)
val Activity.titleBar: QMUITopBarLayout get() = findViewById(R.id.titleBar)
val Activity.tvSpeedTitle: TextView get() = findViewById(R.id.tvSpeedTitle)
val Activity.layoutContent: LinearLayout get() = findViewById(R.id.layoutContent)
val Activity.etAccountLayout: TextInputLayout get() = findViewById(R.id.etAccountLayout)
val Activity.etAccount: TextInputEditText get() = findViewById(R.id.etAccount)
val Activity.etAuthCodeLayout: TextInputLayout get() = findViewById(R.id.etAuthCodeLayout)
val Activity.etAuthCode: TextInputEditText get() = findViewById(R.id.etAuthCode)
val Activity.btnAuthCode: QMUIRoundButton get() = findViewById(R.id.btnAuthCode)
val Activity.etPassword: TextInputEditText get() = findViewById(R.id.etPassword)
val Activity.etRePassword: TextInputEditText get() = findViewById(R.id.etRePassword)
val Activity.btnRegister: QMUIRoundButton get() = findViewById(R.id.btnRegister)
val Activity.btnGoToLogin: TextView get() = findViewById(R.id.btnGoToLogin)
