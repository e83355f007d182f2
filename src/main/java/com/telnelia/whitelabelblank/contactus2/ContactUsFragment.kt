/*
 * Shows the contact screen, which has phone numbers grouped by purpose and an optional email-us
 * button; the presenter decides what appears. The presenter is injected on attach, bound in
 * onResume and unbound in onPause. On each bind it pushes phones and email availability back
 * through the ContactUsView callbacks. Phone taps travel from the number rows through
 * PhoneGroupsAdapter to onPhoneClick and on to the presenter, while the email and back buttons are
 * wired once in onCreateView.
 */
package com.telnelia.whitelabelblank.contactus2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.mvp.main.view.MainView as MainNavigationListener
import com.telnelia.whitelabelblank.settings.json.PhonesItem
import com.telnelia.whitelabelblank.dialogs.error.EmailAppMissingDialog
import com.telnelia.whitelabelblank.view.actionbar.ActionBarBackTitle

import javax.inject.Inject

import ua.com.evos.taxi7979.R

class ContactUsFragment : Fragment(),
    ContactUsPresenter.ContactUsView,
    PhoneGroupsAdapter.PhoneGroupClickListener {

    @Inject
    lateinit var presenter: ContactUsPresenter
    private lateinit var contactUsList: RecyclerView
    private lateinit var emailContainer: LinearLayout
    /**
     * Stays null unless the host activity implements MainView, so the back button returns to
     * settings only for such hosts and does nothing otherwise.
     */
    private var navigationListener: MainNavigationListener? = null

    override fun onAttach(context: Context) {
        val activity = activity
        if (activity is MainNavigationListener) {
            navigationListener = activity
        }
        (context.applicationContext as MainApplication).getSettingsComponent().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.fragment_contact_us,
            container,
            false
        )
        contactUsList = view.findViewById(R.id.rvContactUs)
        emailContainer = view.findViewById(R.id.llEmailUsContainer)
        view.findViewById<ActionBarBackTitle>(R.id.contact_us_action_bar).setOnBackButtonClickListener {
            navigationListener?.showSettings()
        }
        view.findViewById<LinearLayout>(R.id.llEmailUs).setOnClickListener {
            presenter.sendFeedback()
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // Binding on every resume refreshes the phone list and the email button each time the
        // screen returns to the foreground.
        presenter.attachView(this)
    }

    override fun showPhones(phones: List<PhonesItem>) {
        contactUsList.adapter = PhoneGroupsAdapter(
            phones = phones,
            callback = this
        )
        contactUsList.layoutManager = LinearLayoutManager(context)
    }

    override fun showEmailUs() {
        emailContainer.visibility = View.VISIBLE
    }

    override fun showFeedbackError() {
        val dialog = EmailAppMissingDialog()
        // Assumes the fragment's context is an AppCompatActivity so it can reach that activity's
        // fragment manager.
        dialog.show((context as AppCompatActivity).supportFragmentManager, null)
    }

    override fun onPhoneClick(phone: String) {
        presenter.callPhone(phone)
    }

    override fun onPause() {
        presenter.detachView()
        super.onPause()
    }
}
