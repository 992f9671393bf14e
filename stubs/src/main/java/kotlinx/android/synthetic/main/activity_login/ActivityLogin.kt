// Stands in for the kotlinx.android.synthetic view accessors (Kotlin Android Extensions plugin)
// of layout activity_login: each looks its view up by R.id.
@file:JvmName("ActivityLoginKt")

package kotlinx.android.synthetic.main.activity_login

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
 * Each access here calls findViewById again, while the plugin's accessors cache every view per
 * Activity. Only Activity receivers are given, not the plugin's Fragment ones.
 */
val Activity.rootView: QMUIWindowInsetLayout3 get() = findViewById(R.id.rootView)
val Activity.titleBar: QMUITopBarLayout get() = findViewById(R.id.titleBar)
val Activity.layoutContent: LinearLayout get() = findViewById(R.id.layoutContent)
val Activity.etAccountLayout: TextInputLayout get() = findViewById(R.id.etAccountLayout)
val Activity.etAccount: TextInputEditText get() = findViewById(R.id.etAccount)
val Activity.etPasswordLayout: TextInputLayout get() = findViewById(R.id.etPasswordLayout)
val Activity.etPassword: TextInputEditText get() = findViewById(R.id.etPassword)
val Activity.btnLogin: QMUIRoundButton get() = findViewById(R.id.btnLogin)
val Activity.btnLoginType: TextView get() = findViewById(R.id.btnLoginType)
val Activity.btnRegister: TextView get() = findViewById(R.id.btnRegister)
val Activity.btnForgotPassword: TextView get() = findViewById(R.id.btnForgotPassword)
val Activity.titleOtherLogin: TextView get() = findViewById(R.id.titleOtherLogin)
val Activity.btnLoginWithWx: QMUIRoundButton get() = findViewById(R.id.btnLoginWithWx)
val Activity.btnProtocol: TextView get() = findViewById(R.id.btnProtocol)
