/*
 * Binds the picture quiz screen: inflate builds fragment_pop_quiz, and bind resolves the four
 * answer buttons, their four mark images, the picture, background, ad container, label and the
 * nested tool bar. The tool bar is bound by passing the includeToolBarGame view to
 * LayoutToolBarGameBinding.bind, so its three children are checked as well.
 */
package com.garmedor.portuguese5000wordswithpictures.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garmedor.portuguese5000wordswithpictures.R

/**
 * View binding for fragment_pop_quiz.xml, the picture quiz screen.
 */
class FragmentPopQuizBinding private constructor(
    val root: ConstraintLayout,
    val btnA: Button,
    val btnB: Button,
    val btnC: Button,
    val btnD: Button,
    val clRoot: ConstraintLayout,
    val imageViewData: ImageView,
    val includeToolBarGame: LayoutToolBarGameBinding,
    val isCorrectImageViewA: ImageView,
    val isCorrectImageViewB: ImageView,
    val isCorrectImageViewC: ImageView,
    val isCorrectImageViewD: ImageView,
    val ivBackGround: ImageView,
    val llContentAds: LinearLayout,
    val tvMethodToPlayLabel: TextView
) {
    companion object {
        fun inflate(inflater: LayoutInflater): FragmentPopQuizBinding = inflate(inflater, null, false)

        fun inflate(
            inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean
        ): FragmentPopQuizBinding {
            // Attaching is done after inflating, so root stays the quiz layout's own
            // ConstraintLayout.
            val root = inflater.inflate(R.layout.fragment_pop_quiz, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * clRoot and root are the same object, since both are the cast rootView; a failed cast
         * throws before any lookup runs.
         */
        fun bind(rootView: View): FragmentPopQuizBinding {
            // The includeToolBarGame view must be the tool bar's LinearLayout root, because
            // LayoutToolBarGameBinding.bind casts it and then requires btnFinnishGame, tvPointGame
            // and tvTimer inside it.
            return FragmentPopQuizBinding(
                root = rootView as ConstraintLayout,
                btnA = findRequired(rootView, R.id.btnA),
                btnB = findRequired(rootView, R.id.btnB),
                btnC = findRequired(rootView, R.id.btnC),
                btnD = findRequired(rootView, R.id.btnD),
                clRoot = rootView as ConstraintLayout,
                imageViewData = findRequired(rootView, R.id.imageViewData),
                includeToolBarGame = LayoutToolBarGameBinding.bind(
                    findRequired<View>(rootView, R.id.includeToolBarGame)
                ),
                isCorrectImageViewA = findRequired(rootView, R.id.isCorrectImageViewA),
                isCorrectImageViewB = findRequired(rootView, R.id.isCorrectImageViewB),
                isCorrectImageViewC = findRequired(rootView, R.id.isCorrectImageViewC),
                isCorrectImageViewD = findRequired(rootView, R.id.isCorrectImageViewD),
                ivBackGround = findRequired(rootView, R.id.ivBackGround),
                llContentAds = findRequired(rootView, R.id.llContentAds),
                tvMethodToPlayLabel = findRequired(rootView, R.id.tvMethodToPlayLabel)
            )
        }

        /** Throws, as generated bindings do, when the layout lacks a view the code uses. */
        private fun <T : View> findRequired(rootView: View, id: Int): T {
            // findViewById searches the whole subtree under rootView, including the included tool
            // bar, and returns the first match for an id.
            return rootView.findViewById(id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + rootView.resources.getResourceName(id)
                )
        }
    }
}
