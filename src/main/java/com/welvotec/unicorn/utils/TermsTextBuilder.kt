/*
 * Builds the login and registration terms sentences with two clickable ranges. Both public methods
 * fill a format resource with the terms and privacy link texts. Then each text is found in the
 * result and covered by its span, which is given the metrics source.
 */
package com.welvotec.unicorn.utils

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import com.welvotec.unicorn.R

object TermsTextBuilder {
    val instance get() = this

    internal val analytics: Analytics by lazy {
        Analytics.instance
    }

    fun buildRegisterTermsText(context: Context, metricsSource: String): SpannableString {
        return buildTermsText(context, metricsSource, R.string.anonymous_register_format_terms)
    }

    fun buildLoginTermsText(context: Context, metricsSource: String): SpannableString {
        return buildTermsText(context, metricsSource, R.string.login_text_format_terms)
    }

    private fun buildTermsText(
        context: Context,
        source: String,
        stringResId: Int
    ): SpannableString {
        val termsLinkString = context.getString(R.string.login_text_link_terms)
        val termsLink = TermsLinkSpan(source, context)

        val privacyLinkString = context.getString(R.string.login_text_link_privacy)
        val privacyLink = PrivacyLinkSpan(source, context)

        val formatString = context.getString(stringResId, termsLinkString, privacyLinkString)
        val text = SpannableString(formatString)

        // indexOf finds the first match, so each link text must appear in the formatted string; a
        // missing one gives -1, and setSpan then throws IndexOutOfBoundsException.
        val startTerms = text.indexOf(termsLinkString)
        val startPrivacy = text.indexOf(privacyLinkString)

        text.setSpan(termsLink, startTerms, startTerms + termsLinkString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.setSpan(privacyLink, startPrivacy, startPrivacy + privacyLinkString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return text
    }
}
