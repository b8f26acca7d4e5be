/*
 * Lists the translator files, one JSON file per text; each fileName is the name that
 * Translator.getTranslator looks up.
 */
package com.garmedor.portuguese5000wordswithpictures.settings.helpers.translation

/**
 * One translator file per text. Setup fetches each into app_translator_support.
 */
enum class FileNameTranslator(val fileName: String) {
    /**
     * A fileName must match the name of the file on the device; otherwise getTranslator finds no
     * file and returns null.
     */
    Confirm("confirm.json"),
    Cancel("cancel.json"),
    ReminderNotificationsHaveBeenTurnedOff("reminder_notifications_have_been_turned_off.json"),
    PleaseEnableThisFunctionToGetMoreVocabulary("please_enable_this_function_to_get_more_vocabulary.json"),
    FinishYourHomeWork("finish_your_homework.json"),
    Continue("continue.json"),
    Questions("questions.json"),
    LookAtThePicturesAndChooseTheCorrectWords("look_at_the_pictures_and_choose_the_correct_words.json")
}
