/*
 * Reads from the default shared preferences of the app-wide context whether the user has already
 * seen a given set of instructions.
 */
package com.welvotec.unicorn.utils

import android.preference.PreferenceManager
import com.welvotec.unicorn.AppRegistry
import com.welvotec.unicorn.enums.InstructionSet

object InstructionSeenChecker {

    /**
     * Returns this same object, giving callers an explicit accessor.
     */
    val instance get() = this
    fun isInstructionSeen(instructionSet: InstructionSet) : Boolean {
        val context = AppRegistry.instance.context
        // The key is instruction_seen_ followed by the enum constant's name, so renaming a
        // constant orphans its stored flag. A key that was never written reads as false.
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getBoolean("instruction_seen_${instructionSet.name}", false)
    }
}
