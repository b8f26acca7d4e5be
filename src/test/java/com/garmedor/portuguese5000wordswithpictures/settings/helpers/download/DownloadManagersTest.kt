/*
 * Runs the same download cases through MyDownloadManager and DownloadManagerFirebase and expects
 * the same listener events and files from both. setUp fills a TestBucket in the temporary folder
 * with the animals set and creates the data and image directories in the app directory. Each
 * manager's events go to a Recorder, and the main looper is idled so callbacks posted there are
 * recorded before the list is read.
 */
package com.garmedor.portuguese5000wordswithpictures.settings.helpers.download

import android.os.Looper
import com.garmedor.portuguese5000wordswithpictures.AppRunner
import com.garmedor.portuguese5000wordswithpictures.TestBucket
import com.garmedor.portuguese5000wordswithpictures.settings.helpers.documentdirectory.DocumentDirectory
import com.garmedor.portuguese5000wordswithpictures.settings.helpers.documentdirectory.DocumentDirectoryType
import org.junit.Assert.*
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DownloadManagersTest {
    @get:Rule val tmp = TemporaryFolder()

    /**
     * Records events as strings: start, finish, fail with its info, and progress as its bare
     * number, e.g. 100.
     */
    class Recorder : MyDownloadListener, DownloadManagerFirebase.DownloadListener {
        val events = mutableListOf<String>()
        override fun onStartDownload() { events += "start" }
        override fun onFinishDownload() { events += "finish" }
        override fun onFail(errorInfo: String) { events += "fail $errorInfo" }
        override fun onProgress(progress: Int) { events += "$progress" }
    }

    // Each manager downloads, then the main looper runs its listeners.
    private val managers = mapOf<String, (DataDownloadType, String) -> List<String>>(
        "MyDownloadManager" to { type, name -> Recorder().also { MyDownloadManager(it).download(type, name) }.settled() },
        "DownloadManagerFirebase" to { type, name ->
            Recorder().also { DownloadManagerFirebase.sharedInstance.download(type, name, it) }.settled()
        },
    )

    /**
     * Returns the live events list after idling the main looper, so posted callbacks are already
     * in it.
     */
    private fun Recorder.settled(): List<String> = events.also { shadowOf(Looper.getMainLooper()).idle() }

    @Before fun setUp() {
        AppRunner.cleanAppDir()
        TestBucket(tmp.root, mapOf("animals" to TestBucket.ANIMALS))
        DocumentDirectory.instance.createDocumentDirectory(DocumentDirectoryType.Data)
        DocumentDirectory.instance.createDocumentDirectory(DocumentDirectoryType.Image)
    }

    @Test
    fun bothManagersFetchMissingFilesToTheSamePlaceAndKeepPresentOnes() {
        val cat = File(AppRunner.appDir, "data/image/cat.png")
        // A zip already present with known text; its DataRoot download must leave it untouched.
        val zip = File(AppRunner.appDir, "data/data_root.zip").apply { writeText("old") }
        for ((name, download) in managers) {
            assertEquals(name, listOf("start", "100", "finish"), download(DataDownloadType.Image, "cat.png"))
            assertArrayEquals(name, File(tmp.root, "data/image/cat.png").readBytes(), cat.readBytes())
            // Deleted so the next manager has to fetch the file again.
            cat.delete()

            val missing = download(DataDownloadType.Image, "nope.png")
            assertEquals(name, "start", missing[0])
            // Exactly one event besides start, and it is a failure.
            assertTrue(name, missing.single { it != "start" }.startsWith("fail"))
            assertFalse(File(AppRunner.appDir, "data/image/nope.png").exists())

            assertEquals(name, listOf("start"), download(DataDownloadType.DataRoot, "data_root.zip"))
            assertEquals("old", zip.readText())
        }
    }

    @Test
    fun bothManagersAskStorageForTheSamePathForEveryType() {
        for (type in DataDownloadType.values()) {
            // mapOf keeps insertion order, so the first list is MyDownloadManager's.
            val (mine, firebase) = managers.values.map { it(type, "absent.bin") }
            // The failure message names the file, and both managers must report it word for word
            // alike.
            assertTrue(type.name, mine.last().contains("absent.bin"))
            assertEquals(type.name, mine, firebase)
        }
    }
}
