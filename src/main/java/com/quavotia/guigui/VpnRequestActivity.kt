/*
 * Asks for VPN permission, starts the service and then closes itself. It finishes at once unless
 * the service mode is "vpn". If the screen is locked, it waits for the user-present broadcast
 * before asking. VpnService.prepare returns null when permission is already granted, and the
 * result handler is then called directly as if the system dialog had returned RESULT_OK.
 */
package com.quavotia.guigui

import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.net.VpnService
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.quavotia.guigui.logging.Logger
import com.quavotia.guigui.core.R
import com.quavotia.guigui.settings.ProxyConfig
import com.quavotia.guigui.utils.createBroadcastReceiver

class VpnRequestActivity : AppCompatActivity() {

    private var receiver: BroadcastReceiver? = null

    private fun requestVpnPermission() {
        val vpnIntent = VpnService.prepare(this)
        if (vpnIntent == null) {
            onActivityResult(START_VPN_SERVICE_REQUEST_CODE, RESULT_OK, null)
        } else {
            startActivityForResult(vpnIntent, START_VPN_SERVICE_REQUEST_CODE)
        }
    }

    /**
     * Every result for this request code ends in finish(), whether granted or denied; other codes
     * go to the superclass and leave the activity open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            START_VPN_SERVICE_REQUEST_CODE -> if (resultCode == RESULT_OK) {
                AppRuntime.startService()
            } else {
                Toast.makeText(this, R.string.vpn_permission_denied, Toast.LENGTH_LONG).show()
                Logger.debug("Failed to start VpnService from onActivityResult: $data")
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
                return
            }
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (ProxyConfig.getServiceMode() != "vpn") {
            finish()
            return
        }

        val keyguardManager = ContextCompat.getSystemService(this, KeyguardManager::class.java)
        if (keyguardManager!!.isKeyguardLocked) {
            // The receiver is kept in a field so onDestroy can unregister it; the field stays null
            // when the screen was unlocked at start.
            receiver = createBroadcastReceiver { _, _ -> requestVpnPermission() }
            registerReceiver(receiver, IntentFilter(Intent.ACTION_USER_PRESENT))
        } else {
            requestVpnPermission()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        receiver?.let { unregisterReceiver(it) }
    }

    companion object {
        private const val START_VPN_SERVICE_REQUEST_CODE = 1
    }
}
