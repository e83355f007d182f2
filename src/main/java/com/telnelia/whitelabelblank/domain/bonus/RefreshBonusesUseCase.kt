/*
 * Declares a single bonus refresh; execute simply forwards to refresh.
 */
package com.telnelia.whitelabelblank.domain.bonus

interface RefreshBonusesUseCase {
  fun refresh()

  fun execute() = refresh()
}
