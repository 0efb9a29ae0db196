package com.welvotec.unicorn.activities

import android.media.AudioManager

/** Does nothing when audio focus changes. */
object NoOpAudioFocusListener : AudioManager.OnAudioFocusChangeListener {
    /**
     * Focus changes are ignored, so playback does not pause on loss.
     */
    override fun onAudioFocusChange(focusChange: Int) { }
}
