/*
 * Shows a ViewPager of instruction pages chosen from the InstructionSet named in the intent. The
 * inner adapter builds each page from the shared pages list and dims every page except the
 * selected one. InstructionsPageChangeListener and InstructionsNextClickListener get the same
 * list. finish is overridden, so each call to it writes the seen flag and returns RESULT_OK.
 */
package com.welvotec.unicorn.activities

import android.os.Bundle
import android.preference.PreferenceManager
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.enums.InstructionSet

/**
 * Onboarding pages of one instruction set (extra "instruction_set_id"); closing marks the set as
 * seen, under the key InstructionSeenChecker reads.
 */
class InstructionsActivity : AppCompatActivity() {

    /**
     * String resource ids for the header and description of one page.
     */
    private class Page(val headerRes: Int, val descriptionRes: Int)

    private lateinit var instructionSet: InstructionSet
    private lateinit var pages: List<Page>
    lateinit var pagerAdapter: InstructionsPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_instructions)
        // A missing extra falls back to WELCOME, but valueOf throws for any name that is not an
        // InstructionSet constant.
        instructionSet = InstructionSet.valueOf(intent.getStringExtra("instruction_set_id") ?: InstructionSet.WELCOME.name)
        // PLAYER and RECORDER get two pages each, and every other set gets the single welcome
        // page.
        pages = when (instructionSet) {
            InstructionSet.PLAYER -> listOf(
                    Page(R.string.instructions_player_tap_title, R.string.instructions_player_tap_text),
                    Page(R.string.instructions_player_swipe_title, R.string.instructions_player_swipe_text))
            InstructionSet.RECORDER -> listOf(
                    Page(R.string.instructions_recorder_hold_title, R.string.instructions_recorder_hold_text),
                    Page(R.string.instructions_recorder_next_title, R.string.instructions_recorder_next_text))
            else -> listOf(Page(R.string.welcome_title, R.string.instructions_welcome_text))
        }
        pagerAdapter = InstructionsPagerAdapter()
        val pager = findViewById<ViewPager>(ViewIds.instructions_pager)
        pager.adapter = pagerAdapter
        val pageChangeListener = InstructionsPageChangeListener(this, pages, R.string.instructions_done)
        pager.addOnPageChangeListener(pageChangeListener)
        // ViewPager only reports later page changes, so the first page's state is set up by
        // calling the listener by hand.
        pageChangeListener.onPageSelected(0)
        findViewById<Button>(ViewIds.next_button).setOnClickListener(InstructionsNextClickListener(this, pages))
    }

    override fun onResume() {
        super.onResume()
        window.decorView.post(ImmersiveModeRunnable(this))
    }

    override fun finish() {
        // The key joins the prefix with the set's name, for example instruction_seen_PLAYER. apply
        // writes it asynchronously.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean("instruction_seen_${instructionSet.name}", true).apply()
        setResult(RESULT_OK)
        super.finish()
    }

    inner class InstructionsPagerAdapter : PagerAdapter() {
        /**
         * Changed through setSelectedPosition. Pages show a new value only when they are rebuilt.
         */
        private var selectedPosition = 0

        fun setSelectedPosition(position: Int) {
            selectedPosition = position
        }

        override fun getCount() = pages.size

        /**
         * Each page key is the inflated view itself, so an identity check matches them.
         */
        override fun isViewFromObject(view: View, item: Any) = view === item

        // Pages are rebuilt on notifyDataSetChanged so the selection shows on each of them.
        override fun getItemPosition(item: Any) = POSITION_NONE

        /**
         * Inflates a page with its header, description and a fixed logo image. The selected page
         * gets alpha 1 and the others 0.5. The view is added to the container and also returned as
         * the page key.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = LayoutInflater.from(container.context).inflate(R.layout.view_instruction_page, container, false)
            view.findViewById<TextView>(ViewIds.instruction_header).setText(pages[position].headerRes)
            view.findViewById<TextView>(ViewIds.instruction_description).setText(pages[position].descriptionRes)
            view.findViewById<ImageView>(ViewIds.instruction_image).setImageResource(R.drawable.img_logo_black)
            view.alpha = if (position == selectedPosition) 1f else 0.5f
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            // Removes the view that instantiateItem returned as the key.
            container.removeView(item as View)
        }
    }
}
