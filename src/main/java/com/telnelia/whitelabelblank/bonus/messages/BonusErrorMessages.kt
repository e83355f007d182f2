/*
 * Supplies the not-enough-bonuses title and the price-exceeds-bonuses message to the base error
 * dialog from string resources.
 */
package com.telnelia.whitelabelblank.bonus.messages

import com.telnelia.whitelabelblank.dialogs.BaseErrorDialog
import ua.com.evos.taxi7979.R

internal class BonusErrorMessages : BaseErrorDialog() {
    override fun getMessageText() = getString(R.string.price_exceeds_bonuses_available)
    override fun getTitleText() = getString(R.string.not_enough_bonuses)
}
