package com.telnelia.whitelabelblank.network.responses

/**
 * Reply to an SMS code request; its body is not read.
 */
class OrderDetailsResponse
