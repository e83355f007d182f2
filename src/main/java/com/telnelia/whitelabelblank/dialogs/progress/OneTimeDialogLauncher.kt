package com.telnelia.whitelabelblank.dialogs.progress

import androidx.fragment.app.FragmentManager

class OneTimeDialogLauncher {

    companion object {
        // Shared across instances: the dialog is shown only once unless forced
        private var shown = false
    }

    /**
     * force skips the shared check for this instance only, and still marks the dialog as shown for
     * all.
     */
    var force = false

    fun setForce(force: Boolean): OneTimeDialogLauncher {
        this.force = force
        return this
    }

    fun show(fragmentManager: FragmentManager) {
        if (!shown || force) {
            shown = true
            LocationErrorDialog().show(fragmentManager, null)
        }
    }
}
