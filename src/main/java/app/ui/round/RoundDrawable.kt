/*
 * Builds a GradientDrawable from the JBUIRoundBaseView styled attributes. create reads colors,
 * border, radii and gradient settings, recycles the array, then configures a new instance, using
 * toOrientation to turn the gradient angle into an orientation. The private flag
 * radiusAdjustBounds, set by create, decides whether onBoundsChange replaces the corner radius
 * with half the shorter side, keeping ends fully round as the size changes.
 */
package app.ui.round

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import com.callerix.phone.jbui.R
import kotlin.math.min

/**
 * 圆角矩形Drawable
 */
class RoundDrawable : GradientDrawable() {
    /**
     * Stroke width in pixels, recorded by create so callers can read it. Only this class can
     * change it.
     */
    var borderWidth = 0
        private set
    /**
     * True by default, so an instance built without create rounds itself on every bounds change.
     */
    private var radiusAdjustBounds = true
    override fun onBoundsChange(rect: Rect) {
        super.onBoundsChange(rect)
        // Example: bounds of 200 by 80 give a radius of 40, for semicircular ends. A square gives
        // a circle.
        if (radiusAdjustBounds) {
            // half of bounds width or height
            cornerRadius = min(rect.width(), rect.height()) / 2.0f
        }
    }

    companion object {
        /**
         * Returns null when context is null, or when reading the attributes or configuring the
         * drawable throws.
         */
        fun create(context: Context?, attrs: AttributeSet?, defStyleAttr: Int): RoundDrawable? {
            if (context == null) {
                return null
            }
            return try {
                val typedArray = context.obtainStyledAttributes(attrs, R.styleable.JBUIRoundBaseView, defStyleAttr, 0)
                val backgroundColor = typedArray.getColorStateList(R.styleable.JBUIRoundBaseView_jbui_backgroundColor)
                val borderColor = typedArray.getColorStateList(R.styleable.JBUIRoundBaseView_jbui_borderColor)
                val borderWidth = typedArray.getDimensionPixelSize(R.styleable.JBUIRoundBaseView_jbui_borderWidth, 0)
                val isRadiusAdjustBounds = typedArray.getBoolean(R.styleable.JBUIRoundBaseView_jbui_isRadiusAdjustBounds, false)
                val radius = typedArray.getDimensionPixelSize(R.styleable.JBUIRoundBaseView_jbui_radius, 0)
                val radiusTopLeft = typedArray.getDimensionPixelSize(R.styleable.JBUIRoundBaseView_jbui_radiusTopLeft, 0)
                val radiusTopRight = typedArray.getDimensionPixelSize(R.styleable.JBUIRoundBaseView_jbui_radiusTopRight, 0)
                val radiusBottomLeft = typedArray.getDimensionPixelSize(R.styleable.JBUIRoundBaseView_jbui_radiusBottomLeft, 0)
                val radiusBottomRight = typedArray.getDimensionPixelSize(R.styleable.JBUIRoundBaseView_jbui_radiusBottomRight, 0)
                val gradientEnable = typedArray.getBoolean(R.styleable.JBUIRoundBaseView_jbui_gradient_enable, false)
                val startColor = typedArray.getColor(R.styleable.JBUIRoundBaseView_jbui_gradient_startColor, Color.TRANSPARENT)
                // hasValue tells an absent center color apart from a transparent one that was set
                // on purpose, since both read as transparent.
                val hasCenterColor = typedArray.hasValue(R.styleable.JBUIRoundBaseView_jbui_gradient_centerColor)
                val centerColor = typedArray.getColor(R.styleable.JBUIRoundBaseView_jbui_gradient_centerColor, Color.TRANSPARENT)
                val endColor = typedArray.getColor(R.styleable.JBUIRoundBaseView_jbui_gradient_endColor, Color.TRANSPARENT)
                val angle = typedArray.getInt(R.styleable.JBUIRoundBaseView_jbui_gradient_angle, 0)
                val shape = typedArray.getInt(R.styleable.JBUIRoundBaseView_jbui_gradient_shape, RECTANGLE)
                typedArray.recycle()
                RoundDrawable().apply {
                    if (gradientEnable) {
                        // Uses three gradient colors when a center color was set, else two.
                        // backgroundColor is ignored while the gradient is on.
                        setColors(if (hasCenterColor) intArrayOf(startColor, centerColor, endColor) else intArrayOf(startColor, endColor))
                        orientation = toOrientation(angle)
                    } else {
                        color = backgroundColor
                    }
                    setShape(shape)
                    this.borderWidth = borderWidth
                    setStroke(borderWidth, borderColor)
                    // Any positive per-corner radius wins over radius and turns off bounds
                    // rounding. Pairs run clockwise from top left, so unset corners stay square.
                    if (radiusTopLeft > 0 || radiusTopRight > 0 || radiusBottomLeft > 0 || radiusBottomRight > 0) {
                        cornerRadii = floatArrayOf(
                                radiusTopLeft.toFloat(), radiusTopLeft.toFloat(),
                                radiusTopRight.toFloat(), radiusTopRight.toFloat(),
                                radiusBottomRight.toFloat(), radiusBottomRight.toFloat(),
                                radiusBottomLeft.toFloat(), radiusBottomLeft.toFloat())
                        radiusAdjustBounds = false
                    } else {
                        cornerRadius = radius.toFloat()
                        // Example: radius 8 keeps 8 even when the flag is set. Only radius 0 with
                        // the flag on enables bounds rounding.
                        radiusAdjustBounds = radius <= 0 && isRadiusAdjustBounds
                    }
                }
            } catch (e: Throwable) {
                null
            }
        }

        fun toOrientation(angle: Int): Orientation {
            // Brings any angle into 0..359. For example, -90 gives 270 (TOP_BOTTOM) and 405 gives
            // 45 (BL_TR). Angles that are not a multiple of 45 fall back to LEFT_RIGHT.
            val pos = (angle % 360 + 360) % 360
            return when (pos) {
                0 -> Orientation.LEFT_RIGHT
                45 -> Orientation.BL_TR
                90 -> Orientation.BOTTOM_TOP
                135 -> Orientation.BR_TL
                180 -> Orientation.RIGHT_LEFT
                225 -> Orientation.TR_BL
                270 -> Orientation.TOP_BOTTOM
                315 -> Orientation.TL_BR
                else -> Orientation.LEFT_RIGHT
            }
        }
    }
}
