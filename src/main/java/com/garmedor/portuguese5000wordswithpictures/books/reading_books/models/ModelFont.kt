package com.garmedor.portuguese5000wordswithpictures.books.reading_books.models

import com.garmedor.portuguese5000wordswithpictures.R

/**
 * A font the user can pick for texts. raw is its font resource id.
 */
class ModelFont(val raw: Int) {
    companion object {
        /** The fonts in order; the index is the font style saved in AppPreferences. */
        fun getModes(): List<ModelFont> {
            return listOf(ModelFont(R.font.dejavu_sans))
        }
    }
}
