/*
 * Drives the pop quiz inside TopicVocabularyActivity under Robolectric, with a TestBucket holding
 * the animals and food sets. setUp unpacks the bucket's data_root.zip into the app directory,
 * copies the translator texts and creates four document directories; start() then builds the
 * activity and waits for the question picture. The view getters look views up afresh in the
 * current activity, and an answer is judged by mapping a button's word through enOf to its English
 * name and comparing that with the picture's tag. idle moves the main looper clock in 50 ms steps,
 * so timed rounds advance as the test waits.
 */
package com.garmedor.portuguese5000wordswithpictures.vocabularies.games.popquiz

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.os.Looper
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.garmedor.portuguese5000wordswithpictures.AppRunner
import com.garmedor.portuguese5000wordswithpictures.R
import com.garmedor.portuguese5000wordswithpictures.TestBucket
import com.garmedor.portuguese5000wordswithpictures.activities.topic_vocabulary.TopicVocabularyActivity
import com.garmedor.portuguese5000wordswithpictures.settings.helpers.documentdirectory.DocumentDirectory
import com.garmedor.portuguese5000wordswithpictures.settings.helpers.documentdirectory.DocumentDirectoryType
import com.garmedor.portuguese5000wordswithpictures.vocabularies.topic_vocabulary_list.viewmodel.TopicVocabularyViewModel
import com.google.android.gms.ads.AdView
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File
import java.time.Duration
import java.util.Collections
import java.util.zip.ZipFile

/** The pop quiz in its host, on the data as setup leaves it; pictures and sounds are fetched. */
@RunWith(RobolectricTestRunner::class)
class PopQuizFragmentTest {
    @get:Rule val tmp = TemporaryFolder()
    private lateinit var controller: ActivityController<TopicVocabularyActivity>
    /**
     * Maps each shown word to its English name, which is also the picture file name without .png.
     */
    private val enOf = (TestBucket.ANIMALS + TestBucket.FOOD).toMap()
    /**
     * Store page expected to open when the player leaves from the exit sheet.
     */
    private val storeUrl = "https://play.google.com/store/apps/details?id=com.garmedor.portuguese5000wordswithpictures"

    @Before
    fun setUp() {
        AppRunner.cleanAppDir()
        // Frames come as the clock moves, so a running animation does not run the clock on by itself.
        ShadowChoreographer.setPaused(true)
        // Every sound reports a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        TestBucket(tmp.root, mapOf("animals" to TestBucket.ANIMALS, "food" to TestBucket.FOOD))
        // Unpacks the zip entry by entry into the app directory, creating directory entries and
        // writing file entries.
        ZipFile(File(tmp.root, "data/data_root.zip")).use { zip ->
            for (e in zip.entries()) File(AppRunner.appDir, e.name).let {
                if (e.isDirectory) it.mkdirs() else it.writeBytes(zip.getInputStream(e).readBytes())
            }
        }
        // The translator texts go where Translator reads them, as in TranslatorTest.
        File(tmp.root, "app_translator_support").copyRecursively(File(AppRunner.appDir, "app_translator_support"))
        for (type in listOf(DocumentDirectoryType.Data, DocumentDirectoryType.Image, DocumentDirectoryType.GameRoot, DocumentDirectoryType.GameAudio)) {
            DocumentDirectory.instance.createDocumentDirectory(type)
        }
    }

    /** Destroying also runs each mode's teardown: topic mode has no timer thread to stop. */
    @After
    fun tearDown() {
        // Only tests that called start() have a controller to tear down.
        if (::controller.isInitialized) controller.pause().stop().destroy()
    }

