/*
 * Orders files newest first by reversed last-modified time; missing files, with time 0, sort last.
 */
package com.garvinor.app.data.lyrics

import java.io.File

private class CacheFileComparator : Comparator<File> {
    override fun compare(a: File, b: File): Int {
        return compareValues(b.lastModified(), a.lastModified())
    }
}
