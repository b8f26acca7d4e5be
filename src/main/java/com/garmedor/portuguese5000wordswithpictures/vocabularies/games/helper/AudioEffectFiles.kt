package com.garmedor.portuguese5000wordswithpictures.vocabularies.games.helper

/**
 * Short sounds of the games, by their file name in game_data/audio.
 */
enum class AudioEffectFiles(val fileName: String) {
    SoundDing("sound_ding.wav"),
    SoundWrong("sound_wrong.wav")
}
