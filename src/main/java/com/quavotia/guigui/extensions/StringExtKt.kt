/*
 * Wraps helpers as String extensions: AES decryption, email and account-number checks, and RSA
 * encryption with a time component whose mode follows DebugConfig.isReleaseApi().
 */
package com.quavotia.guigui.extensions

import com.quavotia.guigui.component.utils.StringUtils
import com.quavotia.guigui.component.utils.crypto.AesUtils as AESUtils
import com.quavotia.guigui.component.utils.crypto.RsaUtils as RSAUtils
import com.quavotia.guigui.core.config.DebugConfig

fun String.aesDecode(): String = AESUtils.decrypt(this)

fun String.isEmail(): Boolean = StringUtils.isEmail(this)

fun String.isGuiGuiAccount(): Boolean = StringUtils.isQqNumber(this)

fun String.rsaEncryption(): String = RSAUtils.encryptWithTime(this, DebugConfig.isReleaseApi())
