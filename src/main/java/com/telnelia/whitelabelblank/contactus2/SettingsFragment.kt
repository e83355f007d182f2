/*
 * Injects SettingsManager in onAttach, inflates the settings layout and hands each row action to
 * the host activity cast to MainView. bindPage either hides a page row or makes it open that
 * address, titled with the row's own label. The cast happens at click time, so a host that does
 * not implement MainView fails only when a row is tapped.
 */
package com.telnelia.whitelabelblank.contactus2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.mvp.main.view.MainView
import com.telnelia.whitelabelblank.settings.SettingsManager
import javax.inject.Inject
import ua.com.evos.taxi7979.R

/**
 * Settings tab: contact us, and the about-us and user-agreement pages named in the settings file.
 * A page row shows only when its address is set.
 */
class SettingsFragment : Fragment() {

    @Inject
    lateinit var settingsManager: SettingsManager

    override fun onAttach(context: Context) {
        (context.applicationContext as MainApplication).getSettingsComponent().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_settings, container, false)
        view.findViewById<View>(R.id.fragment_settings_contactUs).setOnClickListener {
            (activity as MainView).showContactUs()
        }
        // Both addresses are read once per view creation, so a settings change shows only after
        // the view is rebuilt.
        bindPage(view.findViewById(R.id.fragment_settings_aboutUs), settingsManager.aboutUs)
        bindPage(view.findViewById(R.id.fragment_settings_userAgreement), settingsManager.userAgreement)
        return view
    }

    private fun bindPage(row: TextView, url: String?) {
        if (url == null) {
            row.visibility = View.GONE
        } else {
            // The row's current text becomes the page title, so the title follows whatever label
            // the layout gives the row.
            row.setOnClickListener { (activity as MainView).showTaxiInfo(url, row.text.toString()) }
        }
    }
}
