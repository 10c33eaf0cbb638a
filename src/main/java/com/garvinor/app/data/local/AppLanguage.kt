package com.garvinor.app.data.local

/**
 * App UI language. [tag] is the BCP 47 tag stored in the settings; SYSTEM (empty tag) follows the
 * device language.
 */
enum class AppLanguage(val tag: String) {
    SYSTEM(""),
    ENGLISH("en");

    companion object {
        /** A missing or unknown tag reads as SYSTEM. */
        fun fromTag(tag: String?): AppLanguage = entries.firstOrNull { it.tag == tag?.trim() } ?: SYSTEM
    }
}
