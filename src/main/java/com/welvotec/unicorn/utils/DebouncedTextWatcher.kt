/*
 * Turns edits of an EditText into a stream of its text that waits for 300 ms without changes
 * before each emission.
 */
package com.welvotec.unicorn.utils

import android.widget.EditText
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

object DebouncedTextWatcher {

    fun debouncedTextChanges(editText: EditText): Observable<String> {
        // textChanges emits the current text on subscribe and again on each edit. debounce keeps
        // only the last value once 300 ms pass with no new one, so typing a then ab within 300 ms
        // emits only ab. By default that emission arrives on RxJava's computation thread, not the
        // main thread.
        return RxTextView.textChanges(editText)
                .debounce(300, TimeUnit.MILLISECONDS)
                .map(CharSequenceToString)

    }

}
