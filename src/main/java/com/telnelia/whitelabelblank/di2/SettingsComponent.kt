/*
 * Inject entry points for the settings and contact-us fragments.
 */
package com.telnelia.whitelabelblank.di2

import com.telnelia.whitelabelblank.contactus2.ContactUsFragment
import com.telnelia.whitelabelblank.contactus2.SettingsFragment

interface SettingsComponent {

    fun inject(fragment: SettingsFragment)
    fun inject(fragment: ContactUsFragment)
}
