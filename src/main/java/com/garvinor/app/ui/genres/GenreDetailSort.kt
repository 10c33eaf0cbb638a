/*
 * Three sort choices for the genre detail list: POPULAR, NEWEST and AZ.
 */
package com.garvinor.app.ui.genres

enum class GenreDetailSort {
    POPULAR,
    NEWEST,
    AZ
}
