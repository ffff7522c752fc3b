/*
 * Null-safe checks for callers holding a MessageNotice that may be null.
 */
@file:JvmName("MessageNoticeKt")

package ch.tutti.messaging.domain.entities

fun MessageNotice?.isNotNullNorEmpty() = this != null && this.isNotEmpty()

/**
 * Unlike isNotEmpty, this check ignores the title.
 */
fun MessageNotice?.isCtaNotNullNorEmpty() =
    this != null && ctaLabel.isNotEmpty() && descriptionTitle.isNotEmpty() && descriptionText.isNotEmpty()
