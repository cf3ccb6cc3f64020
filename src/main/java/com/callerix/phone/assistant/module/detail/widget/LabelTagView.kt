/*
 * Lays out a list of text tags as wrapping rows inside a RelativeLayout, placing one tag at a
 * time. setTags resets the state and starts a chain: postNextTag posts placeTag, and placeTag
 * measures the tag text in a hidden TextView styled like the tags. It then places a new tag either
 * to the right of the previous one or at the start of a row below it. The next tag is only posted
 * once the newly added tag has been laid out, so placedCount, lastViewId and tagViews track the
 * tags placed so far, in list order.
 */
package com.callerix.phone.assistant.module.detail.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.changliu8.appstore.R
import com.callerix.phone.assistant.R.styleable
import debug.DebugLog
import device.SizeUtils

class LabelTagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private var textColor = 0
    private var tagBackground = R.drawable.shape_app_sec_label_bg
    /**
     * Id of the most recently placed tag, used as the anchor for the next one; -1 means no tag has
     * been placed yet.
     */
    private var lastViewId = -1
    private var tagTextSize = 10f
    private var horizontalPadding = 0f
    private var verticalPadding = 0f
    /**
     * Index into tags of the next tag to place. It advances after each placement, or at once for a
     * null or empty tag.
     */
    private var placedCount = 0
    private lateinit var defaultTextView: TextView
    private val tags: MutableList<String?> = ArrayList<String?>()
    private val tagViews: MutableList<View> = ArrayList<View>()

    private fun postNextTag() {
        try{
            if (placedCount < 0 || placedCount >= tags.size) return
            // Posting moves placement to a later pass of the main loop, after the layout requested
            // for the previous tag can run.
            post { placeTag() }
        }catch (ex : Throwable){
            if(DebugLog.isDebug()) ex.printStackTrace()
        }
    }

    // The hidden default view is measured with the tag text to decide whether the tag fits on the current row.
    private fun placeTag() {
        val tag = tags[placedCount]
        // Null or empty entries produce no view and just move on to the next tag.
        if (tag.isNullOrEmpty()) {
            placedCount++
            postNextTag()
            return
        }
        defaultTextView.setText(tag)
        val textView = defaultTextView
        // If setText left a layout pending, the measured width would still belong to the previous
        // text, so placement waits in the listener below until the next layout.
        if (ViewCompat.isLaidOut(textView) && !textView.isLayoutRequested()) {
            val tv = buildTagView(tag)
            val lp = LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
            )
            if (lastViewId == -1) {
                lp.addRule(ALIGN_PARENT_TOP)
                lp.addRule(ALIGN_PARENT_START)
            } else {
                // The last tag is a child of this view, whose width it is measured against.
                val left = tagViews.last().left
                val rightSpace = measuredWidth - left - tagViews.last().measuredWidth
                // Example: this view is 300 px wide and the last tag sits at left 200 with a width
                // of 60, which leaves 40 px. A tag measuring 30 px goes on the same row; one
                // measuring 50 px starts a new row.
                if (rightSpace > defaultTextView.measuredWidth) {
                    lp.setMarginStart(SizeUtils.dpToPx(10f).toInt())
                    lp.addRule(END_OF, lastViewId)
                    lp.addRule(ALIGN_TOP, lastViewId)
                    lp.addRule(ALIGN_BOTTOM, lastViewId)
                } else {
                    lp.topMargin = SizeUtils.dpToPx(10f).toInt()
                    lp.addRule(ALIGN_PARENT_START)
                    lp.addRule(BELOW, lastViewId)
                }
            }
            // Updated before addView so the next tag anchors to this one; the generated id is what
            // the END_OF and BELOW rules refer to.
            lastViewId = tv.id
            tagViews.add(tv)
            addView(tv, lp)
            tv.requestLayout()
            this.requestLayout()
            // The next tag is posted at once only when the new tag already has a layout. Otherwise
            // NextTagListener advances after its first layout, so the next right-space check reads
            // real left and width values.
            if (ViewCompat.isLaidOut(tv) && !tv.isLayoutRequested()) {
                placedCount++
                postNextTag()
            } else {
                tv.addOnLayoutChangeListener(NextTagListener(this))
            }
        } else {
            textView.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removed first so this placement runs once; the rest repeats the placement
                    // above now that the measured width matches the tag text.
                    view.removeOnLayoutChangeListener(this)
                    val tv = buildTagView(tag)
                    val lp = LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT
                    )
                    if (lastViewId == -1) {
                        lp.addRule(ALIGN_PARENT_TOP)
                        lp.addRule(ALIGN_PARENT_START)
                    } else {
                        val left = tagViews.last().left
                        val rightSpace = measuredWidth - left -
                                tagViews.last().measuredWidth
                        if (rightSpace > defaultTextView.measuredWidth) {
                            lp.setMarginStart(SizeUtils.dpToPx(10f).toInt())
                            lp.addRule(END_OF, lastViewId)
                            lp.addRule(ALIGN_TOP, lastViewId)
                            lp.addRule(ALIGN_BOTTOM, lastViewId)
                        } else {
                            lp.topMargin = SizeUtils.dpToPx(10f).toInt()
                            lp.addRule(ALIGN_PARENT_START)
                            lp.addRule(BELOW, lastViewId)
                        }
                    }
                    lastViewId = tv.id
                    tagViews.add(tv)
                    addView(tv, lp)
                    tv.requestLayout()
                    this@LabelTagView.requestLayout()
                    if (ViewCompat.isLaidOut(tv) && !tv.isLayoutRequested()) {
                        placedCount++
                        postNextTag()
                    } else {
                        tv.addOnLayoutChangeListener(NextTagListener(this@LabelTagView))
                    }
                }
            })
        }
    }

    /**
     * The hidden measuring view is not in tagViews, so it stays attached for later calls to
     * setTags.
     */
    fun clearTags() {
        for (tv in tagViews) {
            removeView(tv)
        }
        tagViews.clear()
        tags.clear()
        lastViewId = -1
        placedCount = 0
    }

    private fun buildTagView(tag: String?): TextView {
        val tv: TextView = TextView(this.context)
        tv.id = generateViewId()
        tv.text = tag
        tv.setBackgroundResource(tagBackground)
        tv.setTextColor(textColor)
        // The size is read as a pixel dimension in readAttributes, hence the pixel unit here.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagTextSize)
        tv.setPadding(
            horizontalPadding.toInt(),
            verticalPadding.toInt(),
            horizontalPadding.toInt(),
            verticalPadding.toInt()
        )
        return tv
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        val ta =
            context.obtainStyledAttributes(attrs, styleable.LabelTagView)
        // An unset background attribute gives 0, which replaces the default drawable set on the
        // field.
        tagBackground = ta.getResourceId(styleable.LabelTagView_tagBackground, 0)
        tagTextSize = ta.getDimensionPixelSize(
            styleable.LabelTagView_tagTextSize,
            10
        ).toFloat()
        textColor = ta.getColor(styleable.LabelTagView_tagTextColor, 0)
        horizontalPadding = ta.getDimensionPixelSize(
            styleable.LabelTagView_tagHorizontalPadding,
            8
        ).toFloat()
        verticalPadding = ta.getDimensionPixelSize(
            styleable.LabelTagView_tagVerticalPadding,
            4
        ).toFloat()
        ta.recycle()
    }

    private fun initDefaultTextView() {
        val lp = LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        )
        defaultTextView = buildTagView("")
        // Invisible rather than gone, so it still takes part in measurement and layout while never
        // being shown.
        defaultTextView.setVisibility(INVISIBLE)
        this.addView(defaultTextView, lp)
    }

    fun setTags(tagList: List<String>) {
        clearTags()
        // Only the first tag is posted here; the chain posts each later one after the previous one
        // is laid out.
        tags.addAll(tagList)

        postNextTag()
    }

    private class NextTagListener(private val tagView: LabelTagView) :
        OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // Removed so each listener advances the count exactly once, for the one tag it was
            // added to.
            v.removeOnLayoutChangeListener(this)
            tagView.placedCount++
            tagView.postNextTag()
        }
    }

    init {
        // Attributes are read first so the measuring view built next is styled like the tags and
        // measures the same width.
        readAttributes(context, attrs)

        initDefaultTextView()
    }
}
