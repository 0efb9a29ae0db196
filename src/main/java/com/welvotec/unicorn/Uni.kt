package com.welvotec.unicorn

/**
 * Request codes the screens start others for a result with.
 */
object Uni {
    /**
     * Must differ from every other request code the same activity uses, or onActivityResult cannot
     * tell the results apart.
     */
    const val REQUEST_FEED = 3001
}
