/*
 * Drives the intro activity under Robolectric. It covers paging with Next, Back and the system
 * back key, the folders and files that setup produces, and the language page's Start button after
 * a failed and after a finished setup. Each test launches through AppRunner and reads results from
 * the shared app data folder, which is emptied before each test. The setup tests serve a
 * TestBucket in a temporary folder and poll SetupDataViewModel's flags with runUntil.
 */
package com.garmedor.portuguese5000wordswithpictures.app_introductions

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.garmedor.portuguese5000wordswithpictures.AppRunner
import com.garmedor.portuguese5000wordswithpictures.R
import com.garmedor.portuguese5000wordswithpictures.TestBucket
import com.garmedor.portuguese5000wordswithpictures.activities.topic_vocabulary.TopicVocabularyActivity
import com.garmedor.portuguese5000wordswithpictures.settings.helpers.documentdirectory.DocumentDirectory
import com.garmedor.portuguese5000wordswithpictures.settings.helpers.documentdirectory.DocumentDirectoryType
import com.garmedor.portuguese5000wordswithpictures.settings.helpers.translation.FileNameTranslator
import com.garmedor.portuguese5000wordswithpictures.settings.helpers.translation.Translator
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppIntroTest {
    /**
     * A fresh bucket folder per test, deleted afterwards.
     */
    @get:Rule val tmp = TemporaryFolder()
    private val controllers = mutableListOf<ActivityController<Activity>>()
    private val app get() = AppRunner.appDir

    /**
     * The app folder is shared across the tests of a run, so each test starts with it empty.
     */
    @Before fun clean() = AppRunner.cleanAppDir()

    // Destroying the activity clears its SetupDataViewModel, which quits the setup thread.
    @After fun stop() = controllers.forEach { it.pause().stop().destroy() }

    /**
     * Each controller is recorded so that stop can destroy it. The cast assumes the launcher
     * activity is AppIntroActivity.
     */
    private fun start() = AppRunner.launch().also { controllers += it }.get() as AppIntroActivity
    /**
     * Resolves the same ViewModel instance the activity uses, because both share the activity as
     * owner.
     */
    private fun setupOf(a: AppIntroActivity) = ViewModelProvider(a)[SetupDataViewModel::class.java]
    /**
     * Runs the main looper tasks that are due now, so that clicks and page changes take effect.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun pagesMoveWithNextAndBackAndStartWipesDataFolders() {
        // A file left from before launch; launching must delete it.
        val stale = File(app, "data_saved/x.txt").apply { parentFile!!.mkdirs(); writeText("old") }
        val activity = start()
        assertFalse(stale.exists())
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager2)
        val indicator = activity.findViewById<View>(R.id.lvIndicator)
        // Each tap is followed by idle so the pager has moved before the next check.
        fun next() = activity.findViewById<View>(R.id.btnNext).performClick().also { idle() }
        assertEquals(8, pager.adapter!!.itemCount)
        val back = activity.findViewById<View>(R.id.btnBack)
        assertEquals(View.GONE, back.visibility)
        // Three taps reach page 3.
        repeat(3) { next() }
        for (page in 2 downTo 0) { // Back shows on pages 3, 2, 1 and goes back one page each tap
            assertEquals(View.VISIBLE, back.visibility)
            back.performClick().also { idle() }
            assertEquals(page, pager.currentItem)
        }
        assertEquals(View.GONE, back.visibility)
        // On page 0 the back key neither moves the pager nor finishes the intro.
        activity.onBackPressed()
        assertEquals(0, pager.currentItem)
        assertFalse(activity.isFinishing)
        next()
        assertEquals(1, pager.currentItem)
        // On any later page the back key goes back one page, here from 1 to 0.
        activity.onBackPressed()
        assertEquals(0, pager.currentItem)
        repeat(8) { next() } // the eighth click is on the last page and stays there
        assertEquals(7, pager.currentItem)
        // The indicator is hidden only on the last page and returns on page 6.
        assertEquals(View.GONE, indicator.visibility)
        activity.onBackPressed()
        assertEquals(6, pager.currentItem)
        assertEquals(View.VISIBLE, indicator.visibility)
        // A recreated intro, as after a rotation, keeps what was made since the start.
        val made = File(app, "data_saved/new.txt").apply { parentFile!!.mkdirs(); writeText("new") }
        // The recreate must not repeat the start's wipe, so the new file survives.
        controllers.single().recreate()
        assertTrue(made.exists())
    }

    @Test
    fun setupMakesFoldersFetchesFilesAndUnzipsArchives() {
        TestBucket(tmp.root, mapOf("animals" to TestBucket.ANIMALS))
        val setup = setupOf(start())
        // Waits up to 20 s for the finished flag to become true.
        assertTrue(AppRunner.runUntil { setup.isDownloadFinished().value == true })
        // getCurrentDocumentFolder is private, so it is reached by reflection to check that every
        // DocumentDirectoryType folder exists.
        val folderOf = DocumentDirectory::class.java
            .getDeclaredMethod("getCurrentDocumentFolder", DocumentDirectoryType::class.java)
            .apply { isAccessible = true }
        for (type in DocumentDirectoryType.values()) {
            assertTrue(type.name, (folderOf(DocumentDirectory.instance, type) as File).isDirectory)
        }
        // These files must arrive byte for byte as they are in the bucket.
        val fetched = FileNameTranslator.values().map { "app_translator_support/${it.fileName}" } +
            "google_credentials/credential.json" + "data/data_root.zip"
        for (path in fetched) {
            assertArrayEquals(path, File(tmp.root, path).readBytes(), File(app, path).readBytes())
        }
        // The archive was unzipped, not just fetched.
        assertTrue(File(app, "data_root/animals.json").readText().contains("\"gato\""))
        assertTrue(File(app, "data_wallpaper/image/wall.png").isFile)
        // At least one progress value was posted.
        assertNotNull(setup.getDataViewModel().value)
    }

    @Test
    fun languagePageOffersStartOnlyWhenDataIsReadyAndOpensQuiz() {
        // Jumps to the last of the eight pages and returns its Start button.
        fun lastPage(a: AppIntroActivity): View {
            a.findViewById<ViewPager2>(R.id.viewPager2).setCurrentItem(7, false)
            idle()
            return a.findViewById(R.id.btnStart)
        }
        // Without the word archive the setup fails, posts the finished flag false and says so.
        TestBucket(tmp.root, mapOf("animals" to TestBucket.ANIMALS))
        // Removing the word archive makes this setup fail.
        File(tmp.root, "data/data_root.zip").delete()
        val failed = start()
        val failedSetup = setupOf(failed)
        val hidden = lastPage(failed)
        // Waits until progress was posted and the wallpaper was unzipped. The 300 ms that follow
        // give time for the false flag to arrive.
        assertTrue(AppRunner.runUntil {
            failedSetup.getDataViewModel().value != null && File(app, "data_wallpaper/image/wall.png").exists()
        })
        AppRunner.runUntil(300) { false }
        assertEquals(false, failedSetup.isDownloadFinished().value)
        assertEquals(View.GONE, hidden.visibility)
        assertEquals(failed.getString(R.string.set_language_failed), failed.findViewById<TextView>(R.id.tvProgress).text)

        // The second launch starts from an empty app folder and a freshly written bucket in the
        // same temporary root.
        AppRunner.cleanAppDir()
        TestBucket(tmp.root, mapOf("animals" to TestBucket.ANIMALS))
        val activity = start()
        val setup = setupOf(activity)
        val btnStart = lastPage(activity)
        assertTrue(AppRunner.runUntil { setup.isDownloadFinished().value == true })
        // Lets the fragment's observer apply the true flag before Start's visibility is checked.
        idle()
        assertEquals(View.VISIBLE, btnStart.visibility)
        val group = activity.findViewById<RadioGroup>(R.id.rgLanguages)
        (0 until group.childCount).map { group.getChildAt(it) as RadioButton }
            .single { it.text == "Español" }.performClick()
        // Picking Español saves "es" at once, so the translator now returns the "es" text of
        // confirm.json.
        assertEquals("ES:Confirm", Translator.getTranslator(FileNameTranslator.Confirm.fileName))
        btnStart.performClick()
        // Start opens the quiz and finishes the intro.
        assertEquals(TopicVocabularyActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
