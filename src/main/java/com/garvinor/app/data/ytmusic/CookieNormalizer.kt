/*
 * Normalizes pasted cookie text into a single Cookie header string. Text starting with "[" or "{"
 * is tried as JSON first, then with a looser key-value scan. If both find nothing, the text is
 * read line by line as header or cookies.txt lines. Every parser feeds addPair into one map, so a
 * repeated name keeps its last value. The result is sorted by name, and IllegalArgumentException
 * is thrown for blank input, no cookies, or a missing required key.
 */
package com.garvinor.app.data.ytmusic

/**
 * Turns pasted cookie text (Cookie header, cookies.txt or JSON export) into a sorted
 * Cookie header string, requiring one of the SAPISID cookies to be present.
 */
object CookieNormalizer {

    private val SAPISID_KEYS = listOf("", "SAPISID", "APISID")

    fun normalize(raw: String?): String {
        // Null becomes empty, so null and blank text both fail the same require.
        val text = raw?.trim().orEmpty()
        require(text.isNotEmpty()) { "Please enter cookie text." }

        val pairs = linkedMapOf<String, String>()

        // JSON is detected only by the first character; if both JSON passes yield nothing, the
        // same text still goes through line parsing.
        if (text.startsWith("[") || text.startsWith("{")) {
            parseJson(text, pairs)
            if (pairs.isEmpty()) {
                parseHandBuiltJson(text, pairs)
            }
        }

        if (pairs.isEmpty()) {
            for (line in text.lines()) {
                var trimmed = line.trim()
                if (trimmed.isEmpty()) continue

                // The 10-character "#HttpOnly_" prefix is checked before the 9-character
                // "#HttpOnly". This drops the marker without leaving a stray underscore, and the
                // line is parsed as data rather than skipped as a comment.
                if (trimmed.startsWith("#HttpOnly_", ignoreCase = true)) {
                    trimmed = trimmed.substring(10).trim()
                } else if (trimmed.startsWith("#HttpOnly", ignoreCase = true)) {
                    trimmed = trimmed.substring(9).trim()
                } else if (trimmed.startsWith("#")) {
                    continue
                }

                // "cookie:" is 7 characters; removing it lets a pasted header line parse like bare
                // pairs.
                if (trimmed.startsWith("cookie:", ignoreCase = true)) {
                    trimmed = trimmed.substring(7).trim()
                }

                // Tabbed lines with fewer than seven columns have tabs turned into semicolons so
                // the segment loop below reads them.
                if ('\t' in trimmed) {
                    val tabParts = trimmed.split(*charArrayOf())
                    when {
                        // cookies.txt line: name and value are the 6th and 7th columns
                        tabParts.size >= 7 -> {
                            addPair(pairs, tabParts[5], tabParts[6])
                            continue
                        }
                        else -> trimmed = trimmed.replace('\t', ';')
                    }
                }

                for (part in trimmed.split(*charArrayOf())) {
                    val segment = part.trim()
                    if (segment.isEmpty() || segment.startsWith("#")) continue
                    val eq = segment.indexOf('=')
                    // This skips segments with no '=' or with an empty name; the value is
                    // everything after the first '=', so "a=b=c" stores a with "b=c".
                    if (eq <= 0) continue
                    addPair(pairs, segment.substring(0, eq), segment.substring(eq + 1))
                }
            }
        }

        if (pairs.isEmpty()) {
            throw IllegalArgumentException("No cookies found — paste a Cookie header, cookies.txt, or JSON")
        }

        val hasSapisid = SAPISID_KEYS.any { pairs.containsKey(it) }
        require(hasSapisid) {
            "Missing SAPISID — export cookies from music.youtube.com while signed in (need __Secure-3PAPISID or SAPISID)"
        }

        // Sorting makes output independent of input order, e.g. b=2 then a=1 yields "a=1; b=2".
        return pairs.keys.sorted().joinToString("; ") { "$it=${pairs[it]}" }
    }

    private fun parseJson(input: String, into: MutableMap<String, String>) {
        val entryRegex = Regex("")
        val nameRegex = Regex(""""name"\s*:\s*"([^"]+)"""")
        val valueRegex = Regex(""""value"\s*:\s*"([^"]*)"""")
        for (entry in entryRegex.findAll(input)) {
            val objectText = entry.value
            // Objects lacking a name or value match are skipped.
            val name = nameRegex.find(objectText)?.groupValues?.getOrNull(1) ?: continue
            val value = valueRegex.find(objectText)?.groupValues?.getOrNull(1) ?: continue
            addPair(into, name, value)
        }
    }

    private fun parseHandBuiltJson(input: String, into: MutableMap<String, String>) {
        val pairRegex = Regex("")
        // These are metadata fields of exported cookie objects, so only other keys are treated as
        // cookie names.
        val skipKeys = setOf(
            "name", "value", "cookies", "domain", "path", "expirationDate",
            "hostOnly", "httpOnly", "sameSite", "secure", "session", "storeId",
        )
        for (match in pairRegex.findAll(input)) {
            val key = match.groupValues[1]
            val value = match.groupValues[2]
            if (key !in skipKeys) {
                addPair(into, key, value)
            }
        }
    }

    /**
     * A later call with the same trimmed name overwrites the earlier value. A value of "\"abc\""
     * is stored as abc, while "\"\"" is empty after stripping and is dropped.
     */
    private fun addPair(target: MutableMap<String, String>, name: String, value: String) {
        val key = name.trim()
        if (key.isEmpty()) return

        var cleaned = value.trim()
        if (cleaned.isEmpty()) return

        // Strip one layer of matching surrounding quotes
        if (cleaned.length >= 2 &&
            ((cleaned.startsWith('"') && cleaned.endsWith('"')) ||
                (cleaned.startsWith('\'') && cleaned.endsWith('\'')))
        ) {
            cleaned = cleaned.substring(1, cleaned.length - 1).trim()
        }
        if (cleaned.isEmpty()) return

        target[key] = cleaned
    }
}
