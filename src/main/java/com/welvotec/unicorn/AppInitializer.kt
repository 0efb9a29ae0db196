package com.welvotec.unicorn

import com.welvotec.unicorn.utils.SeedDefaultTemplatesAction
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

/**
 * The application's background start step: seeds the default templates off the main thread.
 */
class AppInitializer(private val application: UnicornApplication) : CompletableOnSubscribe {
    /**
     * When used with Completable.create, an exception from run leaves subscribe and reaches
     * subscribers as onError, so onComplete is signalled only after seeding finishes.
     */
    override fun subscribe(emitter: CompletableEmitter) {
        SeedDefaultTemplatesAction.run()
        emitter.onComplete()
    }
}
