/*
 * Pairs a Boolean and a String from two combined streams into one upload-session view state, in
 * that order.
 */
package com.welvotec.unicorn.viewmodels

import io.reactivex.functions.BiFunction

class BooleanStringCombiner
    : BiFunction<Boolean, String, UploadSessionViewModel.UploadSessionViewState> {
    override fun apply(t1: Boolean, t2: String): UploadSessionViewModel.UploadSessionViewState {
        return UploadSessionViewModel.UploadSessionViewState(t1, t2)
    }
}
