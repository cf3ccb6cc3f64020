/*
 * A LinearLayout that inflates a search box with an input, a clear button and a search button, and
 * reports what the user does through OnSearchResultListener. Typing sends onInputChanged or
 * onClear, while the search button and the keyboard's search action send onSearch. setEditText
 * fills the field in code, and the handleTextChange flag keeps the text watcher from reacting to
 * it. When the view is built, the input takes focus and the keyboard is shown after a delay;
 * cancelPendingTasks drops that delayed call if it has not run yet.
 */
package com.callerix.phone.assistant.module.search.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import app.statistic.StatisticManager
import device.KeyboardHelper
import click.DebouncedClickListener
import ui.binding.SearchViewBinding

class SearchView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
        LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Every callback is called with ?., so when no listener is set, events are simply dropped.
     */
    private var resultListener: OnSearchResultListener? = null
    private val binding: SearchViewBinding
    /**
     * Holds the last trimmed text the watcher saw; null or empty means the field was empty before
     * the current change.
     */
    private var keyword: String? = null
    /**
     * setEditText sets this to false around its setText, so text written in code fires no
     * onInputChanged, onClear or statistics event.
     */
    private var handleTextChange = true
    /**
     * Used only for the delayed keyboard call; cancelPendingTasks clears everything posted to it.
     */
    private val handler = Handler(Looper.getMainLooper())

    init {
        // The layout is attached to this view, and it must exist before initListeners touches
        // binding.
        binding = SearchViewBinding.inflate(LayoutInflater.from(context), this, true)
        initListeners()
    }

    fun clearInputFocus() {
        binding.input.clearFocus()
    }

    fun cancelPendingTasks() {
        // A null token removes every pending callback, including the keyboard call if its 200 ms
        // have not passed yet.
        handler.removeCallbacksAndMessages(null)
    }

    fun clickSearchButton() {
        binding.searchButton.performClick()
    }

    private fun showKeyboard() {
        KeyboardHelper.showKeyboard(context, binding.input)
    }

    private fun initListeners() {
        binding.clearButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                // Setting empty text runs the watcher's empty branch, which hides the clear button
                // and calls onClear.
                binding.input.setText("")
                binding.input.setHint("")
            }
        })
        binding.searchButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                val content = binding.input.text?.trim()?.toString()
                val hint = binding.input.hint?.trim()?.toString()
                // Falls back to the hint when the field is blank. For example, with input "  " and
                // hint "news", setEditText writes "news" into the field without watcher callbacks,
                // and onSearch then gets "news".
                val text = if (content.isNullOrEmpty()) {
                    setEditText(hint)
                    hint
                } else {
                    content
                }
                if (text.isNullOrEmpty()) {
                    return
                }
                // Sends the untrimmed field text rather than the trimmed text, so a listener that
                // needs trimmed text must trim it itself.
                resultListener?.onSearch(binding.input.text?.toString())
                KeyboardHelper.hideKeyboard(context, binding.input)
            }
        })
        binding.input.isFocusable = true
        binding.input.isFocusableInTouchMode = true
        // Focus is taken during construction, and the keyboard call follows 200 ms later on the
        // handler.
        binding.input.requestFocus()
        // delay show keyboard
        handler.postDelayed({ showKeyboard() }, 200)
        binding.input.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                // When focus returns with non-blank text, the current trimmed text is sent to
                // onInputChanged again; blank text sends nothing.
                val text = binding.input.text?.trim()?.toString()
                if (!text.isNullOrEmpty()) {
                    resultListener?.onInputChanged(text)
                }
            }
        }
        binding.input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!handleTextChange) {
                    return
                }
                val text = s?.toString()?.trim()?.toString()
                if (!text.isNullOrEmpty()) {
                    // Fires only when the field goes from empty to exactly one non-space
                    // character. Typing "a" into an empty field records "a"; pasting "ab" records
                    // nothing.
                    if (keyword.isNullOrEmpty() && s.toString().trim().length == 1) {
                        val map: MutableMap<String, String> = HashMap()
                        map["search_word"] = s.toString().trim()
                        StatisticManager.recordEventObject(
                                "searchinput_clicked", map, "searchbox"
                        )
                    }
                    binding.clearButton.visibility = VISIBLE
                    resultListener?.onInputChanged(text)
                } else {
                    binding.clearButton.visibility = GONE
                    // With the hint cleared, a later search-button press on an empty field has no
                    // fallback and returns early.
                    binding.input.hint = ""
                    resultListener?.onClear()
                }
                // Updated last, so the next call compares against the previous text.
                keyword = text
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        binding.input.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Every editor action is consumed. Only the search action with non-blank text
                // calls onSearch, and unlike the search button, it has no hint fallback.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val content = binding.input.text?.trim()?.toString()
                    if (content.isNullOrEmpty()) {
                        return true
                    }
                    resultListener?.onSearch(binding.input.text?.toString())
                    KeyboardHelper.hideKeyboard(context, binding.input)
                    return true
                }
                return true
            }
        })
    }

    fun setEditHint(hint: String?) {
        // Null or empty input is ignored, so this method cannot clear the hint.
        if (hint.isNullOrEmpty()) {
            return
        }
        binding.input.hint = hint ?: ""
    }

    fun setEditText(text: String?) {
        if (text.isNullOrEmpty()) {
            return
        }
        // The watcher is skipped for this setText, so the clear button is shown here by hand, and
        // keyword keeps its earlier value.
        handleTextChange = false
        binding.input.setText(text ?: "")
        binding.clearButton.visibility = VISIBLE
        handleTextChange = true
        KeyboardHelper.hideKeyboard(context, binding.input)
    }

    fun setOnSearchResultListener(listener: OnSearchResultListener?) {
        resultListener = listener
    }

    interface OnSearchResultListener {
        fun onClear()
        fun onSearch(keyword: String?)
        fun onInputChanged(keyword: String?)
    }
}
