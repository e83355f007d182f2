/*
 * Displays and edits the extras of a draft order: the pickup date and time, a contact phone, a
 * comment, and a checklist of standard and custom extra charges. Every edit is written to the
 * injected DraftOrderModel, and the rows are redrawn from that model's observables rather than
 * being updated directly. bindDisposables first draws each row from the current subject values and
 * then subscribes, so the screen is filled before any emission arrives. The charge list combines
 * the draft's selections with the cached account response, which decides which charges exist and
 * in what order.
 */
package com.telnelia.whitelabelblank.mvp.neworder.route

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.databinding.OrderExtrasBinding
import com.telnelia.whitelabelblank.ui.BaseFragment
import com.telnelia.whitelabelblank.settings.SettingsManager
import com.telnelia.whitelabelblank.mvp.main.MainNavigator
import com.telnelia.whitelabelblank.mvp.main.view.MainView
import com.telnelia.whitelabelblank.mvp.neworder.adapters.ExtraChargesListAdapter
import com.telnelia.whitelabelblank.mvp.neworder.adapters.ExtraChargesListAdapter.CustomExtraCharges
import com.telnelia.whitelabelblank.mvp.neworder.adapters.ExtraChargesListAdapter.ExtraCharge
import com.telnelia.whitelabelblank.mvp.neworder.adapters.ExtraChargesListAdapter.ExtraChargeItem
import com.telnelia.whitelabelblank.mvp.neworder.adapters.ExtraChargesListAdapter.ExtraChargeListener
import com.telnelia.whitelabelblank.mvp.neworder.draft.DraftDateTime
import com.telnelia.whitelabelblank.mvp.neworder.draft.DraftOrderModel
import com.telnelia.whitelabelblank.mvp.neworder.phone.PhoneInputDialog
import com.telnelia.whitelabelblank.mvp.neworder.datetime.DateTimePickerDialog
import com.telnelia.whitelabelblank.mvp.neworder.comment.CommentInputDialog
import com.telnelia.whitelabelblank.model.user.UserSession
import com.telnelia.whitelabelblank.network.cache.ApiStore
import com.telnelia.whitelabelblank.network.responses.AccountResponse
import com.telnelia.whitelabelblank.network.responses.CustomExtraCharge
import com.telnelia.whitelabelblank.utils.ExtraChargeType
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function3
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter
import java.util.ArrayList
import java.util.EnumSet
import java.util.TreeSet
import javax.inject.Inject

class NewOrderFragment : BaseFragment(), ExtraChargeListener {

    @Inject
    internal lateinit var settingsManager: SettingsManager

    @Inject
    internal lateinit var sessionInfoModel: UserSession

    @Inject
    internal lateinit var apiStore: ApiStore

    @Inject
    internal lateinit var draftOrderModel: DraftOrderModel

    /**
     * Stays null when the host activity does not implement MainView; onBackClicked dereferences it
     * with !!.
     */
    private var mainRouter: MainView? = null

    companion object {
        /**
         * Two-digit year and 24-hour clock, with day first.
         */
        private val dateTimeFormatter: DateTimeFormatter = DateTimeFormat.forPattern("dd.MM.yy HH:mm")
    }

    private var _binding: OrderExtrasBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding: OrderExtrasBinding get() = _binding!!

    private fun onBackClicked(v: View) {
        mainRouter!!.showScreen(MainNavigator.Screen.None)
    }

