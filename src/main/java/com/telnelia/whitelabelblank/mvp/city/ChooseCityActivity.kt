/*
 * Shows the configured cities as a single-choice list, preselecting the session's city or else the
 * default, and acts when the done menu item is pressed. Picking the current city just closes the
 * screen. For a logged-out user the new city is written straight to the session and RESULT_OK is
 * returned. For a logged-in user the change is handed to the injected city-change callback
 * together with this activity.
 */
package com.telnelia.whitelabelblank.mvp.city

import android.app.Activity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.ui.BaseActivity
import com.telnelia.whitelabelblank.databinding.CityBinding
import com.telnelia.whitelabelblank.domain.city.CityChangeCallback
import com.telnelia.whitelabelblank.model.user.UserSession
import com.telnelia.whitelabelblank.settings.SettingsManager
import com.telnelia.whitelabelblank.common.lifecycle.ViewLifecycle
import javax.inject.Inject
import ua.com.evos.taxi7979.R

class ChooseCityActivity : BaseActivity(), ViewLifecycle {

    private lateinit var binding: CityBinding
    private lateinit var adapter: CityAdapter

    @Inject
    lateinit var settingsManager: SettingsManager
    @Inject
    lateinit var sessionInfoModel: UserSession
    @Inject
    lateinit var switchBetweenCitiesUseCase: CityChangeCallback

    override fun initViews() {
        super.initViews()
        (application as MainApplication).cityComponent.inject(this)
        setSupportActionBar(binding.toolbar)
        supportActionBar!!.setTitle(getString(R.string.city))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setupRecyclerView()
    }

    override fun showProgress() {
        binding.progressView.visibility = View.VISIBLE
        binding.loader.playAnimation()
    }

    override fun hideProgress() {
        binding.progressView.visibility = View.GONE
        binding.loader.pauseAnimation()
    }

    override fun getLayout(): CityBinding {
        binding = CityBinding.inflate(layoutInflater)
        return binding
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.choose_done_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            R.id.choose_menu_done_item -> {
                // Throws if nothing is selected, but setupRecyclerView selects a city in both of
                // its branches.
                applySelectedCity(adapter.selectedCityId!!)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun setupRecyclerView() {
        adapter = CityAdapter()
        adapter.setCities(settingsManager.getCities())
        binding.recyclerView.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(this)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
        val selectedCityId = sessionInfoModel.city

        if (selectedCityId != null) {
            adapter.setSelectedCity(selectedCityId)
        } else {
            adapter.setSelectedCity(settingsManager.getDefaultCityId())
        }
    }

    private fun applySelectedCity(selectedCityId: String) {
        // Example: the session city is picked again, so the screen closes with no result set.
        if (selectedCityId == sessionInfoModel.city) {
            finish()
        } else {
            if (sessionInfoModel.isLoggedIn) {
                // This branch neither sets a result nor finishes the activity; the callback
                // receives this activity.
                switchCity(selectedCityId)
            } else {
                sessionInfoModel.city = selectedCityId
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }


    private fun switchCity(newCityId: String) {
        switchBetweenCitiesUseCase.changeCity(this, newCityId)
    }
}
