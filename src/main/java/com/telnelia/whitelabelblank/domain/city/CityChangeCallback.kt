/*
 * Contract for changing to the city with this id on behalf of the given activity.
 */
package com.telnelia.whitelabelblank.domain.city

import com.telnelia.whitelabelblank.ui.BaseActivity

interface CityChangeCallback {
  fun changeCity(customer: BaseActivity, cityId: String)
}
