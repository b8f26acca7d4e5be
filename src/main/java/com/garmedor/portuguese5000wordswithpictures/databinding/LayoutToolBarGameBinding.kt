/*
 * Binds the game tool bar's finish button, score text and timer text, either from its own inflated
 * layout or, as FragmentPopQuizBinding does, from an included copy passed to bind.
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
 * View binding for layout_tool_bar_game.xml, the score, timer and finish bar of a game.
 */
class LayoutToolBarGameBinding private constructor(
    val root: LinearLayout,
    val btnFinnishGame: Button,
    val tvPointGame: TextView,
    val tvTimer: TextView
) {
    companion object {
        fun inflate(inflater: LayoutInflater): LayoutToolBarGameBinding = inflate(inflater, null, false)

        fun inflate(
            inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean
        ): LayoutToolBarGameBinding {
            // As in the other bindings, the root is added by hand, so the returned binding wraps
            // the bar and not the parent.
            val root = inflater.inflate(R.layout.layout_tool_bar_game, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * rootView must be the bar's LinearLayout itself, not a parent holding it, or the cast
         * throws.
         */
        fun bind(rootView: View): LayoutToolBarGameBinding {
            return LayoutToolBarGameBinding(
                root = rootView as LinearLayout,
                btnFinnishGame = findRequired(rootView, R.id.btnFinnishGame),
                tvPointGame = findRequired(rootView, R.id.tvPointGame),
                tvTimer = findRequired(rootView, R.id.tvTimer)
            )
        }

        /** Throws, as generated bindings do, when the layout lacks a view the code uses. */
        private fun <T : View> findRequired(rootView: View, id: Int): T {
            // Only views under rootView are searched, so ids outside the bar, even on the same
            // screen, are not found here.
            return rootView.findViewById(id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + rootView.resources.getResourceName(id)
                )
        }
    }
}
