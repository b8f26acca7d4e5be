/*
 * Prepares the app's on-device content as soon as this view model is created. After a half-second
 * delay on its own background thread, it creates the document folders. It then starts the
 * translator-support, credentials, wallpaper and main-archive downloads, in that order. Each
 * download helper checks for a file under a path built from Environment.getDataDirectory(). If the
 * file is missing, it starts a MyDownloadManager with a listener, and it unpacks archives through
 * unZip when a download finishes or when an archive is present but not yet extracted. Progress
 * from several listeners goes to one shared LiveData, and only the main archive reports its
 * outcome through a Boolean LiveData.
 */
package com.garmedor.portuguese5000wordswithpictures.app_introductions

import android.os.Environment
import android.os.Handler
import android.os.HandlerThread
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garmedor.portuguese5000wordswithpictures.settings.helpers.documentdirectory.DocumentDirectory
import com.garmedor.portuguese5000wordswithpictures.settings.helpers.documentdirectory.DocumentDirectoryType
import com.garmedor.portuguese5000wordswithpictures.settings.helpers.download.DataDownloadType
import com.garmedor.portuguese5000wordswithpictures.settings.helpers.download.MyDownloadListener
import com.garmedor.portuguese5000wordswithpictures.settings.helpers.download.MyDownloadManager
import com.garmedor.portuguese5000wordswithpictures.settings.helpers.translation.FileNameTranslator
import java.io.File
import java.util.zip.ZipFile

class SetupDataViewModel : ViewModel() {

    /**
     * Receives progress values from every listener that posts one, so observers see values from
     * different downloads interleaved. It stays null until the first post.
     */
    private val _dataViewModel = MutableLiveData<Int?>()
    /**
     * Hands out the mutable instance itself, so a caller can also set or post values into it.
     */
    fun getDataViewModel(): MutableLiveData<Int?> {
        return _dataViewModel
    }

    /**
     * This is posted only by downloadDatabase: true once the main archive is in place or has just
     * been extracted, false when its download fails. It stays null until then.
     */
    private val _isDownloadFinished = MutableLiveData<Boolean?>()
    /**
     * Returns the same mutable instance that downloadDatabase posts to, not a read-only view.
     */
    fun isDownloadFinished(): MutableLiveData<Boolean?> {
        return _isDownloadFinished
    }

    //define handler thread holding background thread for data request
    private val handlerThread = HandlerThread("BackgroundWorker").apply { start() }
    /**
     * Bound to the worker thread's looper, so posted blocks run one after another off the main
     * thread.
     */
    private val backgroundHandler = Handler(handlerThread.looper)
    /**
     * Delay in milliseconds before setupData's block runs on the worker thread.
     */
    private val delayTime = 500L

    /**
     * Starts the setup work at construction. A new instance repeats all of it, and only the
     * file-existence checks in each helper keep finished work from being redone.
     */
    init {
        setupData()
    }

