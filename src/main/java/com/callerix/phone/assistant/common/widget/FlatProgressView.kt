/*
 * A rounded-rectangle view that shows a download action as a label, with a partial fill bar while
 * downloading. Progress is kept two ways: a 0..1 fraction in progress, and an integer out of
 * progressMax split into progressTarget (where it is heading) and progressValue (what is drawn).
 * setProgress either animates progressValue toward the target through a ValueAnimator whose update
 * listener invalidates each frame, or jumps straight to it. updateFromPath instead reads a
 * DownloadTask from DownloadManager2 and the install status from InstalledAppTracker, and sets
 * progress and state without animating. onDraw picks a colour scheme from progressState and draws
 * fill, stroke and the text from getStateString.
 */
package com.callerix.phone.assistant.common.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import app.applist.InstalledAppTracker
import app.util.PaintTextHelper
import com.callerix.phone.assistant.R
import device.SizeUtils
import download.DownloadManager2
import download.model.DownloadTask
import java.text.DecimalFormat

class FlatProgressView   /**
 * 构造方法
 *
 * @param context 上下文
 */ @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    // Replaces the default "下载" label in STATE_NONE, but only when statusText is null, empty or
    // exactly "下载"; while null, "下载" is shown.
    private var noneStateString: String? = null

    // Holds one of the STATE_ constants and drives both the label in getStateString and the branch
    // taken in onDraw; updateFromPath writes task.status straight in, so task statuses are read
    // against these same numbers.
    private var progressState: Int = STATE_NONE

    // "#.#%" scales by 100 and keeps at most one decimal, e.g. 0.456 gives "45.6%" and 0.5 gives
    // "50%".
    private var percentFormat = DecimalFormat("#.#%")


    /** 当前进度  */
    var progress: Float = 0f

    /** 文本框文字  */
    var statusText: String? = null


    /** 画笔对象  */
    var fillPaint: Paint
        private set

    /** 画笔对象  */
    var strokePaint: Paint
        private set

    /** 画笔对象  */
    var textPaint: Paint
        private set

    /** 属性：控件描边大小  */
    var strokeWidth: Float = SizeUtils.dpToPx(1)
    // Used for both the x and y radius of every rounded rectangle drawn; the cornerRadius
    // attribute overrides it in init.
    var cornerRadius: Float = SizeUtils.dpToPx(13)

    /** 属性：文字大小  */
    private var textSize = SizeUtils.spToPx(14f)

    /** 属性：进度条前景背景色  */
    private var progressFillColor =Color.parseColor( "#CCE5FF")

    /** 属性：正常状态背景色  */
    private var primaryColor = Color.parseColor("#007DFF")

    /** 属性：进度条背景色  */
    private var transparentColor =Color.parseColor("#00000000")

    /** 属性：错误状态背景色  */
    private var errorColor = Color.parseColor("#F24747")

    /** 属性：正常状态文字颜色  */
    private var normalTextColor = Color.parseColor("#FFFFFF")

    /** 属性：进度状态文字颜色  */
    private var progressTextColor = Color.parseColor("#007DFF")

    /** 属性：错误状态文字颜色  */
    private var errorTextColor = Color.parseColor("#FFFFFF")
    /** 属性：正常状态描边颜色  */
    private var strokeColor = Color.parseColor("#007DFF")
    /** 属性：进度条描边颜色  */
    private var trackColor = Color.parseColor("#CCE5FF")

    /** 属性：错误状态描边颜色  */
    private var errorStrokeColor = Color.parseColor("#F24747")

    @set:JvmName("setBoldText")
    /** 文字粗体  */
    var boldText: Boolean = false


    /** 属性动画插补器  */
    private val decelerateInterpolator: DecelerateInterpolator = DecelerateInterpolator()

    /** 属性动画播放时间  */
    private val animationDuration: Long = 600

    /** 进度条最大进度  */
    private val progressMax = 1000

    /** 正常控件区域  */
    private val bounds: RectF = RectF()

    /** 进度条进度区域  */
    private val progressBounds: RectF = RectF()

    /** 属性动画对象  */
    private var animator: ValueAnimator? = null

    /** 属性动画目标进度  */
    private var progressTarget = 0

    /** 属性动画当前进度  */
    private var progressValue = 0



    /**
     * 构造方法
     */
    init {
        // The paints are built before the attributes are read, so they start with the default
        // stroke width and colours; onDraw sets strokeWidth and every colour again before drawing,
        // which is what makes the attribute values take effect.
        fillPaint = Paint()
        fillPaint.isAntiAlias = true
        fillPaint.style = Paint.Style.FILL
        fillPaint.color = primaryColor

        strokePaint = Paint()
        strokePaint.isAntiAlias = true
        strokePaint.style = Paint.Style.STROKE
        strokePaint.color = strokeColor
        strokePaint.strokeWidth = strokeWidth

        textPaint = Paint()
        textPaint.isAntiAlias = true
        textPaint.textAlign = Paint.Align.CENTER


        // Each getter falls back to the field's current default when the attribute is absent; the
        // TypedArray is recycled once all reads are done.
        val a: TypedArray = context.obtainStyledAttributes(
            attrs, R.styleable.FlatProgressView, defStyleAttr, 0
        )
        strokeWidth = a.getDimension(R.styleable.FlatProgressView_strokeWidth, strokeWidth)
        cornerRadius = a.getDimension(R.styleable.FlatProgressView_cornerRadius, cornerRadius)
        textSize = a.getDimension(R.styleable.FlatProgressView_textSize, textSize)
        progressFillColor = a.getColor(
            R.styleable.FlatProgressView_progressFillColor, progressFillColor
        )
        primaryColor = a.getColor(
            R.styleable.FlatProgressView_primaryColor, primaryColor
        )
        transparentColor = a.getColor(
            R.styleable.FlatProgressView_transparentColor, transparentColor
        )
        errorColor = a.getColor(R.styleable.FlatProgressView_errorColor, errorColor)
        normalTextColor = a.getColor(
            R.styleable.FlatProgressView_normalTextColor, normalTextColor
        )
        progressTextColor = a.getColor(
            R.styleable.FlatProgressView_progressTextColor, progressTextColor
        )
        errorTextColor = a.getColor(R.styleable.FlatProgressView_errorTextColor, errorTextColor)
        strokeColor = a.getColor(R.styleable.FlatProgressView_strokeColor, strokeColor)
        trackColor = a.getColor(R.styleable.FlatProgressView_trackColor, trackColor)
        errorStrokeColor = a.getColor(
            R.styleable.FlatProgressView_errorStrokeColor, errorStrokeColor
        )
        boldText = a.getBoolean(R.styleable.FlatProgressView_boldText, boldText)
        a.recycle()
    }

    // For STATE_DOWNLOADING the label is progressValue / progressMax formatted as a percent, e.g.
    // 456 gives "45.6%". In STATE_NONE, any statusText other than empty or "下载" is shown as is;
    // otherwise noneStateString is used when set. States with no case of their own fall back to
    // "下载".
    private fun getStateString(): String {
        val sb = StringBuilder()
        when (progressState) {
            STATE_ERROR -> sb.append("重试")
            STATE_WAITING -> sb.append("等待中")
            STATE_PAUSED -> sb.append("继续")
            STATE_INSTALL -> sb.append("安装")
            STATE_DOWNLOADING -> sb.append(percentFormat.format(progressValue.toFloat() / progressMax))
            STATE_NONE -> {
                if (statusText.isNullOrEmpty()) {
                    if (noneStateString != null) {
                        sb.append(noneStateString)
                    } else {
                        sb.append("下载")
                    }
                } else if (statusText == "下载") {
                    if (noneStateString != null) {
                        sb.append(noneStateString)
                    } else {
                        sb.append("下载")
                    }
                } else {
                    sb.append(statusText)
                }
            }
            else -> sb.append("下载")
        }
        return sb.toString()
    }

    // Gives "更新" when the package is installed and hasUpgrade returns true, "打开" when it is
    // installed otherwise, and "下载" when it is not installed.
    fun getActionLabel(pkg: String?): String {
        val packageInstalled = InstalledAppTracker.isPackageInstalled(pkg)
        val hasUpgrade = InstalledAppTracker.hasUpgrade(pkg)
        return if (packageInstalled) {
            if (hasUpgrade) "更新" else "打开"
        } else "下载"
    }

    // The same path is used both to look up the download task and as the package name passed to
    // InstalledAppTracker. The animator is cancelled first, and progressValue is set equal to
    // progressTarget, so the bar jumps instead of animating.
    fun updateFromPath(path: String?) {
        // A running animation would overwrite the progress written here.
        animator?.cancel()
        // 1. 通过 path 找到 task
        val task: DownloadTask = DownloadManager2.findTask(path) ?: run {
            // 无任务：直接返回空闲状态
            this.progress = 0f
            // With progress reset to 0, progressValue and progressTarget both become 0, and the
            // label comes from the installed or upgrade check.
            val progress: Float = this.progress
            progressValue = (progressMax * progress).toInt()
            progressTarget = progressValue
            this.statusText = getActionLabel(path)
            setProgressState(STATE_NONE)
            return
        }

        // 2. 更新下载进度
        if (task.totalSize > 0) {
            val progress = task.currentSize.toFloat() / task.totalSize

            this.progress = progress

            progressValue = (progressMax * progress).toInt()
            progressTarget = progressValue
        }
        // An install-state task is shown as "打开" if the package is installed with no upgrade. If
        // the downloaded file is null or no longer exists, it shows "更新" or "下载". Only otherwise
        // does it keep the install state.
        if (task.status == STATE_INSTALL) {
            val packageInstalled = InstalledAppTracker.isPackageInstalled(path)
            val hasUpgrade = InstalledAppTracker.hasUpgrade(path)
            if (packageInstalled && !hasUpgrade) {
                this.statusText = "打开"
                setProgressState(STATE_NONE)
            } else if (task.file?.exists() != true) {
                this.statusText = if (hasUpgrade) "更新" else "下载"
                setProgressState(STATE_NONE)
            } else {
                setProgressState(task.status)
            }
        } else {
            setProgressState(task.status)
        }
    }

    /** 函数：设置进度  */
    fun setProgress(value: Float, animated: Boolean = true) {
        var value = value
        progressState = STATE_DOWNLOADING
        if (value < 0) {
            value = 0f
        } else if (value > 1) {
            value = 1f
        }

        this.progress = value
        // For example, a value of 0.5 gives a target of 500.
        this.progressTarget = ((progressMax * this.progress).toInt())
        if (animated) {
            if (animator != null) {
                animator!!.cancel()
            }
            animator = ValueAnimator.ofInt(progressValue, progressTarget)
            animator!!.setDuration(animationDuration)
            animator!!.setInterpolator(decelerateInterpolator)
            // Clearing the field on both end and cancel lets later calls find animator null once
            // the animation is over.
            animator!!.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    this@FlatProgressView.animator = null
                }

                override fun onAnimationCancel(animation: Animator) {
                    this@FlatProgressView.animator = null
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            animator!!.addUpdateListener(updateListener)
            animator!!.start()
        } else {
            if (animator != null) {
                animator!!.cancel()
            }
            this.animator = null
            this.progressValue = this.progressTarget
            invalidate()
        }
    }


    // ofInt yields Int animated values; each one is stored as progressValue and triggers a redraw.
    private val updateListener: ValueAnimator.AnimatorUpdateListener =
        ValueAnimator.AnimatorUpdateListener { animation ->
            val animatedValue = animation.animatedValue
            if (animatedValue is Int) {
                progressValue = animatedValue
                invalidate()
            }
        }

    // Each branch draws the fill, then the stroke, then the centred label. Bounds are inset by
    // strokeWidth on every side so the stroke stays inside the view.
    override fun onDraw(canvas: Canvas) {
        // 计算控件文字中心坐标
        val fw = width.toFloat()
        val fh = height.toFloat()

        textPaint.setTextSize(textSize)
        strokePaint.strokeWidth = strokeWidth
        val yAxis = fh / 2f
        val textBaseline = PaintTextHelper.getCenteredBaseline(yAxis, textPaint)

        // 定义控件区域
        bounds.set(strokeWidth, strokeWidth, fw - strokeWidth, fh - strokeWidth)

        // 根据状态绘制边框和填充
        if (progressState == STATE_ERROR) {
            // 错误状态
            fillPaint.setColor(errorColor)
            strokePaint.setColor(errorStrokeColor)
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint)
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, strokePaint)

            textPaint.setColor(errorTextColor)
            textPaint.setFakeBoldText(boldText)
            canvas.drawText(getStateString(), fw / 2, textBaseline, textPaint)
        } else if (progressState == STATE_DOWNLOADING || progressState == STATE_PAUSED) {
            // 进度状态 - 绘制进度背景和进度条
            fillPaint.setColor(transparentColor)
            strokePaint.setColor(trackColor)
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint)
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, strokePaint)

            // 绘制进度条
            val painWidth = (fw - 2 * strokeWidth) * (progressValue.toFloat() / progressMax)
            progressBounds.set(strokeWidth, strokeWidth, strokeWidth + painWidth, fh - strokeWidth)
            fillPaint.setColor(progressFillColor)
            canvas.save()
            // Clipping to the left part and drawing the full rounded rectangle keeps the bar's
            // left corners rounded. save and restore drop the clip before the text is drawn.
            canvas.clipRect(progressBounds)
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint)
            canvas.restore()

            textPaint.setColor(progressTextColor)
            textPaint.setFakeBoldText(boldText)
            canvas.drawText(getStateString(), fw / 2, textBaseline, textPaint)
        } else if (progressState == STATE_INSTALL || getStateString() == "打开") {
            // 安装或打开状态
            fillPaint.setColor(Color.parseColor("#007DFF"))
            strokePaint.setColor(Color.parseColor("#007DFF"))
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint)
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, strokePaint)

            textPaint.setColor(Color.parseColor("#FFFFFF"))
            textPaint.setFakeBoldText(boldText)
            canvas.drawText(getStateString(), fw / 2, textBaseline, textPaint)
        } else {
            // 正常状态
            fillPaint.setColor(primaryColor)
            strokePaint.setColor(strokeColor)
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint)
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, strokePaint)

            textPaint.setColor(normalTextColor)
            textPaint.setFakeBoldText(boldText)
            canvas.drawText(getStateString(), fw / 2, textBaseline, textPaint)
        }
    }

    // Bounds are computed from width and height in onDraw, so a redraw is enough to adapt to the
    // new size.
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        invalidate()
    }

    fun setNoneStateString(noneStateString: String?) {
        this.noneStateString = noneStateString
        invalidate()
    }

    // Changes only the state; the progress values and any running animator are left untouched.
    fun setProgressState(progressState: Int) {
        this.progressState = progressState
        invalidate()
    }

    companion object {
        /** 进度状态  */
        private const val STATE_NONE = -1
        private const val STATE_WAITING = 0
        private const val STATE_DOWNLOADING = 1
        private const val STATE_PAUSED = 2
        private const val STATE_INSTALL = 3
        private const val STATE_ERROR = 4
    }
}