    override fun onAttach(context: Context) {
        if (activity is MainView) {
            mainRouter = activity as MainView?
        }
        (context.applicationContext as MainApplication).newOrderComponent.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = OrderExtrasBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun initViews(v: View) {
        super.initViews(v)
        val extrasListView = binding.extraChargesList

        extrasListView.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(extrasListView.context)
        extrasListView.layoutManager = layoutManager
        // The fragment acts as the adapter's listener, so a toggled row calls back into
        // onCustomChargeChecked or onExtraChargeChecked.
        extrasListView.adapter = ExtraChargesListAdapter(this@NewOrderFragment)

        binding.toolbar.setOnBackButtonClickListener(this::onBackClicked)
        binding.dateTimeRow.setOnRowClickListener(this::onDateTimeRowClicked)
        binding.dateTimeRow.setOnClearButtonClickListener(this::onDateTimeClearClicked)
        binding.phoneRow.setOnRowClickListener(this::onPhoneRowClicked)
        binding.phoneRow.setOnClearButtonClickListener(this::onPhoneClearClicked)
        binding.commentRow.setOnRowClickListener(this::onCommentRowClicked)
        binding.commentRow.setOnClearButtonClickListener(this::onCommentClearClicked)
        binding.resetButton.setOnClickListener(this::onResetClicked)

        // The session city must be set; if the settings reject that city, the phone row and its
        // divider are hidden.
        val city = sessionInfoModel.city!!
        if (!settingsManager.isCityAllowed(city)) {
            binding.phoneRow.visibility = View.GONE
            binding.phoneDivider.visibility = View.GONE
        }
    }

    /**
     * A null item throws at the !!, and each toggle writes to the draft before calling
     * notifyChanged.
     */
    override fun onCustomChargeChecked(item: CustomExtraCharge?, checked: Boolean) {
        draftOrderModel.setCustomCharge(item!!, checked)
        draftOrderModel.notifyChanged()
    }

    override fun onExtraChargeChecked(item: ExtraChargeType?, checked: Boolean) {
        draftOrderModel.setExtraCharge(item!!, checked)
        draftOrderModel.notifyChanged()
    }

    override fun bindDisposables(cd: CompositeDisposable) {
        // When the account response is already cached, the list is built at once from the current
        // values, so it does not wait for the first combined emission. Both draft subjects must
        // hold a value here because of the !! calls.
        if (apiStore.accountRequest().result().hasValue()) {
            updateExtraCharges(
                Triple(
                    draftOrderModel.extraChargeTypesSubject().value!!,
                    apiStore.accountRequest().result().value!!,
                    draftOrderModel.extrasObservable.value!!
                )
            )
        }

        // combineLatest emits only after all three sources have emitted at least once. After that
        // it emits on any change, carrying the latest of each. Results are moved to the main
        // thread because the handler touches views.
        cd.add(
            Observable.combineLatest(
                draftOrderModel.extraChargeTypesSubject(),
                apiStore.accountRequest().observe(),
                draftOrderModel.extrasObservable,
                Function3 { t1: EnumSet<ExtraChargeType>, t2: AccountResponse, t3: TreeSet<Int> -> Triple(t1, t2, t3) }
            ).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onExtraChargesChanged)
        )

        // The same pattern repeats for each row: draw the current value synchronously, then
        // subscribe for changes. Each subject must already hold a value, or the !! throws.
        updateDateTimeView(draftOrderModel.dateTimeObservable.value!!)
        cd.add(draftOrderModel.dateTimeObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(this::onDateTimeChanged))

        updatePhoneView(draftOrderModel.phoneNumberObservable.value!!)
        cd.add(draftOrderModel.phoneNumberObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(this::onPhoneChanged))

        updateCommentView(draftOrderModel.commentObservable.value!!)
        cd.add(draftOrderModel.commentObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(this::onCommentChanged))
    }

    private fun onPhoneChanged(phone: String) {
        updatePhoneView(phone)
    }

    private fun updatePhoneView(phone: String) {
        // The user's own number is only shown as a hint
        if (phone == sessionInfoModel.phone) {
            // The hint and the value both get a "+" prefix, because the stored number is kept
            // without it.
            binding.phoneRow.setHint("+" + phone)
            binding.phoneRow.clearValue()
        } else {
            binding.phoneRow.setValue("+$phone")
        }
    }

    private fun onCommentChanged(comment: String) {
        updateCommentView(comment)
    }

    private fun updateCommentView(s: String) {
        binding.commentRow.setValue(s)
    }

