/*
 * Binds the result dialog's views: the inflate overloads build fragment_alert_game_point and hand
 * the root to bind, which casts it to LinearLayout and resolves the nine child views through
 * findRequired. The first missing id stops bind with an exception, so the layout and this class
 * must name the same views.
 */
package com.garmedor.portuguese5000wordswithpictures.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.garmedor.portuguese5000wordswithpictures.R

/**
 * View binding for fragment_alert_game_point.xml, the game result dialog.
 */
class FragmentAlertGamePointBinding private constructor(
    val root: LinearLayout,
    val correctNumberTextView: TextView,
    val finishButton: Button,
    val inCorrectNumberTextView: TextView,
    val moreAppButton: Button,
    val pointNumberTextView: TextView,
    val rateButton: Button,
    val shareButton: Button,
    val storeButton: Button,
    val timeNumberTextView: TextView
) {
    companion object {
        /**
         * Same as inflate(inflater, null, false): the root is returned detached and without a
         * parent's layout params.
         */
        fun inflate(inflater: LayoutInflater): FragmentAlertGamePointBinding = inflate(inflater, null, false)

        fun inflate(
            inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean
        ): FragmentAlertGamePointBinding {
            val root = inflater.inflate(R.layout.fragment_alert_game_point, parent, false)
            // The parent is used only when attachToParent is true; a null parent with true
            // attaches nothing and still returns the bound view.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Lookups run in the order the arguments are written, so the first missing id in this list
         * is the one reported.
         */
        fun bind(rootView: View): FragmentAlertGamePointBinding {
            return FragmentAlertGamePointBinding(
                root = rootView as LinearLayout,
                correctNumberTextView = findRequired(rootView, R.id.correctNumberTextView),
                finishButton = findRequired(rootView, R.id.finishButton),
                inCorrectNumberTextView = findRequired(rootView, R.id.inCorrectNumberTextView),
                moreAppButton = findRequired(rootView, R.id.moreAppButton),
                pointNumberTextView = findRequired(rootView, R.id.pointNumberTextView),
                rateButton = findRequired(rootView, R.id.rateButton),
                shareButton = findRequired(rootView, R.id.shareButton),
                storeButton = findRequired(rootView, R.id.storeButton),
                timeNumberTextView = findRequired(rootView, R.id.timeNumberTextView)
            )
        }

        /** Throws, as generated bindings do, when the layout lacks a view the code uses. */
        private fun <T : View> findRequired(rootView: View, id: Int): T {
            return rootView.findViewById(id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + rootView.resources.getResourceName(id)
                )
        }
    }
}
