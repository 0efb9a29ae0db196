/*
 * Action that runs the default template seeding inside EventRunner.runOnEvent under the label
 * TemplatesFactory.createTemplates. seedTemplatesAsync hands it to Completable.fromAction.
 */
package com.welvotec.unicorn.utils

import io.reactivex.functions.Action

object SeedDefaultTemplatesAction: Action {
    override fun run() {
        EventRunner.runOnEvent("TemplatesFactory.createTemplates") {
            TemplatesFactory.createTemplates()
        }
    }
}
