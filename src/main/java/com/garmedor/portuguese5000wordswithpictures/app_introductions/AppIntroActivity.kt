/*
 * Runs a first-launch introduction. On a fresh creation it deletes a fixed set of directories
 * under the app's data directory. It then shows a horizontal pager of seven welcome pages followed
 * by a language-selection page, with back and next buttons that move one page at a time. Once the
 * pager is set up, a background thread adds sample reminders when none are stored. The activity
 * then checks the notification and draw-over-other-apps permissions and posts a dialog to the main
 * looper for each one that is missing. The dialogs share translated texts, and each text falls
 * back to English when the translator returns null.
 */
package com.garmedor.portuguese5000wordswithpictures.app_introductions

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION
import android.view.View
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.garmedor.portuguese5000wordswithpictures.R
import com.garmedor.portuguese5000wordswithpictures.databinding.ActivityIntroBinding
import com.garmedor.portuguese5000wordswithpictures.notifications.foregroundservice.utils.AutoStartHelper
import com.garmedor.portuguese5000wordswithpictures.notifications.notificationreminder.MainModel
import com.garmedor.portuguese5000wordswithpictures.notifications.notificationreminder.data.ReminderData
import com.garmedor.portuguese5000wordswithpictures.notifications.notificationreminder.data.ReminderDbHelper
import com.garmedor.portuguese5000wordswithpictures.notifications.notificationreminder.data.SampleDataHelper
import com.garmedor.portuguese5000wordswithpictures.notifications.notificationreminder.reminder.Model
import com.garmedor.portuguese5000wordswithpictures.settings.helpers.dialog.BeautifulDialog
import com.garmedor.portuguese5000wordswithpictures.settings.helpers.dialog.body
import com.garmedor.portuguese5000wordswithpictures.settings.helpers.dialog.hideNegativeButton
import com.garmedor.portuguese5000wordswithpictures.settings.helpers.dialog.onNegative
import com.garmedor.portuguese5000wordswithpictures.settings.helpers.dialog.onPositive
import com.garmedor.portuguese5000wordswithpictures.settings.helpers.dialog.position
import com.garmedor.portuguese5000wordswithpictures.settings.helpers.dialog.title
import com.garmedor.portuguese5000wordswithpictures.settings.helpers.dialog.type
import com.garmedor.portuguese5000wordswithpictures.settings.helpers.translation.FileNameTranslator
import com.garmedor.portuguese5000wordswithpictures.settings.helpers.translation.Translator
import com.garmedor.portuguese5000wordswithpictures.vocabularies.language.fragments.SetLanguageFragment
import java.io.File

/**
 * The view binding, the fragment list and the permission launcher are the only state shared
 * between methods; everything else lives in locals or lambdas.
 */
class AppIntroActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate. onBackPressed and every click and page callback read it, so they
     * depend on onCreate having run first.
     */
    private lateinit var mBinding: ActivityIntroBinding
    /**
     * The order of this list sets each page's index. The page callback treats its last element as
     * the final page through size - 1. Each new activity instance starts with an empty list and
     * fills it in onCreate.
     */
    val mFragmentList: ArrayList<Fragment> = ArrayList()
    /**
     * Scoped to this activity through ViewModelProvider, so the same instance comes back when the
     * activity is recreated after a configuration change.
     */
    private lateinit var mSetupDataViewModel: SetupDataViewModel
    /**
     * Filled by addToList with the four strings "item 1" to "item 4".
     */
    private val data: MutableList<String> = mutableListOf()
    /**
     * Assigned only on API 33 and above, when notifications are disabled, just before it is
     * launched. Reading it on any other path would throw UninitializedPropertyAccessException.
     */
    private lateinit var mActivityResultLauncher: ActivityResultLauncher<String>

    /**
     * Makes the intro fill the screen by hiding the status and navigation bars. If the decor view
     * yields no insets controller, the method returns early and the bars stay visible.
     */
    private fun hideSystemBars() {

        // Configure the behavior of the hidden system bars
        val windowInsetsController =
            ViewCompat.getWindowInsetsController(window.decorView) ?: return

        // With this behavior, a swipe from the screen edge shows the bars only briefly, and they
        // hide again on their own.
        windowInsetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        // Hide both the status bar and the navigation bar
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
    }

    /**
     * Back steps the pager one page back instead of closing the activity. super is not called, so
     * on page 0 a back press does nothing. For example, on page 3 it selects page 2.
     */
    override fun onBackPressed() {
        val viewPager2 = mBinding.viewPager2
        if (viewPager2.currentItem != 0) {
            viewPager2.currentItem = viewPager2.currentItem - 1
        }
    }

    /**
     * The steps run in this order: window setup, binding, directory cleanup, ViewModel, pages,
     * buttons, reminder seeding, then permission checks. Apart from the cleanup, every step also
     * runs again when the activity is recreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro)

        hideSystemBars()
        // The screen stays on while this activity's window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // The binding's root replaces the content view set above, and all later view access goes
        // through mBinding.
        mBinding = ActivityIntroBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        // Each path joins Environment.getDataDirectory() with a fixed package path, for example
        // the data directory followed by ".../data/audio". Parents such as "data" come before
        // their children, so by the time a child entry is reached its parent's deletion has
        // already removed it. The child's delete call then just returns false.
        val filePaths = arrayOf(
            File(
                Environment.getDataDirectory()
                        .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/data_root"
            ),
            File(
                Environment.getDataDirectory()
                    .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/data"
            ),
            File(
                Environment.getDataDirectory()
                    .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/topic_images"
            ),
            File(
                Environment.getDataDirectory()
                    .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/data/audio"
            ),
            File(
                Environment.getDataDirectory()
                    .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/data/image"
            ),
            File(
                Environment.getDataDirectory()
                    .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/data/json"
            ),
            File(
                Environment.getDataDirectory()
                    .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/data_root_book"
            ),
            File(
                Environment.getDataDirectory()
                    .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/book_data"
            ),
            File(
                Environment.getDataDirectory()
                    .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/book_images"
            ),
            File(
                Environment.getDataDirectory()
                    .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/book_data/json"
            ),
            File(
                Environment.getDataDirectory()
                    .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/book_data/audio"
            ),
            File(
                Environment.getDataDirectory()
                    .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/game_data"
            ),
            File(
                Environment.getDataDirectory()
                    .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/game_data/data"
            ),
            File(
                Environment.getDataDirectory()
                    .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/game_data/audios"
            ),
            File(
                Environment.getDataDirectory()
                    .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/game_data/backgrounds"
            ),
            File(
                Environment.getDataDirectory()
                    .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/game_data/icons"
            ),
            File(
                Environment.getDataDirectory()
                    .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/app_translator_support"
            ),
            File(
                Environment.getDataDirectory()
                    .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/words_dictionary"
            ),
            File(
                Environment.getDataDirectory()
                    .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/databases"
            ),
            File(
                Environment.getDataDirectory()
                    .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/dictionary_search"
            ),
            File(
                Environment.getDataDirectory()
                    .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/shared_prefs"
            ),
            File(
                Environment.getDataDirectory()
                    .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/support_files"
            ),
            File(
                Environment.getDataDirectory()
                    .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/data_saved"
            ),
            File(
                Environment.getDataDirectory()
                    .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/progress_datetime"
            ),
            File(
                Environment.getDataDirectory()
                    .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/progress_datetime_purchase"
            ),
            File(
                Environment.getDataDirectory()
                    .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/vocabulary_review"
            ),
            File(
                Environment.getDataDirectory()
                    .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/screenshot_lets_me_speak"
            ),
            File(
                Environment.getDataDirectory()
                    .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/google_credentials"
            ),
        )
        // Every listed directory under the app's own data directory is wiped when this activity
        // is first created, but not when it is recreated after a configuration change. This runs
        // before the ViewModel is obtained and before the reminder thread starts.
        if (savedInstanceState == null) for (filePath in filePaths) deleteRecursive(filePath)

        // ViewModelProvider(this) returns the same SetupDataViewModel for this activity across
        // recreation.
        mSetupDataViewModel = ViewModelProvider(this)[SetupDataViewModel::class.java]

        addToList()

        //Add fragment
        mFragmentList.add(Welcome0Fragment())
        // Pages are added in display order, so this fragment sits at index 1.
        mFragmentList.add(Welcome1Fragment())

        mFragmentList.add(Welcome2Fragment())
        mFragmentList.add(Welcome3Fragment())
        mFragmentList.add(Welcome4Fragment())
        mFragmentList.add(Welcome5Fragment())
        mFragmentList.add(Welcome6Fragment())
        // SetLanguageFragment is last, at index 7 of 8. Since size - 1 is 7, the page callback
        // hides the indicator here.
        mFragmentList.add(SetLanguageFragment())

        val viewPager2 = mBinding.viewPager2
        // The adapter receives this same list instance and serves pages from it by index.
        val adapter = AppIntroViewPagerFragmentAdapter(this, mFragmentList)
        viewPager2.adapter = adapter

        // RecyclerView.HORIZONTAL has the same value as ViewPager2.ORIENTATION_HORIZONTAL, so
        // pages scroll sideways.
        viewPager2.orientation = RecyclerView.HORIZONTAL
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The indicator is hidden only on the last page. The back button is hidden only
                // on page 0.
                mBinding.lvIndicator.visibility =
                    if (position != mFragmentList.size - 1) View.VISIBLE else View.GONE
                // With 8 pages, page 0 shows the indicator and hides back, while page 7 hides the
                // indicator and shows back.
                mBinding.btnBack.visibility = if (position != 0) View.VISIBLE else View.GONE
            }
        })

        // Binds the indicator view to the same pager whose page changes drive the visibility rules
        // above.
        mBinding.indicator.setViewPager(mBinding.viewPager2)

        // The back button first runs a fake drag of +10 pixels, which nudges the pager toward the
        // previous page. It then jumps there without smooth scrolling. The guard against page 0
        // matches onBackPressed.
        mBinding.btnBack.setOnClickListener {
            mBinding.viewPager2.apply {
                beginFakeDrag()
                fakeDragBy(10f)
                endFakeDrag()
            }
            // For example, on page 2 this selects page 1; on page 0 the fake drag runs but the
            // page stays the same.
            if (mBinding.viewPager2.currentItem != 0) {
                mBinding.viewPager2.setCurrentItem(mBinding.viewPager2.currentItem - 1, false)
            }
        }

        // The next button runs a fake drag of -10 pixels, which nudges the pager toward the
        // following page, and then jumps one page forward without smooth scrolling.
        mBinding.btnNext.setOnClickListener {
            mBinding.viewPager2.apply {
                beginFakeDrag()
                fakeDragBy(-10f)
                endFakeDrag()
            }
            // The test is against size, not size - 1. On the last page, 7 < 8 holds and
            // setCurrentItem asks for page 8. ViewPager2 clamps that to itemCount - 1, so the
            // pager stays on page 7.
            if (mBinding.viewPager2.currentItem < mFragmentList.size) {
                mBinding.viewPager2.setCurrentItem(mBinding.viewPager2.currentItem + 1, false)
            }
        }

        // Reminder seeding starts on its own thread, so it runs at the same time as the permission
        // checks below.
        createDataReminder()

        // Each check posts its dialog to the main looper, so no dialog appears before onCreate
        // returns. The notification check is posted before the overlay check. Both run on every
        // creation, recreation included.
        checkPermissionNotification()
        checkPermissionDrawOverOtherApps()

        // This is the last step of onCreate, and it runs on every creation.
        AutoStartHelper.shareInstance.getAutoStartPermission(this)
    }

    /**
     * Deletes depth-first, children before the parent, because File.delete only removes a
     * directory once it is empty. A path that does not exist is neither a directory nor deletable,
     * so delete just returns false. All results are ignored.
     */
    private fun deleteRecursive(fileOrDirectory: File) {
        if (fileOrDirectory.isDirectory)
            for (child in fileOrDirectory.listFiles()!!)
                deleteRecursive(child)
        fileOrDirectory.delete()
    }


    /**
     * From API 33, posting notifications needs the runtime permission POST_NOTIFICATIONS. If
     * notifications are off, the method asks for it and shows the dialog only when the user
     * denies. If notifications are already on, it does nothing and does not look at channels.
     * Below API 33 it falls back to checkNotificationsEnabled, which also treats a blocked channel
     * as disabled.
     */
    private fun checkPermissionNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val notificationManager = NotificationManagerCompat.from(this)
            if (!notificationManager.areNotificationsEnabled()) {
                // registerForActivityResult must be called before the activity reaches STARTED.
                // Here it runs inside onCreate, which meets that rule.
                mActivityResultLauncher =
                    registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
                        if (!isGranted) {
                            // Each lookup may return null, in which case the matching English
                            // literal below is used.
                            val confirm =
                                Translator.getTranslator(FileNameTranslator.Confirm.fileName)
                            val cancel =
                                Translator.getTranslator(FileNameTranslator.Cancel.fileName)
                            val disableReminder =
                                Translator.getTranslator(FileNameTranslator.ReminderNotificationsHaveBeenTurnedOff.fileName)
                            val pleaseEnable =
                                Translator.getTranslator(FileNameTranslator.PleaseEnableThisFunctionToGetMoreVocabulary.fileName)
                            // The callback already runs on the main thread. Posting defers
                            // building the dialog until the current callback has finished.
                            val handler = Handler(Looper.getMainLooper())
                            handler.post {
                                BeautifulDialog.build(this)
                                    .title(
                                        disableReminder
                                            ?: "Reminder notifications have been turned off",
                                        titleColor = R.color.black
                                    )
                                    .body(
                                        pleaseEnable
                                            ?: "Please enable this function to get more vocabulary",
                                        bodyColor = R.color.black
                                    )
                                    .type(BeautifulDialog.TYPE.NOTIFICATION_PERMISSION)
                                    .position(BeautifulDialog.POSITIONS.CENTER)
                                    .onPositive(
                                        confirm ?: "Confirm"
                                    ) {
                                        // FLAG_ACTIVITY_NEW_TASK opens the system "App info"
                                        // screen as its own task. The "package" scheme URI targets
                                        // this app, for example
                                        // package:com.garmedor.portuguese5000wordswithpictures.
                                        val intent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS)
                                        intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
                                        val uri = Uri.fromParts("package", packageName, null)
                                        intent.data = uri
                                        startActivity(intent)
                                    }
                                    .onNegative(
                                        cancel ?: "Cancel"
                                    ) {

                                    }
                                    .hideNegativeButton(false)
                            }
                        }
                    }
                // This opens the system permission prompt. The granted flag comes back to the
                // callback registered above.
                mActivityResultLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        } else {
            checkNotificationsEnabled()
        }
    }

    // Enabled only if notifications are on and no channel is blocked
    private fun areNotificationsEnabled(notificationManager: NotificationManagerCompat): Boolean {
        if (notificationManager.areNotificationsEnabled()) {
            // Below API 26, NotificationManagerCompat returns an empty channel list, so no channel
            // counts as blocked. For example, with notifications on and one channel at
            // IMPORTANCE_NONE, the method returns false.
            val notificationChannels = notificationManager.notificationChannels
            val blockedChannel =
                notificationChannels.firstOrNull { it.importance == NotificationManager.IMPORTANCE_NONE }
            return blockedChannel == null
        }
        return false
    }

    /**
     * This runs only below API 33. It shows the same dialog as the denial path whenever
     * areNotificationsEnabled returns false, without asking for any permission.
     */
    private fun checkNotificationsEnabled() {
        val notificationManager = NotificationManagerCompat.from(this)

        if (!areNotificationsEnabled(notificationManager)) {
            val confirm = Translator.getTranslator(FileNameTranslator.Confirm.fileName)
            val cancel = Translator.getTranslator(FileNameTranslator.Cancel.fileName)
            val disableReminder =
                Translator.getTranslator(FileNameTranslator.ReminderNotificationsHaveBeenTurnedOff.fileName)
            val pleaseEnable =
                Translator.getTranslator(FileNameTranslator.PleaseEnableThisFunctionToGetMoreVocabulary.fileName)
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                BeautifulDialog.build(this)
                    .title(
                        disableReminder ?: "Reminder notifications have been turned off",
                        titleColor = R.color.black
                    )
                    .body(
                        pleaseEnable ?: "Please enable this function to get more vocabulary",
                        bodyColor = R.color.black
                    )
                    .type(BeautifulDialog.TYPE.NOTIFICATION_PERMISSION)
                    .position(BeautifulDialog.POSITIONS.CENTER)
                    .onPositive(
                        confirm ?: "Confirm"
                    ) {
                        // This opens the same App info screen as the API 33 denial path, targeting
                        // this package.
                        val intent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS)
                        intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
                        val uri = Uri.fromParts("package", packageName, null)
                        intent.data = uri
                        startActivity(intent)
                    }
                    .onNegative(
                        cancel ?: "Cancel"
                    ) {

                    }
                    .hideNegativeButton(false)
            }
        }
    }

    /**
     * If the app cannot draw over other apps, this shows a dialog that reuses the reminder texts
     * and dialog type. Confirm opens the overlay-permission screen instead of App info.
     */
    private fun checkPermissionDrawOverOtherApps() {
        if (!drawOverOtherAppsEnabled(this)) {
            val confirm = Translator.getTranslator(FileNameTranslator.Confirm.fileName)
            val cancel = Translator.getTranslator(FileNameTranslator.Cancel.fileName)
            val disableReminder =
                Translator.getTranslator(FileNameTranslator.ReminderNotificationsHaveBeenTurnedOff.fileName)
            val pleaseEnable =
                Translator.getTranslator(FileNameTranslator.PleaseEnableThisFunctionToGetMoreVocabulary.fileName)
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                BeautifulDialog.build(this)
                    .title(
                        disableReminder ?: "Reminder notifications have been turned off",
                        titleColor = R.color.black
                    )
                    .body(
                        pleaseEnable ?: "Please enable this function to get more vocabulary",
                        bodyColor = R.color.black
                    )
                    .type(BeautifulDialog.TYPE.NOTIFICATION_PERMISSION)
                    .position(BeautifulDialog.POSITIONS.CENTER)
                    .onPositive(
                        confirm ?: "Confirm"
                    ) {
                        startPermissionActivity(this)
                    }
                    .onNegative(
                        cancel ?: "Cancel"
                    ) {

                    }
                    .hideNegativeButton(false)
            }
        }
    }

    /**
     * Settings.canDrawOverlays reports whether this app currently holds the draw-over-other-apps
     * permission.
     */
    private fun drawOverOtherAppsEnabled(context: Context): Boolean {
        return Settings.canDrawOverlays(context)
    }

    /**
     * Opens the overlay permission settings screen for this app.
     */
    fun startPermissionActivity(context: Context) {
        // ACTION_MANAGE_OVERLAY_PERMISSION with a "package:" URI opens the overlay setting for
        // this one app. The context's own package name supplies the URI.
        context.startActivity(
            Intent(
                ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName)
            )
        )
    }

    /**
     * Database access runs on a plain Thread off the main thread. The thread is not tied to the
     * activity lifecycle. Sample reminders are added only when loadAllReminders returns an empty
     * list, so a later creation with stored reminders adds nothing.
     */
    private fun createDataReminder() {
        val thread = Thread {
            // a potentially time consuming task
            val dbHelper = ReminderDbHelper()
            // MainModel, used for loading, and Model, used for creating, share one
            // ReminderDbHelper instance.
            val mainModel = MainModel(dbHelper)
            val reminders = mainModel.loadAllReminders()

            if (reminders.isEmpty()) {
                val model = Model(dbHelper)
                // Inside the Thread lambda, this refers to the activity. A null result skips
                // seeding entirely.
                val newData: List<ReminderData>? = SampleDataHelper.loadSampleData(this)
                if (newData != null) {
                    for (reminder in newData) {
                        // The reminder data and the hour and minute are set on model before
                        // createReminder, and they are set again for every entry.
                        model.setReminderData(reminder)
                        model.setHourAndMinute(reminder.hour, reminder.minute)
                        // name, image, desc, note and days must be non-null in every sample entry.
                        // A null one throws NullPointerException on this thread and stops the
                        // remaining entries.
                        model.createReminder(
                            reminder.name!!, reminder.type, reminder.image!!, reminder.desc!!,
                            reminder.note!!, reminder.days!!, reminder.administered
                        )
                    }
                }
            }
        }
        // The thread starts right away and is never joined, so onCreate continues without waiting
        // for it.
        thread.start()
    }

    /**
     * Appends "item 1" to "item 4" in that order, since 1..4 includes both ends. Each call adds
     * four more entries.
     */
    private fun addToList() {
        for (i in 1..4) {
            data.add("item $i")
        }
    }
}
