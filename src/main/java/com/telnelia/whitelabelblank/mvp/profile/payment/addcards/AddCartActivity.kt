/*
 * Hosts a card-entry fragment that binds a payment card and reports the outcome to the caller
 * through the activity result. initViews wires the fragment's success, failure and web-view
 * callbacks. It then hands the fragment bind data parsed with Gson from the "BindDataJson" extra,
 * finishing at once if the extra is null or empty. The done menu item retries the payment and
 * shows the fragment's progress bar. Success returns RESULT_OK and failure returns -2, and each is
 * logged to analytics before the activity finishes.
 */
package com.telnelia.whitelabelblank.mvp.profile.payment.addcards

import android.content.Context
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.telnelia.whitelabelblank.ui.BaseActivity
import com.telnelia.whitelabelblank.databinding.AddCardBinding
import com.telnelia.whitelabelblank.network.responses.CardBindData
import com.telnelia.whitelabelblank.utils.AnalyticsLogger
import com.google.gson.Gson
import ua.com.evos.taxi7979.R

class AddCartActivity : BaseActivity() {
    private lateinit var fondyCardInput: FondyAddCardFragment

    private var doneMenuItem: MenuItem? = null
    private lateinit var binding: AddCardBinding

    private fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // With no focused view there is no window token, so nothing is hidden.
        val view = currentFocus ?: return
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun initViews() {
        super.initViews()
        setSupportActionBar(findViewById(R.id.tbMain))

        val actionBar = supportActionBar!!
        actionBar.setTitle(getString(R.string.card_adding))
        actionBar.setDisplayHomeAsUpEnabled(true)

        fondyCardInput = supportFragmentManager.findFragmentById(R.id.frgFondyAddCard) as FondyAddCardFragment
        fondyCardInput.successCallback = Runnable { onCardAdded() }
        fondyCardInput.failureCallback = Runnable { onCardAddFailed() }
        // While the flag is true the action bar is hidden; false shows it again.
        fondyCardInput.webViewShownListener = androidx.core.util.Consumer { loading: Boolean -> onLoadingChanged(loading) }

        val bindDataJson = intent.extras?.getString("BindDataJson")
        // This check runs after the callbacks are wired, and finish() returns before bindData is
        // ever set on the fragment.
        if (bindDataJson.isNullOrEmpty()) {
            finish()
            return
        }

        val bindData = Gson().fromJson(bindDataJson, CardBindData::class.java)
        fondyCardInput.bindData = bindData
    }

    override fun getLayout(): AddCardBinding {
        binding = AddCardBinding.inflate(layoutInflater)
        return binding
    }

    /**
     * doneMenuItem stays null until onCreateOptionsMenu runs, so the visibility step is skipped
     * before then.
     */
    fun hideCardInput() {

        doneMenuItem?.let {
            doneMenuItem!!.isVisible = true
        }
        fondyCardInput.pbAddCard.visibility = View.GONE
    }

    /**
     * Hides the done item while the request runs, so it cannot be tapped again until hideCardInput
     * restores it.
     */
    fun showCardInput() {
        doneMenuItem?.let {
            doneMenuItem!!.isVisible = false
        }
        fondyCardInput.pbAddCard.visibility = View.VISIBLE
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.choose_done_menu, menu)
        doneMenuItem = menu.findItem(R.id.choose_menu_done_item)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            R.id.choose_menu_done_item -> {
                hideKeyboard()
                showCardInput()
                fondyCardInput.retryPayment()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun onCardAdded() {
        hideCardInput()
        setResult(RESULT_OK)
        AnalyticsLogger.trackEvent(this, AnalyticsLogger.AnalyticsEvent.AddCard, "result", "success")
        finish()
    }

    private fun onCardAddFailed() {
        hideCardInput()
        // Dropping the success callback keeps a later success report from reaching onCardAdded
        // after the failure result has been set.
        fondyCardInput.successCallback = null
        // -2 is distinct from both RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can tell
        // a failed bind from a back press.
        setResult(-2)
        AnalyticsLogger.trackEvent(this, AnalyticsLogger.AnalyticsEvent.AddCard, "result", "fail")
        finish()
    }

    private fun onLoadingChanged(loading: Boolean) {
        if (loading) {
            supportActionBar?.hide()
        } else {
            supportActionBar?.show()
        }
    }
}
