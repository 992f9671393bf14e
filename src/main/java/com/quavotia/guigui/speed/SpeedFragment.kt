/*
 * Shows the servers from ApiRequests.speedServers as a single-choice list. servers holds the same
 * items in the same order, so the checked row picks its SpeedServer. The button stops the tunnel
 * when VpnController's state allows stopping, and otherwise connects to the checked server's node.
 * Every StateEvent and the connect callback redraw the state text and button label. VpnController
 * is acquired when the view is made and released in onDestroyView.
 */
package com.quavotia.guigui.speed

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.quavotia.guigui.R
import com.quavotia.guigui.api2.ApiRequests
import com.quavotia.guigui.api2.observer.ErrorObserver
import com.quavotia.guigui.base.BaseFragment
import com.quavotia.guigui.event.StateEvent
import com.quavotia.guigui.model.entity.SpeedServer
import com.quavotia.guigui.model.entity.VpnConfig
import com.quavotia.guigui.session.VpnController
import com.quavotia.guigui.toast.Toaster
import com.quavotia.guigui.user.AccelerateManager
import com.quavotia.guigui.utils.RxBus
import e.a.c0.f_2

/**
 * The accelerator: the speed servers to choose from, connect / disconnect, and the tunnel's state.
 */
class SpeedFragment : BaseFragment(R.layout.fragment_speed) {

    private val servers = ArrayList<SpeedServer>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<ListView>(R.id.speedServerList)
        val state = view.findViewById<TextView>(R.id.speedState)
        val button = view.findViewById<Button>(R.id.speedConnect)
        VpnController.shared.acquire()
        VpnController.shared.loadRules()
        showState(state, button)
        d.i.a.f.a.a.a.a(RxBus.get().toObservable(StateEvent::class.java), this, Lifecycle.Event.ON_DESTROY)
                .a(object : f_2<StateEvent> {
                    override fun a(event: StateEvent) = showState(state, button)
                })
        ApiRequests.speedServers
                .a(bindUntilDestroy())
                .a(object : ErrorObserver<List<SpeedServer>>(activity) {
                    override fun onResult(result: List<SpeedServer>) {
                        super.onResult(result)
                        servers.clear()
                        servers.addAll(result)
                        list.adapter = ArrayAdapter(view.context, android.R.layout.simple_list_item_single_choice, result.map { it.name })
                        // The first server is checked by default, so a click right after loading
                        // connects to it. An empty reply leaves nothing checked.
                        if (result.isNotEmpty()) list.setItemChecked(0, true)
                    }
                })
        button.setOnClickListener {
            if (VpnController.vpnState.canStop()) {
                // When connection is null nothing is stopped, and the click still ends here
                // without connecting.
                AccelerateManager.connection?.stop(false, null)
                return@setOnClickListener
            }
            // With no row checked, or before the list has loaded, getOrNull gives null and the
            // click does nothing.
            val server = servers.getOrNull(list.checkedItemPosition) ?: return@setOnClickListener
            val config = VpnConfig.parseFromData(server.node)
            if (config == null) {
                Toaster.showErrorRes(R.string.speed_server_invalid)
                return@setOnClickListener
            }
            VpnController.shared.connect(requireActivity(), config) { showState(state, button) }
        }
    }

    override fun onDestroyView() {
        VpnController.shared.release()
        super.onDestroyView()
    }

    /**
     * Reads the state afresh on each call, showing its name and the disconnect label whenever it
     * can be stopped.
     */
    private fun showState(state: TextView, button: Button) {
        val current = VpnController.vpnState
        state.text = current.name
        button.setText(if (current.canStop()) R.string.speed_disconnect else R.string.speed_connect)
    }
}
