/*
 * Holds connection settings parsed from a string that aesDecrypt turns into colon-separated
 * fields.
 */
package com.quavotia.guigui.model.entity

import com.quavotia.guigui.extensions.aesDecode as aesDecrypt
import java.io.Serializable

            data class VpnConfig(
    var ip: String = "",
    var port: Int = 0,
    var password: String = "",
    var algorithm: String = "",
    var type: Int = 0) : Serializable {
            companion object {
                fun parseFromData(cryptoData: String?): VpnConfig? {
                    // Null or empty input returns null without calling aesDecrypt.
                    if (cryptoData.isNullOrEmpty())  return null
                    val arr = cryptoData.aesDecrypt().split(":")
                    if (arr.size < 4) return null
                            // Four fields leave type at 0. Five or more set it from arr[4] and
                            // ignore the rest, so "h:443:pw:alg:2" gives type 2. A non-numeric
                            // port or type throws NumberFormatException.
                            return if (arr.size == 4)
                                VpnConfig(arr[0], arr[1].toInt(), arr[2], arr[3])
                            else
                                VpnConfig(arr[0], arr[1].toInt(), arr[2], arr[3], arr[4].toInt())
                }
            }
        }