    /**
     * A null topic starts the general quiz; a topic name goes in EXTRA_TOPIC for topic mode.
     * Waiting for the picture means the first question is on screen.
     */
    private fun start(topic: String? = null): TopicVocabularyActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), TopicVocabularyActivity::class.java)
        topic?.let { intent.putExtra(TopicVocabularyActivity.EXTRA_TOPIC, it) }
        controller = Robolectric.buildActivity(TopicVocabularyActivity::class.java, intent).setup()
        assertTrue("picture shown", AppRunner.runUntil { picture.drawable != null })
        return controller.get()
    }

    private fun <T : View> v(id: Int): T = controller.get().findViewById(id)
    private val picture get() = v<ImageView>(R.id.imageViewData)
    private val buttons get() = listOf(R.id.btnA, R.id.btnB, R.id.btnC, R.id.btnD).map { v<Button>(it) }
    private val words get() = buttons.map { it.text.toString() }
    private val marks get() = listOf(R.id.isCorrectImageViewA, R.id.isCorrectImageViewB, R.id.isCorrectImageViewC, R.id.isCorrectImageViewD).map { v<ImageView>(it) }
    private val score get() = v<TextView>(R.id.tvPointGame).text.toString()
    private val timer get() = v<TextView>(R.id.tvTimer).text.toString()
    /**
     * The picture's tag holds its file name, e.g. cat.png gives cat.
     */
    private val answerEn get() = (picture.tag as String).removeSuffix(".png")
    /**
     * single fails unless exactly one button's word maps to the answer.
     */
    private fun right() = buttons.single { enOf[it.text.toString()] == answerEn }
    private fun wrong() = buttons.first { enOf[it.text.toString()] != answerEn }
    /**
     * Marks count as cleared when every background is a ColorDrawable of color 0.
     */
    private fun cleared() = marks.all { (it.background as? ColorDrawable)?.color == 0 }
    /**
     * The drawable resource the button's mark was created from.
     */
    private fun markOf(button: Button) = shadowOf(marks[buttons.indexOf(button)].background).createdFromResId
    /** Moves the clock in small steps, as time passes on a device. */
    private fun idle(ms: Long) = repeat((ms / 50).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }

    @Test
    fun roundScoresAnswersAndMovesOn() {
        // Clock reading before start, to check below how much time the timer's 00:03 took.
        val started = SystemClock.uptimeMillis()
        start()
        // The game progress bar is hidden without a topic.
        assertEquals(View.GONE, v<View>(R.id.sbGameProgress).visibility)
        // Four distinct words, all from the bucket sets, and an answer that is one of the sets'
        // English names.
        assertEquals(4, words.toSet().size)
        assertTrue(words.toString(), enOf.keys.containsAll(words) && enOf.values.contains(answerEn))
        // The question picture was fetched into data/image.
        assertTrue(File(AppRunner.appDir, "data/image/$answerEn.png").isFile)
        assertEquals("EN:Questions 0 : 1 EN:LookAtThePicturesAndChooseTheCorrectWords", v<TextView>(R.id.tvMethodToPlayLabel).text)
        // The timer counts whole seconds from 00:01 on its own thread, and shows them on the main one.
        val shownOn = Collections.synchronizedSet(mutableSetOf<Thread>())
        v<TextView>(R.id.tvTimer).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) { shownOn += Thread.currentThread() }
        })
        assertTrue(timer, AppRunner.runUntil { timer == "00:03" })
        // Every timer text change ran on the test thread.
        assertEquals(setOf(Thread.currentThread()), shownOn.toSet())
        // Going from 00:01 to 00:03 needs at least 2000 ms of clock.
        assertTrue(SystemClock.uptimeMillis() - started >= 2000)

        val miss = wrong()
        val missPt = miss.text.toString()
        miss.performClick()
        idle(1000)
        assertEquals("first wrong answer stays at 0", "0", score)
        // A tapped word shows its English name in brackets, e.g. word (cat).
        assertEquals("$missPt (${enOf[missPt]})", miss.text)
        assertEquals(R.drawable.icon_incorrect, markOf(miss))

        val hit = right()
        val hitPt = hit.text.toString()
        hit.performClick()
        assertEquals("$hitPt (${enOf[hitPt]})", hit.text)
        assertEquals(R.drawable.icon_correct, markOf(hit))
        hit.performClick() // taps while the next round waits count for nothing
        buttons.first { it != hit }.performClick()
        // The marks are still set 2900 after the right answer and gone by 3100, so the next round
        // comes about 3000 after it.
        idle(2900)
        assertFalse(cleared())
        idle(200)
        assertTrue("a new round clears the marks", cleared())
        // The new round's words carry no English in brackets.
        assertTrue(words.toString(), words.none { '(' in it })
        idle(3000)
        // One wrong then one right answer leaves 60, read after a further 3000.
        assertEquals("60", score)

        wrong().performClick()
        idle(5100)
        // A wrong answer now takes the score from 60 to 30.
        assertEquals("30", score)
    }

    @Test
    fun topicModePlaysTheTopicAndMovesTheProgress() {
        val players = mutableListOf<MediaPlayer>()
        // Records every MediaPlayer created, to check at the end that none plays looping music.
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
        val activity = start("animals")
        // Topic mode hides the game toolbar.
        assertEquals(View.GONE, v<View>(R.id.includeToolBarGame).visibility)
        val animals = TestBucket.ANIMALS.map { it.first }
        assertTrue(words.toString(), animals.containsAll(words))
        // The activity-scoped view model holds the progress shown by the seek bar.
        val progress = ViewModelProvider(activity)[TopicVocabularyViewModel::class.java].getProgressSeekBarGame()
        val bar = v<SeekBar>(R.id.sbGameProgress)
        assertEquals(View.VISIBLE, bar.visibility)

        wrong().performClick()
        assertEquals("progress never goes below 0", 0, progress.value)
        right().performClick()
        // A right answer adds 2 and the bar follows.
        assertEquals(2, progress.value)
        assertEquals(2, bar.progress)
        // Past the 3000 wait before the next round.
        idle(3100)
        assertTrue(words.toString(), animals.containsAll(words))
        wrong().performClick()
        // A wrong answer takes 1 off, 2 to 1.
        assertEquals(1, progress.value)
        assertEquals(1, bar.progress)
        assertTrue("no background music", players.none { it.isLooping && it.isPlaying })
    }

    @Test
    fun resultDialogThenExitSheetContinuesOrLeaves() {
        val activity = start()
        // One wrong and one right answer, so the result reads 60 points, 1 correct, 1 incorrect.
        wrong().performClick()
        right().performClick()
        assertTrue(timer, AppRunner.runUntil { timer == "00:03" })
        // Timer text before the dialog; it may tick once before the dialog reads it, so either
        // value is accepted.
        val before = timer
        v<View>(R.id.btnFinnishGame).performClick()
        val result = ShadowDialog.getLatestDialog()
        val shown = listOf(R.id.pointNumberTextView, R.id.correctNumberTextView, R.id.inCorrectNumberTextView, R.id.timeNumberTextView)
            .map { result.findViewById<TextView>(it).text.toString() }
        assertEquals(listOf("60", "1", "1"), shown.take(3))
        assertTrue(shown[3], shown[3] in setOf(before, timer))

        result.findViewById<View>(R.id.shareButton).performClick()
        // Share opens a chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivity.action)
        result.findViewById<View>(R.id.finishButton).performClick()
        assertFalse(result.isShowing)
        // Finishing the result dialog shows the exit sheet as the latest dialog.
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        assertTrue(sheet.isShowing)
        assertEquals("EN:FinishYourHomeWork", sheet.findViewById<TextView>(R.id.tvTitle)!!.text)
        // Continue closes the sheet and leaves the quiz fragment in place.
        sheet.findViewById<View>(R.id.btnContinue)!!.performClick()
        idle(100)
        assertFalse(sheet.isShowing)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.flContainer)!!.isAdded)
        assertFalse(activity.isFinishing)

        // Second pass: Finish, the result's finish button, then Exit on the sheet.
        v<View>(R.id.btnFinnishGame).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.finishButton).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnExit).performClick()
        idle(100)
        // Exit removes the quiz fragment, opens the store page and finishes the activity.
        assertNull(activity.supportFragmentManager.findFragmentById(R.id.flContainer))
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(storeUrl, store.dataString)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun adsShowUnlessTheirRemovalWasBought() {
        start()
        val ads = v<LinearLayout>(R.id.llContentAds)
        assertEquals(1, ads.childCount)
        assertTrue(ads.getChildAt(0) is AdView)
        // Waits until exactly one failed ad load has been logged under onAdFailedToLoad.
        assertTrue(AppRunner.runUntil { ShadowLog.getLogsForTag("onAdFailedToLoad").size == 1 })
        // The first activity is torn down before the second start reuses controller.
        controller.pause().stop().destroy()

        // commit writes the removal flag at once, before the next start reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("ads_preferences", Context.MODE_PRIVATE)
            .edit().putBoolean("is_ads_remove", true).commit()
        start()
        idle(500)
        // With the flag set no ad view is added.
        assertEquals(0, v<LinearLayout>(R.id.llContentAds).childCount)
        // Still one failed-load entry, so the second start made no further ad request.
        assertEquals("no interstitial asked for", 1, ShadowLog.getLogsForTag("onAdFailedToLoad").size)
    }
}
