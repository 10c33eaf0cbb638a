package com.garvinor.app.data.lyrics

/**
 * True when the first character with a strong direction is right-to-left (Hebrew, Arabic, Syriac,
 * Thaana, N'Ko, ... or an explicit RTL mark/embedding), as the Unicode bidi rule picks a paragraph's
 * direction. Digits, spaces and punctuation don't decide; text without any strong character is LTR.
 */
fun isRtlText(text: CharSequence?): Boolean {
    if (text.isNullOrEmpty()) return false
    var i = 0
    while (i < text.length) {
        val cp = Character.codePointAt(text, i)
        when (Character.getDirectionality(cp)) {
            Character.DIRECTIONALITY_RIGHT_TO_LEFT,
            Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC,
            Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING,
            Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE,
            Character.DIRECTIONALITY_RIGHT_TO_LEFT_ISOLATE -> return true

            Character.DIRECTIONALITY_LEFT_TO_RIGHT,
            Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING,
            Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE,
            Character.DIRECTIONALITY_LEFT_TO_RIGHT_ISOLATE -> return false
        }
        i += Character.charCount(cp)
    }
    return false
}
