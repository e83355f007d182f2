/*
 * Supplies the contact screen with the current city's phone list and the feedback email, and turns
 * taps into dial and feedback actions.
 */
package com.telnelia.whitelabelblank.contactus2

import com.telnelia.whitelabelblank.settings.SettingsManager
import com.telnelia.whitelabelblank.dialing.PhoneDialer
import com.telnelia.whitelabelblank.feedback.FeedbackSender
import com.telnelia.whitelabelblank.model.user.UserSession
import com.telnelia.whitelabelblank.ui.BasePresenter
import com.telnelia.whitelabelblank.settings.json.PhonesItem

class ContactUsPresenter(
    private val sessionInfoModel: UserSession,
    private val taxiServiceBasedSettingsManager: SettingsManager,
    private val callUseCase: PhoneDialer,
    private val sendFeedbackUseCase: FeedbackSender
) : BasePresenter<ContactUsPresenter.ContactUsView>() {

    override fun attachView(view: ContactUsView) {
        super.attachView(view)

        // Requires the session to hold a city, because a null city throws here.
        val city = sessionInfoModel.city!!
        val phones = taxiServiceBasedSettingsManager.getPhones(city)
        view.showPhones(phones)

        val feedbackEmail = taxiServiceBasedSettingsManager.getFeedbackEmail()
        // The email button is revealed only when a feedback address is configured, which is why
        // sendFeedback can assert the address is non-null.
        if (feedbackEmail != null) view.showEmailUs()
    }

    fun sendFeedback() {
        val city = sessionInfoModel.city!!
        val cityName = taxiServiceBasedSettingsManager.getCityName(city)
        val feedbackEmail = taxiServiceBasedSettingsManager.getFeedbackEmail()!!
        val phone = sessionInfoModel.phone!!
        val success = sendFeedbackUseCase.sendFeedback(
            email = feedbackEmail,
            phone = phone,
            cityName = cityName
        )
        // A false result from the sender shows the error dialog, and only if a view is still
        // attached.
        if (!success) view?.showFeedbackError()
    }

    fun callPhone(phone: String) {
        callUseCase.dial(phone)
    }

    interface ContactUsView {

        fun showPhones(phones: List<PhonesItem>)

        fun showEmailUs()

        fun showFeedbackError()
    }
}