    private fun updateDateTimeView(requiredDateTime: DraftDateTime) {
        // The cleared flag wins, so the stored dateTime is ignored whenever it is set.
        if (requiredDateTime.cleared) {
            binding.dateTimeRow.clearValue()
        } else {
            binding.dateTimeRow.setValue(dateTimeFormatter.print(requiredDateTime.dateTime))
        }
    }

    private fun onDateTimeChanged(requiredDateTime: DraftDateTime) {
        updateDateTimeView(requiredDateTime)
    }

    private fun onDateTimeRowClicked(view: View) {
        DateTimePickerDialog().show(parentFragmentManager, null)
    }

    private fun onDateTimeClearClicked(view: View) {
        // A null time with cleared set to true is exactly what updateDateTimeView renders as an
        // empty row.
        draftOrderModel.setDateTime(DraftDateTime(null, true))
        draftOrderModel.notifyChanged()
    }

    private fun onPhoneRowClicked(view: View) {
        PhoneInputDialog().show(parentFragmentManager, null)
    }

    private fun onPhoneClearClicked(view: View) {
        draftOrderModel.clearPhone()
    }

    private fun onCommentRowClicked(view: View) {
        CommentInputDialog().show(parentFragmentManager, null)
    }

    private fun onCommentClearClicked(view: View) {
        draftOrderModel.clearComment()
    }

    /**
     * Clears date, phone, standard charges and custom charges, then calls notifyChanged, and only
     * after that clears the comment. The phone and comment clear handlers above also do not call
     * notifyChanged themselves.
     */
    private fun onResetClicked(view: View) {
        draftOrderModel.setDateTime(DraftDateTime(null, true))
        draftOrderModel.clearPhone()
        draftOrderModel.clearExtraCharges()
        draftOrderModel.clearCustomExtraCharges()
        draftOrderModel.notifyChanged()
        draftOrderModel.clearComment()
    }

    /**
     * A null value counts as false.
     */
    private fun isTrue(value: Boolean?): Boolean {
        return value != null && value
    }

    private fun onExtraChargesChanged(extras: Triple<EnumSet<ExtraChargeType>, AccountResponse, TreeSet<Int>>) {
        updateExtraCharges(extras)
    }

    /**
     * A fresh list is built on every update and handed to the adapter. When customChargesFirst is
     * true, custom charges come first and standard types after them. When it is false or null, the
     * standard types come first.
     */
    private fun updateExtraCharges(extras: Triple<EnumSet<ExtraChargeType>, AccountResponse, TreeSet<Int>>) {
        val list = ArrayList<ExtraChargeItem>()

        if (isTrue(extras.second.customChargesFirst)) {
            extras.addExtraCharges(list)
            extras.addExtraChargeTypes(list)
        } else {
            extras.addExtraChargeTypes(list)
            extras.addExtraCharges(list)
        }

        (binding.extraChargesList.adapter as ExtraChargesListAdapter).submitList(list)
    }

    /**
     * Adds one row for each type the account offers, checked if the draft's EnumSet contains it. A
     * type selected in the draft but not offered by the account gets no row.
     */
    private fun Triple<EnumSet<ExtraChargeType>, AccountResponse, TreeSet<Int>>.addExtraChargeTypes(list: MutableList<ExtraChargeItem>) {
        second.extraChargeTypes.forEach { type ->
            list.add(ExtraCharge(type, first.contains(type)))
        }
    }

    /**
     * A null custom charge list adds nothing. Each row is checked when its chargeId is in the
     * draft's TreeSet.
     */
    private fun Triple<EnumSet<ExtraChargeType>, AccountResponse, TreeSet<Int>>.addExtraCharges(list: MutableList<ExtraChargeItem>) {
        second.customExtraCharges?.forEach { item ->
            list.add(CustomExtraCharges(item, third.contains(item.chargeId)))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy; any later binding access throws until
        // onCreateView runs again.
        _binding = null
    }

}
