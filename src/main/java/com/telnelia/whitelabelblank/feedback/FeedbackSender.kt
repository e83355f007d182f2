package com.telnelia.whitelabelblank.feedback

/**
 * Implementations return false when no delivery route exists.
 */
interface FeedbackSender {
	/**
	 * @return true if the feedback can be sent, otherwise returns false.
	 */
	fun sendFeedback(email: String, phone: String, cityName: String): Boolean
}
