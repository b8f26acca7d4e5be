package com.garmedor.portuguese5000wordswithpictures.vocabularies.games.helper

import com.garmedor.portuguese5000wordswithpictures.R

/**
 * Built-in game backgrounds, used when the user has chosen no wallpaper.
 */
object BackgroundGame {
    fun getBackgroundGameArray(): List<Int> {
        return listOf(R.drawable.bg_game_1, R.drawable.bg_game_2, R.drawable.bg_game_3)
    }
}
