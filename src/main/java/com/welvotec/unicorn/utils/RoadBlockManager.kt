/*
 * Process-wide singleton that attaches RoadBlockLauncher to the current App model, so roadblock
 * flags are acted on as they change. register must run before unregister, because reading the
 * unassigned app property throws.
 */
package com.welvotec.unicorn.utils

import com.welvotec.unicorn.dal.models.App
import com.welvotec.unicorn.dal.models.refreshModel
import kotlin.properties.Delegates

class RoadBlockManager private constructor(){

    /**
     * The nested holder is initialized on the first use of instance, and lazy caches the result,
     * so one manager exists per process.
     */
    private object Holder {
        val manager = RoadBlockManager()
    }
    companion object {
        val instance: RoadBlockManager by lazy { Holder.manager }
    }

    /**
     * Delegates.notNull throws IllegalStateException if this is read before register assigns it.
     */
    private var app: App by Delegates.notNull()

    fun register(){
        // Each call attaches to whatever App.current returns at that moment.
        app = App.current

        app.addChangeListener(RoadBlockLauncher) // This checks for roadblock events
        // The listener is attached before refreshModel runs, so a change that follows the refresh
        // is not missed.
        app.refreshModel()
    }

    fun unregister(){
        if(app.isValid()){
            // This removes every listener on the App, not only RoadBlockLauncher.
            app.removeAllChangeListeners()
        }
    }
}
