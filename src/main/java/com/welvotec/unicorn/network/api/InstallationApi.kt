/*
 * Sends one device's installation parameters to the agent through putInstallation and runs the
 * call with execute, discarding any result.
 */
package com.welvotec.unicorn.network.api

import com.welvotec.unicorn.network.Network
import com.welvotec.unicorn.network.execute

class InstallationApi(private val deviceId: String, private val params: Map<String, String?>) {

    fun putInstallation() {
        val response = Network.client.agent.putInstallation(deviceId, params)
        execute(response)
    }}