    /**
     * Stops the worker looper, so blocks still queued, including setupData's delayed one if it has
     * not run, are not executed.
     */
    override fun onCleared() {
        super.onCleared()
        //clean up handler thread
        handlerThread.quit()
        // Clears every queued callback and message, since a null token matches all of them.
        backgroundHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Folder creation comes first so that the download targets exist. downloadDatabase goes last,
     * and its existence checks run right after its own download call returns.
     */
    private fun setupData() {
        backgroundHandler.postDelayed({
            createDirectoryDatabase()

            downloadSupportTranslateFiles()

            downloadGoogleCredentials()
            downloadDataWallpaper()
            downloadDatabase()
        }, delayTime)
    }

    /**
     * Makes one call per DocumentDirectoryType. A new type whose folder must exist before the
     * downloads need its own call here.
     */
    private fun createDirectoryDatabase() {
        DocumentDirectory.instance.createDocumentDirectory(DocumentDirectoryType.Data)
        DocumentDirectory.instance.createDocumentDirectory(DocumentDirectoryType.Audio)
        DocumentDirectory.instance.createDocumentDirectory(DocumentDirectoryType.Image)
        DocumentDirectory.instance
            .createDocumentDirectory(DocumentDirectoryType.Json)
        DocumentDirectory.instance
            .createDocumentDirectory(DocumentDirectoryType.DataAllLanguages)
        DocumentDirectory.instance
            .createDocumentDirectory(DocumentDirectoryType.DataAllLanguagesAudio)
        DocumentDirectory.instance
            .createDocumentDirectory(DocumentDirectoryType.DataAllLanguagesJson)
        DocumentDirectory.instance
            .createDocumentDirectory(DocumentDirectoryType.DataConversation)
        DocumentDirectory.instance
            .createDocumentDirectory(DocumentDirectoryType.DataConversationAudio)
        DocumentDirectory.instance
            .createDocumentDirectory(DocumentDirectoryType.DataConversationJson)
        DocumentDirectory.instance
            .createDocumentDirectory(DocumentDirectoryType.DataConversationImage)
        //Grammar
        DocumentDirectory.instance
            .createDocumentDirectory(DocumentDirectoryType.DataSentencesExamples)
        DocumentDirectory.instance
            .createDocumentDirectory(DocumentDirectoryType.DataSentencesExamplesAudio)
        DocumentDirectory.instance
            .createDocumentDirectory(DocumentDirectoryType.DataSentencesExamplesJson)
        DocumentDirectory.instance
            .createDocumentDirectory(DocumentDirectoryType.DataRootGrammar)
        DocumentDirectory.instance
            .createDocumentDirectory(DocumentDirectoryType.DataGrammarPdf)
        DocumentDirectory.instance.createDocumentDirectory(DocumentDirectoryType.DataSaved)
        DocumentDirectory.instance
            .createDocumentDirectory(DocumentDirectoryType.TopicImages)
        //translator
        DocumentDirectory.instance
            .createDocumentDirectory(DocumentDirectoryType.AppTranslatorSupport)
        DocumentDirectory.instance
            .createDocumentDirectory(DocumentDirectoryType.WordsDictionary)
        DocumentDirectory.instance
            .createDocumentDirectory(DocumentDirectoryType.DictionarySearch)

        DocumentDirectory.instance.createDocumentDirectory(DocumentDirectoryType.GameRoot)
        DocumentDirectory.instance.createDocumentDirectory(DocumentDirectoryType.GameData)
        DocumentDirectory.instance.createDocumentDirectory(DocumentDirectoryType.GameAudio)
        DocumentDirectory.instance.createDocumentDirectory(DocumentDirectoryType.GameIcon)
        DocumentDirectory.instance
            .createDocumentDirectory(DocumentDirectoryType.GameBackGround)

        DocumentDirectory.instance.createDocumentDirectory(DocumentDirectoryType.DataWallpaper)
        DocumentDirectory.instance
            .createDocumentDirectory(DocumentDirectoryType.DataWallpaperImage)

        DocumentDirectory.instance.createDocumentDirectory(DocumentDirectoryType.SupportFiles)

        DocumentDirectory.instance.createDocumentDirectory(DocumentDirectoryType.BookData)
        DocumentDirectory.instance.createDocumentDirectory(DocumentDirectoryType.BookImage)
        DocumentDirectory.instance.createDocumentDirectory(DocumentDirectoryType.BookJson)
        DocumentDirectory.instance.createDocumentDirectory(DocumentDirectoryType.BookAudio)

        DocumentDirectory.instance
            .createDocumentDirectory(DocumentDirectoryType.ProgressDatetime)
        DocumentDirectory.instance
            .createDocumentDirectory(DocumentDirectoryType.ProgressDatetimePurchase)

        DocumentDirectory.instance
            .createDocumentDirectory(DocumentDirectoryType.VocabularyReview)
        DocumentDirectory.instance.createDocumentDirectory(DocumentDirectoryType.Screenshot)

        DocumentDirectory.instance
            .createDocumentDirectory(DocumentDirectoryType.GoogleCredentials)
    }

    /**
     * Three cases apply. If the zip is missing, it is downloaded, extracted on finish, and the
     * finished flag is posted; a failed download deletes the zip and posts false. If the zip
     * exists but data_root does not, it is extracted now. If data_root exists, only the flag is
     * posted. The zip is kept after extraction, so later launches never download it again.
     */
    private fun downloadDatabase() {
        // The archive's presence is the marker for whether this download has been started and
        // kept.
        val rootFile =
            File(
                Environment.getDataDirectory().toString() + "/data/com.garmedor.portuguese5000wordswithpictures/data/",
                "data_root.zip"
            )
        // The download is only requested when the archive is absent. The checks below still run in
        // the same call either way.
        if (!rootFile.exists()) {
            MyDownloadManager(object : MyDownloadListener {
                override fun onStartDownload() {

                }

                override fun onProgress(progress: Int) {
                    // Sends this download's progress to the LiveData that the other listeners
                    // share.
                    _dataViewModel.postValue(progress)
                }

                override fun onFinishDownload() {
                    // The same path as rootFile. Extraction targets the package folder, so the
                    // archive's top-level entries land directly under it.
                    val rootPath =
                        Environment.getDataDirectory()
                            .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/data/data_root.zip"
                    val rootPathDest =
                        Environment.getDataDirectory()
                            .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/"
                    unZip(rootPath, rootPathDest)
                    // This is posted only after unZip has returned, so observers see true once the
                    // files are on disk. A failed download posts false instead.
                    _isDownloadFinished.postValue(true)
                }

                override fun onFail(errorInfo: String) {
                    // A partial archive would pass for a whole one on the next run.
                    rootFile.delete()
                    _isDownloadFinished.postValue(false)
                }
            }).download(DataDownloadType.DataRoot, "data_root.zip")
        }
        // data_root must come from the archive's own top-level entries, because extraction writes
        // into the package folder.
        val dirRoot =
            File(Environment.getDataDirectory().toString() + "/data/com.garmedor.portuguese5000wordswithpictures/data_root")
        // Covers an archive that is on disk but was never unpacked. The file is extracted here on
        // the worker thread, without a new download.
        if (!dirRoot.exists() && rootFile.exists()) {
            val rootPath =
                Environment.getDataDirectory()
                    .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/data/data_root.zip"
            val rootPathDest =
                Environment.getDataDirectory()
                    .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/"
            unZip(rootPath, rootPathDest)
            _isDownloadFinished.postValue(true)
        }

        // Trace: the archive exists and data_root does not, so the branch above extracts and posts
        // true; data_root now exists, so true is posted a second time. Observers must tolerate
        // repeated true values.
        if (dirRoot.exists()) {
            _isDownloadFinished.postValue(true)
        }
    }

    /**
     * Follows the same pattern as downloadDatabase, except that it posts no progress and no
     * finished flag. onFail does nothing, so nothing outside this method reflects the download's
     * outcome.
     */
    private fun downloadDataWallpaper() {
        val rootFile =
            File(
                Environment.getDataDirectory().toString() + "/data/com.garmedor.portuguese5000wordswithpictures/data_wallpaper/",
                "data_root_wallpaper.zip"
            )
        if (!rootFile.exists()) {
            MyDownloadManager(object : MyDownloadListener {
                override fun onStartDownload() {

                }

                override fun onProgress(progress: Int) {

                }

                override fun onFinishDownload() {
                    val rootPath =
                        Environment.getDataDirectory()
                            .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/data_wallpaper/data_root_wallpaper.zip"
                    val rootPathDest =
                        Environment.getDataDirectory()
                            .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/"
                    unZip(rootPath, rootPathDest)
                }

                override fun onFail(errorInfo: String) {

                }
            }).download(DataDownloadType.DataWallpaper, "data_root_wallpaper.zip")
        }
        // The folder that holds the archive always exists, so its extracted images mark it done.
        val dirRoot =
            File(Environment.getDataDirectory().toString() + "/data/com.garmedor.portuguese5000wordswithpictures/data_wallpaper/image")
        // File.list() returns null when the folder is missing or is not a directory, and an empty
        // array when it has no entries. isNullOrEmpty treats both as "not yet extracted".
        if (dirRoot.list().isNullOrEmpty() && rootFile.exists()) {
            val rootPath =
                Environment.getDataDirectory()
                    .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/data_wallpaper/data_root_wallpaper.zip"
            val rootPathDest =
                Environment.getDataDirectory()
                    .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/"
            unZip(rootPath, rootPathDest)
        }
    }

    /**
     * Follows the same download-then-extract pattern, with data_root_conversation as the folder
     * that marks extraction as done. It reports neither progress nor outcome.
     */
    private fun downloadDatabaseConversation() {
        val rootFile =
            File(
                Environment.getDataDirectory().toString() + "/data/com.garmedor.portuguese5000wordswithpictures/data_conversation/",
                "data_root_conversation.zip"
            )
        if (!rootFile.exists()) {
            MyDownloadManager(object : MyDownloadListener {
                override fun onStartDownload() {

                }

                override fun onProgress(progress: Int) {

                }

                override fun onFinishDownload() {
                    val rootPath =
                        Environment.getDataDirectory()
                            .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/data_conversation/data_root_conversation.zip"
                    val rootPathDest =
                        Environment.getDataDirectory()
                            .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/"
                    unZip(rootPath, rootPathDest)
                }

                override fun onFail(errorInfo: String) {

                }
            }).download(DataDownloadType.DataRootConversation, "data_root_conversation.zip")
        }
        val dirRoot =
            File(Environment.getDataDirectory().toString() + "/data/com.garmedor.portuguese5000wordswithpictures/data_root_conversation")
        // Extracts only when the archive is present and its data_root_conversation folder is not.
        if (!dirRoot.exists() && rootFile.exists()) {
            val rootPath =
                Environment.getDataDirectory()
                    .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/data_conversation/data_root_conversation.zip"
            val rootPathDest =
                Environment.getDataDirectory()
                    .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/"
            unZip(rootPath, rootPathDest)
        }
    }

    /**
     * Follows the same pattern for the grammar archive. The downloaded zip and the folder checked
     * below share the grammar directory.
     */
    private fun downloadDatabaseGrammar() {
        val rootFile =
            File(
                Environment.getDataDirectory().toString() + "/data/com.garmedor.portuguese5000wordswithpictures/grammar/",
                "data_root_grammar.zip"
            )
        if (!rootFile.exists()) {
            MyDownloadManager(object : MyDownloadListener {
                override fun onStartDownload() {

                }

                override fun onProgress(progress: Int) {

                }

                override fun onFinishDownload() {
                    val rootPath =
                        Environment.getDataDirectory()
                            .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/grammar/data_root_grammar.zip"
                    val rootPathDest =
                        Environment.getDataDirectory()
                            .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/"
                    unZip(rootPath, rootPathDest)
                }

                override fun onFail(errorInfo: String) {

                }
            }).download(DataDownloadType.DataRootGrammar, "data_root_grammar.zip")
        }
        val dirRoot =
            File(Environment.getDataDirectory().toString() + "/data/com.garmedor.portuguese5000wordswithpictures/grammar")
        if (!dirRoot.exists() && rootFile.exists()) {
            val rootPath =
                Environment.getDataDirectory()
                    .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/grammar/data_root_conversation.zip"
            val rootPathDest =
                Environment.getDataDirectory()
                    .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/"
            unZip(rootPath, rootPathDest)
        }
    }

    /**
     * Follows the same pattern for the flash-card archive, keeping the zip under data/ and
     * expecting a data_flash_card folder after extraction. Progress goes to the shared LiveData.
     */
    private fun downloadDataFlashCard() {
        val rootFile =
            File(
                Environment.getDataDirectory().toString() + "/data/com.garmedor.portuguese5000wordswithpictures/data/",
                "data_flash_card.zip"
            )
        if (!rootFile.exists()) {
            MyDownloadManager(object : MyDownloadListener {
                override fun onStartDownload() {

                }

                override fun onProgress(progress: Int) {
                    _dataViewModel.postValue(progress)
                }

                override fun onFinishDownload() {
                    val rootPath =
                        Environment.getDataDirectory()
                            .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/data/data_flash_card.zip"
                    val rootPathDest =
                        Environment.getDataDirectory()
                            .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/"
                    unZip(rootPath, rootPathDest)
                }

                override fun onFail(errorInfo: String) {

                }
            }).download(DataDownloadType.DataRoot, "data_flash_card.zip")
        }
        val dirRoot =
            File(Environment.getDataDirectory().toString() + "/data/com.garmedor.portuguese5000wordswithpictures/data_flash_card")
        // Extracts only when the zip is on disk and data_flash_card has not yet been created.
        if (!dirRoot.exists() && rootFile.exists()) {
            val rootPath =
                Environment.getDataDirectory()
                    .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/data/data_flash_card.zip"
            val rootPathDest =
                Environment.getDataDirectory()
                    .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/"
            unZip(rootPath, rootPathDest)
        }
    }

    /**
     * Fetches a single JSON file, with no extraction. Its presence in google_credentials is the
     * only check, so once any file exists there it is never fetched again.
     */
    private fun downloadGoogleCredentials() {
        val rootFile =
            File(
                Environment.getDataDirectory().toString() + "/data/com.garmedor.portuguese5000wordswithpictures/google_credentials",
                "credential.json"
            )
        // Runs only when the file is absent. Completion and failure are not reported beyond the
        // shared progress values.
        if (!rootFile.exists()) {
            MyDownloadManager(object : MyDownloadListener {
                override fun onStartDownload() {

                }

                override fun onProgress(progress: Int) {
                    _dataViewModel.postValue(progress)
                }

                override fun onFinishDownload() {

                }

                override fun onFail(errorInfo: String) {

                }
            }).download(DataDownloadType.GoogleCredentials, "credential.json")
        }
    }

    /**
     * Downloads and extracts the book archive only when the zip is absent. There is no branch for
     * a zip that exists but was never unpacked, so such a zip stays packed.
     */
    private fun downloadDataRootBook() {
        val rootFile =
            File(
                Environment.getDataDirectory().toString() + "/data/com.garmedor.portuguese5000wordswithpictures/book_data",
                "data_root_book.zip"
            )
        if (!rootFile.exists()) {
            MyDownloadManager(object : MyDownloadListener {
                override fun onStartDownload() {

                }

                override fun onProgress(progress: Int) {
                    _dataViewModel.postValue(progress)
                }

                override fun onFinishDownload() {
                    val rootPath =
                        Environment.getDataDirectory()
                            .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/book_data/data_root_book.zip"
                    val rootPathDest =
                        Environment.getDataDirectory()
                            .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/"
                    unZip(rootPath, rootPathDest)
                }

                override fun onFail(errorInfo: String) {

                }
            }).download(DataDownloadType.DataRootBook, "data_root_book.zip")
        }
    }

    /**
     * Fetches one configuration JSON into support_files when it is missing. There is no extraction
     * step, and only progress is reported.
     */
    private fun downloadSupportFiles() {
        val rootFile =
            File(
                Environment.getDataDirectory().toString() + "/data/com.garmedor.portuguese5000wordswithpictures/support_files/",
                "words_details_configuration.json"
            )
        if (!rootFile.exists()) {
            MyDownloadManager(object : MyDownloadListener {
                override fun onStartDownload() {

                }

                override fun onProgress(progress: Int) {
                    _dataViewModel.postValue(progress)
                }

                override fun onFinishDownload() {

                }

                override fun onFail(errorInfo: String) {

                }
            }).download(DataDownloadType.SupportFiles, "words_details_configuration.json")
        }
    }

    /**
     * Creates one MyDownloadManager per FileNameTranslator constant. There is no existence check,
     * so every call requests all of these files again.
     */
    private fun downloadSupportTranslateFiles() {
        for (item in FileNameTranslator.values()) {
            MyDownloadManager(object : MyDownloadListener {
                override fun onStartDownload() {

                }

                override fun onProgress(progress: Int) {
                    // All of these listeners post to the same progress LiveData, so their values
                    // are interleaved.
                    _dataViewModel.postValue(progress)
                }

                override fun onFinishDownload() {

                }

                override fun onFail(errorInfo: String) {

                }
            }).download(DataDownloadType.AppTranslatorSupport, item.fileName)
        }
    }

    /**
     * Requests dictionary.json with no existence check, so every call downloads it again.
     */
    private fun downloadWordsDictionary() {
        MyDownloadManager(object : MyDownloadListener {
            override fun onStartDownload() {

            }

            override fun onProgress(progress: Int) {
                _dataViewModel.postValue(progress)
            }

            override fun onFinishDownload() {

            }

            override fun onFail(errorInfo: String) {

            }
        }).download(DataDownloadType.WordsDictionary, "dictionary.json")
    }

    /**
     * Unlike the other archives, this one is extracted into its own dictionary_search folder
     * rather than the package folder.
     */
    private fun downloadDictionarySearch() {
        val rootFile =
            File(
                Environment.getDataDirectory().toString() + "/data/com.garmedor.portuguese5000wordswithpictures/dictionary_search/",
                "dictionary_search.zip"
            )
        if (!rootFile.exists()) {
            MyDownloadManager(object : MyDownloadListener {
                override fun onStartDownload() {

                }

                override fun onProgress(progress: Int) {
                    _dataViewModel.postValue(progress)
                }

                override fun onFinishDownload() {
                    val rootPath =
                        Environment.getDataDirectory()
                            .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/dictionary_search/dictionary_search.zip"
                    val rootPathDest =
                        Environment.getDataDirectory()
                            .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/dictionary_search"
                    // Entries land inside dictionary_search, beside the zip itself.
                    unZip(rootPath, rootPathDest)
                }

                override fun onFail(errorInfo: String) {

                }
            }).download(DataDownloadType.DictionarySearch, "dictionary_search.zip")
        }
        val dirRoot =
            File(Environment.getDataDirectory().toString() + "/data/com.garmedor.portuguese5000wordswithpictures/dictionary_search/dictionary_search.zip")
        // The extraction branch runs when the path in dirRoot is absent and the zip is present.
        if (!dirRoot.exists() && rootFile.exists()) {
            val rootPath =
                Environment.getDataDirectory()
                    .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/dictionary_search/dictionary_search.zip"
            val rootPathDest =
                Environment.getDataDirectory()
                    .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/dictionary_search"
            unZip(rootPath, rootPathDest)
        }
    }

    /**
     * Walks every entry in archive order and writes each one under targetPath, overwriting files
     * that already exist there. `use` closes the archive even when an entry fails. A failure, such
     * as a missing or corrupt zip, is not caught here and goes to the caller.
     */
    private fun unZip(zipFilePath: String, targetPath: String) {
        // Example with target ".../pkg/": "data_root/a.json" resolves to
        // ".../pkg/data_root/a.json", which starts with the target plus a separator, so it is
        // written. "../x" resolves above pkg and is skipped. An entry resolving to the target
        // itself lacks the trailing separator and is skipped too.
        ZipFile(zipFilePath).use { zip ->
            zip.entries().asSequence().forEach { entry ->
                // skip entries whose names would resolve outside the target directory
                if (!File(targetPath, entry.name).canonicalPath
                        .startsWith(File(targetPath).canonicalPath + File.separator)
                ) return@forEach
                // No parent folders are made for file entries, so a file's folder must either
                // exist already or be created by a directory entry listed before it.
                if (!entry.isDirectory) {
                    // The stream is copied into a file that opening has truncated, and both
                    // streams are closed after each entry.
                    zip.getInputStream(entry).use { input ->
                        File(targetPath, entry.name).outputStream().use { output ->
                            input.copyTo(output)
                        }
                    }
                } else {
                    // mkdirs creates any missing intermediate folders and does nothing if the
                    // folder already exists.
                    File(targetPath, entry.name).mkdirs()
                }
            }
        }
    }
}
