package com.garmedor.portuguese5000wordswithpictures

import com.garmedor.portuguese5000wordswithpictures.settings.helpers.translation.FileNameTranslator
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * A storage bucket made by a test in [dir], served through the Firebase Storage stand-in. Each
 * translator file holds "EN:<entry>" and "ES:<entry>"; each topic's words are (pt, en) pairs whose
 * picture is "<en>.png".
 */
class TestBucket(val dir: File, topics: Map<String, List<Pair<String, String>>>) {
    init {
        for (entry in FileNameTranslator.values()) {
            // Example: Confirm gives {"en":"EN:Confirm","es":"ES:Confirm"}.
            write("app_translator_support/${entry.fileName}", """{"en":"EN:${entry.name}","es":"ES:${entry.name}"}""")
        }
        write("google_credentials/credential.json", "{}")
        // Every picture reuses these bytes, so stubs/bucket must exist when a test runs.
        val png = File("stubs/bucket/data/image/cat.png").readBytes()
        // A topic "animals" becomes data_root/animals.json. Its first ANIMALS pair becomes
        // {"translate":{"pt":"gato","en":"cat"},"imageEdited":["cat.png"]}.
        zip("data/data_root.zip", "data_root/", topics.mapKeys { "data_root/${it.key}.json" }.mapValues { (_, words) ->
            words.joinToString(",", "[", "]") { (pt, en) ->
                """{"translate":{"pt":"$pt","en":"$en"},"imageEdited":["$en.png"]}"""
            }.toByteArray()
        })
        topics.values.flatten().forEach { (_, en) -> write("data/image/$en.png", png) }
        zip("data_wallpaper/data_root_wallpaper.zip", "data_wallpaper/", mapOf("data_wallpaper/image/wall.png" to png))
        for (sound in listOf("sound_ding.wav", "sound_wrong.wav", "music_background.wav")) {
            write("game_data/audio/$sound", File("stubs/bucket/game_data/audio/$sound").readBytes())
        }
        // The property is set only after all files are written.
        System.setProperty("firebase.storage.dir", dir.absolutePath)
    }

    fun write(path: String, text: String) = write(path, text.toByteArray())

    fun write(path: String, bytes: ByteArray) {
        File(dir, path).apply { parentFile!!.mkdirs() }.writeBytes(bytes)
    }

    private fun zip(path: String, folder: String, files: Map<String, ByteArray>) {
        File(dir, path).parentFile!!.mkdirs()
        ZipOutputStream(File(dir, path).outputStream()).use { zip ->
            zip.putNextEntry(ZipEntry(folder))
            // Only the wallpaper archive gets the extra image folder entry, so it unzips into
            // data_wallpaper/image.
            if (folder == "data_wallpaper/") zip.putNextEntry(ZipEntry("data_wallpaper/image/"))
            for ((name, bytes) in files) {
                zip.putNextEntry(ZipEntry(name))
                zip.write(bytes)
            }
        }
    }

    companion object {
        /**
         * Five pairs per topic, each written as (pt, en).
         */
        val ANIMALS = listOf("gato" to "cat", "cão" to "dog", "pássaro" to "bird", "peixe" to "fish", "cavalo" to "horse")
        val FOOD = listOf("pão" to "bread", "maçã" to "apple", "leite" to "milk", "queijo" to "cheese", "ovo" to "egg")
    }
}
