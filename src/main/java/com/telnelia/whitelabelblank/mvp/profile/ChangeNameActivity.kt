/*
 * An activity that injects its presenter, binds three name fields and passes the save tap to
 * ChangeNamePresenter.saveName. It attaches as the presenter's view at the end of onCreate, which
 * makes the presenter fill the fields, and it detaches in onDestroy. The presenter calls close or
 * showError when the save finishes.
 */
package com.telnelia.whitelabelblank.mvp.profile

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.dialogs.NetworkErrorDialog
import com.telnelia.whitelabelblank.view.actionbar.ActionBarBackTitle
import javax.inject.Inject
import ua.com.evos.taxi7979.R

/**
 * Edits the first, middle and last name. The fields are filled from the session once; saving
 * closes the screen when the server has the new name, and shows the network dialog otherwise.
 */
class ChangeNameActivity : AppCompatActivity(), ChangeNamePresenter.ChangeNameView {

    @Inject
    lateinit var presenter: ChangeNamePresenter

    private lateinit var firstNameText: EditText
    private lateinit var middleNameText: EditText
    private lateinit var lastNameText: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as MainApplication).getProfileComponent().inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_name)
        firstNameText = findViewById(R.id.activity_change_name_first)
        middleNameText = findViewById(R.id.activity_change_name_middle)
        lastNameText = findViewById(R.id.activity_change_name_last)
        findViewById<ActionBarBackTitle>(R.id.activity_change_name_action_bar)
            .setOnBackButtonClickListener { finish() }
        findViewById<View>(R.id.activity_change_name_save).setOnClickListener {
            presenter.saveName(firstNameText.text.toString(), middleNameText.text.toString(),
                lastNameText.text.toString())
        }
        // Attaching must come last: the presenter calls showName at once, which needs the three
        // fields to be found already.
        presenter.attachView(this)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun showName(firstName: String?, middleName: String?, lastName: String?) {
        // Null name parts show as empty fields.
        firstNameText.setText(firstName)
        middleNameText.setText(middleName)
        lastNameText.setText(lastName)
    }

    /**
     * Finishing leads to onDestroy, which detaches the presenter.
     */
    override fun close() = finish()

    override fun showError() {
        NetworkErrorDialog().show(supportFragmentManager, null)
    }
}
