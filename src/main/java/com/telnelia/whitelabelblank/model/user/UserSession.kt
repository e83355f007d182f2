/*
 * Contract for the user's stored identity, contact details, token, city and corporate account,
 * with two ways to wipe parts of it.
 */
package com.telnelia.whitelabelblank.model.user

import com.telnelia.whitelabelblank.network.responses.CorporateAccount

interface UserSession {

    val displayName:String
    var name:String?
    var phone:String?
    var lastName:String?
    var middleName:String?
    var token:String?
    val isLoggedIn:Boolean
    var city:String?
    var corporateAccount: CorporateAccount?

    fun clearPersonalName()

    fun clear()

}
