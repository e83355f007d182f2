/*
 * Lets the user rate an order with stars and an optional comment of up to 120 characters, then
 * submits the rating through OrderRatingService. onAttach injects the dependencies, onCreateView
 * reads the order id from the arguments, initViews binds the views, and onViewCreated wires the
 * back button, the comment counter, the submit button and the star row. On submit the button shows
 * progress while the rating request runs on the io scheduler. Success and failure each show a
 * dialog, and dismissing that dialog leaves the screen.
 */
package com.telnelia.whitelabelblank.rateorder

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.dialogs.BaseErrorDialog
import com.telnelia.whitelabelblank.ui.dialogs.InfoDialog
import com.telnelia.whitelabelblank.order.service.OrderRatingService
import com.telnelia.whitelabelblank.schedulers.SchedulersProvider
import com.telnelia.whitelabelblank.ui.BaseFragment
import com.telnelia.whitelabelblank.utils.RatingStars
import com.telnelia.whitelabelblank.view.actionbar.ActionBarBackTitle
import com.telnelia.whitelabelblank.view.button.ProgressButton
import io.reactivex.observers.DisposableSingleObserver
import javax.inject.Inject
import ua.com.evos.taxi7979.R

class RateOrderFragment : BaseFragment() {
    private lateinit var abBackTitle: ActionBarBackTitle
    private lateinit var llStars: LinearLayout
    private lateinit var etComment: EditText
    private lateinit var tvCommentLength: TextView
    private lateinit var btnRateOrder: ProgressButton
    private var orderId: String = ""

    @Inject
    lateinit var schedulersProvider: SchedulersProvider

    @Inject
    lateinit var rateOrderUserCase: OrderRatingService

    /**
     * Injection runs in onAttach so that schedulersProvider and rateOrderUserCase are set before
     * any view callback or submit uses them. The application must be a MainApplication, or the
     * cast throws.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().applicationContext as MainApplication).allOrdersComponent.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_rate_order, container, false)
        // If the "order id" key is absent, orderId stays empty.
        orderId = requireArguments().getString("order id") ?: ""
        return view
    }

    /**
     * The lateinit view fields used here must already be assigned by initViews, or the first
     * access throws UninitializedPropertyAccessException.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        abBackTitle.setOnBackButtonClickListener { onBackButtonClicked(it) }
        // Shows the full 120 characters left before anything is typed.
        updateLengthCounter(0)
        // The 120-character cap here must match the 120 in updateLengthCounter, or the counter
        // will show wrong values.
        etComment.filters = arrayOf(InputFilter.LengthFilter(120))
        etComment.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Runs after every edit, including pasted text that the LengthFilter has already cut
            // to 120.
            override fun afterTextChanged(s: Editable) {
                updateLengthCounter(s.length)
            }

        })
        btnRateOrder.setOnClickListener { onSubmitClicked(it) }
        RatingStars.createStars(llStars, context, true)
        // Preselects five stars, so a rating is present even if the user never taps a star.
        RatingStars.setRating(llStars, 5)
    }

    private fun updateLengthCounter(length: Int) {
        // For example, a 30-character comment gives 120 - 30 = 90, which is formatted into the
        // characters_left_formatter string.
        val left = 120 - length
        val message = requireContext().getString(R.string.characters_left_formatter).format(left)
        tvCommentLength.text = message
    }

    private fun onBackButtonClicked(view: View) {
        goBack()
    }

    /**
     * If the star row's tag is not an Int, the cast throws before any request is made.
     */
    private fun onSubmitClicked(view: View) {
        // The stars layout keeps the selected rating in its tag.
        val rating = llStars.tag as Int
        val comment = etComment.text.toString()
        // Progress replaces the button until the request ends, and both callbacks below call
        // showButton to restore it.
        btnRateOrder.showProgress()
        val observer = object : DisposableSingleObserver<Any>() {
            override fun onSuccess(value: Any) {
                btnRateOrder.showButton()
                // On success a thank-you dialog appears, and the fragment goes back only once the
                // dialog is dismissed.
                InfoDialog.createWithDismissListener(R.string.trip_rating, R.string.thank_for_rating) {
                    goBack()
                }.show(parentFragmentManager, null)
            }

            override fun onError(e: Throwable) {
                btnRateOrder.showButton()
                // On failure an error dialog appears, and dismissing it also leaves the screen, so
                // this fragment offers no retry.
                RateOrderErrorDialog().apply {
                    setDismissListener {
                        goBack()
                    }
                }.show(parentFragmentManager, null)
            }
        }
        // The observer is registered through addDisposable before it subscribes.
        addDisposable(observer)
        // The request subscribes on the io scheduler and delivers results on the ui scheduler,
        // where the callbacks update the button and show dialogs.
        rateOrderUserCase.rateOrder(view.context, orderId, rating, comment)
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.ui())
            .subscribe(observer)
    }

    override fun initViews(view: View) {
        btnRateOrder = view.findViewById(R.id.rate_order_save_button)
        etComment = view.findViewById(R.id.rate_order_comment_editText)
        tvCommentLength = view.findViewById(R.id.rate_order_comment_length_textView)
        abBackTitle = view.findViewById(R.id.rate_order_action_bar)
        llStars = view.findViewById(R.id.rate_order_starts_linearLayout)
    }

    /**
     * Supplies the title and message strings for the dialog shown when saving the rating fails.
     */
    class RateOrderErrorDialog : BaseErrorDialog() {
        override fun getTitleText(): String =
            requireContext().getString(R.string.error)

        override fun getMessageText(): String =
            requireContext().getString(R.string.error_save_trip)
    }
}
