/*
 * Opens a mail app with a feedback message already filled in. The subject is made from the phone
 * number. The body is a footer (app version name, Android version and device model) followed by
 * city and phone lines. sendFeedback builds the intent through createFeedbackIntent and
 * buildFooter, starts it only if some activity can handle it, and returns whether it did.
 */
package com.telnelia.whitelabelblank.feedback.email

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import com.telnelia.whitelabelblank.feedback.FeedbackSender
import timber.log.Timber
import ua.com.evos.taxi7979.R
import java.util.Formatter

class EmailFeedbackSender(private val context: Context) : FeedbackSender {
	private fun buildFooter(context: Context): String {
		val packageManager = context.packageManager
		val builder = StringBuilder()
		try {
			// If the package info can't be found, the version slot shows "-".
			val info = packageManager.getPackageInfo(context.packageName, 0)
			builder.append(info.versionName)
		} catch (e: PackageManager.NameNotFoundException) {
			Timber.e("buildEmailSignature")
			builder.append("-")
		}
		val footerTemplate = context.getString(R.string.footer_template_send_feedback)
		val formatter = Formatter()
		// The template receives three values in this order: version name, Android version text,
		// device model.
		val result = formatter.format(
			footerTemplate, builder, androidVersion, Build.MODEL
		).toString()
		formatter.close()
		return result
	}

	private val androidVersion: String
		get() {
			val release = Build.VERSION.RELEASE
			// A null release gives just "Android".
			return if (release != null) "Android $release" else "Android"
		}

	@Throws(ActivityNotFoundException::class)
	private fun createFeedbackIntent(context: Context, email: String, phone: String, subject: String, cityName: String): Intent {
		val intent = Intent(Intent.ACTION_SENDTO)
		intent.putExtra(Intent.EXTRA_SUBJECT, subject)
		var message = buildFooter(context)
		// The city and phone lines go straight after the formatted footer; no separator is added
		// here.
		message += "City: $cityName\n"
		message += "User Phone: $phone\n"
		intent.putExtra(Intent.EXTRA_TEXT, message)
		val url = "mailto:$email"
		intent.data = Uri.parse(url)
		return intent
	}

	override fun sendFeedback(email: String, phone: String, cityName: String): Boolean {
		val subject = String.format(
			context.getString(R.string.subject_client_feedback_formatter),
			phone
		)
		val intent = createFeedbackIntent(context, email, phone, subject, cityName)
		// Required because the context may not be an Activity, and starting an activity from such
		// a context needs a new task.
		intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
		val packageManager = context.packageManager
		val resolveInfos = packageManager.queryIntentActivities(
			intent,
			PackageManager.MATCH_DEFAULT_ONLY
		)
		val canResolveIntent = resolveInfos.size > 0
		if (canResolveIntent) {
			context.startActivity(intent)
		}
		return canResolveIntent
	}
}
