/*
 * Reads Android system properties by running the getprop binary and taking the first line it
 * prints. An IOException from starting or reading the process yields a null result instead of an
 * exception.
 */
package com.welvotec.unicorn.utils

import java.io.BufferedReader
import java.io.Closeable
import java.io.IOException
import java.io.InputStreamReader

object SystemPropertyReader {

    /**
     * Returns this same object.
     */
    fun getInstance() = this

    /**
     * Returns null when getprop cannot be run or prints no line.
     */
    fun getNgrokHost(): String? {
        return readSystemProperty("debug.tape.ngrok")
    }

    private fun readSystemProperty(propName: String): String? {
        var line: String? = null
        var input: InputStreamReader? = null
        var buffer: BufferedReader? = null
        try {
            // Passing an array to exec hands propName over as a single argument, with no shell
            // parsing of its content.
            val process = Runtime.getRuntime().exec(arrayOf("/system/bin/getprop", propName))
            input = InputStreamReader(process.inputStream)
            buffer = BufferedReader(input)
            // Only the first line is read. readLine returns null if the process prints nothing.
            line = buffer.readLine()
        } catch (e: IOException) {
            // Swallow this. Doesn't get read/set at time of error
        } finally {
            // Each close is tried on its own, so a failure closing one stream still lets the other
            // be closed.
            closeQuietly(input)
            closeQuietly(buffer)
        }
        return line
    }

    /**
     * Any Exception from close is logged and swallowed, so cleanup in finally never throws and
     * replaces the returned line.
     */
    private fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: Exception) {
            Logger.getInstance().log("Failed to close $closeable")
        }
    }

}
