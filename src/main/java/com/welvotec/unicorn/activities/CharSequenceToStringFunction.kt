/*
 * Stateless RxJava mapping function, shared as one object, that turns each emitted CharSequence
 * into its String form.
 */
package com.welvotec.unicorn.activities

import io.reactivex.functions.Function

internal object CharSequenceToStringFunction : Function<CharSequence, String> {
    override fun apply(t: CharSequence): String {

        // Convert to String
        return t.toString()
    }
}
