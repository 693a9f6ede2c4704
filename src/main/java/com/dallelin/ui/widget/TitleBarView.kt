/*
 * Builds a title bar as a RelativeLayout that holds up to three single-line AppCompatTextViews: a
 * centered title, a left item and a right item. The constructor reads its settings from the
 * TitleBarView styleable into the properties below. It then creates only the children that have
 * non-blank text or, for the two sides, a drawable. Each create method sets gravity and
 * autosizing, stores the view in its field, adds it with RelativeLayout rules and hands it to
 * styleTextView, which uses that field to pick the compound-drawable slot. Later setters restyle a
 * child only if it already exists, and side clicks go to whatever listener is set when the click
 * happens.
 */
package com.dallelin.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import com.dallelin.R
import com.dallelin.common.drawable.DrawableHelper.getDrawable as loadDrawable
import com.dallelin.common.drawable.DrawableHelper.setBounds
import com.dallelin.common.drawable.DrawableHelper.tint as tintDrawable
import org.jetbrains.anko.dip
import org.jetbrains.anko.sp

/**
 * JvmOverloads generates the one-, two- and three-argument constructors that inflation and Java
 * callers use; attributes are read from attr only, since defStyleAttr is not passed to
 * obtainStyledAttributes.
 */
class TitleBarView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RelativeLayout(context, attr, defStyleAttr) {


    /**
     * title
     */
    private var titleTextColor: Int = 0
    /**
     * 事件
     */
    private var titleBarOnClickListener: OnTitleBarClickListener? = null
    /**
     * Stays false until the end of init, so titleText assignments made while reading attributes
     * only store the value and do not create the center view early.
     */
    private var initialized = false
    /**
     * Null until a title is shown; only createCenterView assigns it.
     */
    var centerView: AppCompatTextView? = null
        private set
    /**
     * 180dp converted to pixels; the center view always gets this fixed width, and its text
     * shrinks through autosizing when it does not fit.
     */
    private var centerWidth = context.dip(180f)
    private var centerHeight = ViewGroup.LayoutParams.MATCH_PARENT



    /**
     * After init, setting a title while no center view exists creates one, so a bar declared
     * without a title can gain it later; otherwise only the existing view's text changes.
     */
    var titleText: CharSequence? = null
        set(value) {
            field = value
            if (centerView == null && initialized) {
                createCenterView()
            } else {
                centerView?.text = field
            }
        }
    /**
     * Stored in pixels; createCenterView also uses it as the upper bound of the title's autosize
     * range.
     */
    var titleTextSize = 0
        set(value) {
            field = value
            centerView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, field.toFloat())
        }
    var titleTextBold = false
        set(value) {
            field = value
            centerView?.setTypeface(Typeface.DEFAULT, if (field) Typeface.BOLD else Typeface.NORMAL)
        }
    /**
     * letterSpacing exists only from API 21, so on older devices the value is stored but not
     * applied.
     */
    var titleTextLetterSpacing = 0f
        set(value) {
            field = value
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                centerView?.letterSpacing = field
            }
        }


    var leftView: AppCompatTextView? = null
        private set


    var leftText: CharSequence? = null
        set(value) {
            field = value
            leftView?.text = field
        }


    /**
     * Reassigning layoutParams, instead of only changing the object, makes the view request a new
     * layout; while no left view exists the safe cast yields null, and the stored value is used
     * when it is created.
     */
    var leftWidth = ViewGroup.LayoutParams.WRAP_CONTENT
        set(value) {
            field = value
            (leftView?.layoutParams as? RelativeLayout.LayoutParams)?.let {
                it.width = field
                leftView?.layoutParams = it
            }
        }

    /**
     * Pixel size for the left drawable's bounds, read once in init; when width plus height is 0,
     * setBounds is skipped and the drawable keeps its own bounds.
     */
    private val leftDrawableWidth: Int
    var leftHeight = ViewGroup.LayoutParams.WRAP_CONTENT
        set(value) {
            field = value
            (leftView?.layoutParams as? RelativeLayout.LayoutParams)?.let {
                it.height = field
                leftView?.layoutParams = it
            }
        }
    private val leftDrawableHeight: Int
    var leftTextSize = 0
        set(value) {
            field = value
            leftView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, field.toFloat())
        }
    var leftTextColor = 0
        set(value) {
            field = value
            leftView?.setTextColor(field)
        }
    var leftTextBold = false
        set(value) {
            field = value
            leftView?.setTypeface(Typeface.DEFAULT, if (field) Typeface.BOLD else Typeface.NORMAL)
        }
    private var leftDrawable: Drawable? = null
    /**
     * Color.WHITE, which equals -1, means "no tint" throughout: a drawable is tinted only when its
     * color differs from white.
     */
    private var leftDrawableColor: Int = 0

    /**
     * Replaces all four paddings: the left one becomes value and top, right and bottom become 0.
     */
    var leftPadding = 0
        set(value) {
            field = value
            leftView?.setPadding(value, 0, 0, 0)
        }


    var rightView: AppCompatTextView? = null
        private set
    var rightText: CharSequence? = null
        set(value) {
            field = value
            rightView?.text = field
        }
    var rightWidth = ViewGroup.LayoutParams.WRAP_CONTENT
        set(value) {
            field = value
            (rightView?.layoutParams as? RelativeLayout.LayoutParams)?.let {
                it.width = value
                rightView?.layoutParams = it
            }
        }
    var rightHeight = ViewGroup.LayoutParams.WRAP_CONTENT
        set(value) {
            field = value
            (rightView?.layoutParams as? RelativeLayout.LayoutParams)?.let {
                it.height = field
                rightView?.layoutParams = it
            }
        }
    var rightTextSize = 0
        set(value) {
            field = value
            rightView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, field.toFloat())
        }
    var rightTextColor = 0
        set(value) {
            field = value
            rightView?.setTextColor(field)
        }
    var rightTextBold = false
        set(value) {
            field = value
            rightView?.setTypeface(Typeface.DEFAULT, if (field) Typeface.BOLD else Typeface.NORMAL)
        }
    private var rightDrawable: Drawable? = null
    private val rightDrawableWidth: Int
    private val rightDrawableHeight: Int
    private var rightDrawableColor = 0;
    var rightPadding = 0

        set(value) {
            field = value
            rightView?.setPadding(0, 0, value, 0)
        }


    /**
     * These assignments go through the property setters, but no child exists yet, so they only
     * store values; the children are built at the end from the stored values.
     */
    init {
        val typedArray = context.obtainStyledAttributes(
            attr,
            R.styleable.TitleBarView
        )

        //title 配置
        titleText = typedArray.getString(R.styleable.TitleBarView_title)
        titleTextSize =
            typedArray.getDimensionPixelSize(R.styleable.TitleBarView_title_text_size, context.sp(18f))
        setTitleTextColor(
            typedArray.getColor(R.styleable.TitleBarView_title_text_color, Color.BLACK))
        titleTextBold =
            typedArray.getBoolean(R.styleable.TitleBarView_title_text_bold, false)
        titleTextLetterSpacing =
            typedArray.getFloat(R.styleable.TitleBarView_title_text_letterspacing, 0f)

        //left 配置
        leftWidth =
            typedArray.getDimensionPixelSize(R.styleable.TitleBarView_left_width, context.dip(85f))
        leftHeight =
            typedArray.getDimensionPixelSize(R.styleable.TitleBarView_left_height, ViewGroup.LayoutParams.MATCH_PARENT)
        // getDimension truncated by toInt, so 12.7px becomes 12, while the sizes read with
        // getDimensionPixelSize are rounded.
        leftPadding =
            typedArray.getDimension(R.styleable.TitleBarView_left_padding, 0f).toInt()
        leftText = typedArray.getString(R.styleable.TitleBarView_left_text)
        leftTextBold =
            typedArray.getBoolean(R.styleable.TitleBarView_left_text_bold, false)
        leftTextSize =
            typedArray.getDimensionPixelSize(R.styleable.TitleBarView_left_text_size, context.sp(14f))
        leftTextColor =
            typedArray.getColor(R.styleable.TitleBarView_left_text_color, Color.BLACK)
        // 0 is the default for an absent attribute; it is never a valid resource id, so it means
        // no drawable.
        val leftDrawableId: Int =
            typedArray.getResourceId(R.styleable.TitleBarView_left_drawable, 0)
        if (leftDrawableId != 0) {
            leftDrawable = loadDrawable(context, leftDrawableId)
        }
        leftDrawableWidth =
            typedArray.getDimension(R.styleable.TitleBarView_left_drawable_width, 0f).toInt()
        leftDrawableHeight =
            typedArray.getDimension(R.styleable.TitleBarView_left_drawable_height, 0f).toInt()
        leftDrawableColor =
            typedArray.getColor(R.styleable.TitleBarView_left_drawable_color, Color.WHITE)


        //right 配置
        rightWidth =
            typedArray.getDimensionPixelSize(R.styleable.TitleBarView_right_width, context.dip(85f))
        rightHeight =
            typedArray.getDimensionPixelSize(R.styleable.TitleBarView_right_height, ViewGroup.LayoutParams.MATCH_PARENT)
        rightPadding =
            typedArray.getDimension(R.styleable.TitleBarView_right_padding, 0f).toInt()
        rightText = typedArray.getString(R.styleable.TitleBarView_right_text)
        rightTextBold =
            typedArray.getBoolean(R.styleable.TitleBarView_right_text_bold, false)
        rightTextSize =
            typedArray.getDimensionPixelSize(R.styleable.TitleBarView_right_text_size, context.sp(14f))
        rightTextColor =
            typedArray.getColor(R.styleable.TitleBarView_right_text_color, Color.BLACK)
        val rightDrawableId: Int =
            typedArray.getResourceId(R.styleable.TitleBarView_right_drawable, 0)
        if (rightDrawableId != 0) {
            rightDrawable = loadDrawable(context, rightDrawableId)
        }
        rightDrawableWidth =
            typedArray.getDimension(R.styleable.TitleBarView_right_drawable_width, 0f).toInt()
        rightDrawableHeight =
            typedArray.getDimension(R.styleable.TitleBarView_right_drawable_height, 0f).toInt()
        rightDrawableColor =
            typedArray.getColor(R.styleable.TitleBarView_right_drawable_color, Color.WHITE)

        // The TypedArray is released here and must not be read afterwards; the children are built
        // from the fields.
        typedArray.recycle()
        // A title made only of spaces gets no center view here, though assigning titleText later
        // can still create one.
        if (titleText?.isNotBlank() == true) {
            createCenterView()
        }
        // A side item is built for text alone, for an icon alone, or for both.
        if (leftText?.isNotBlank() == true || leftDrawable != null) {
            createLeftView()
        }
        if (rightText?.isNotBlank() == true || rightDrawable != null) {
            createRightView()
        }
        // From here on, setting titleText may create the center view.
        initialized = true

    }

    /**
     * Shared base for all three children; maxLines 1 keeps each item on one line.
     */
    private fun createTextView(): AppCompatTextView {
        val textView = AppCompatTextView(context)
        textView.maxLines = 1
        return textView
    }

    @SuppressLint("RestrictedApi")
    private fun createCenterView() {
        val textView = createTextView()
        textView.gravity = Gravity.CENTER
        textView.typeface = Typeface.DEFAULT_BOLD
        // Uniform autosizing from 10sp, converted to pixels, up to titleTextSize in 1px steps; the
        // unit argument makes all three numbers pixels.
        textView.setAutoSizeTextTypeUniformWithConfiguration(
            textView.context.sp(10),
            titleTextSize,
            1,
            TypedValue.COMPLEX_UNIT_PX
        )
        // Must be set before styleTextView, whose textView != centerView check is what skips
        // drawables and pressed colors for the title.
        centerView = textView
        addViewWithRules(
            textView,
            centerWidth,
            centerHeight,
            intArrayOf(RelativeLayout.CENTER_IN_PARENT)
        )
        // centerWidth and centerHeight are passed as w and h, but the drawable branch is skipped
        // for the center view, so they are not used there.
        styleTextView(
            textView, titleText, titleTextSize,
            titleTextColor, titleTextBold, null, 0, centerWidth, centerHeight
        )
    }

    /**
     * Only stores the color while no center view exists; createCenterView applies it later through
     * styleTextView.
     */
    private fun setTitleTextColor(i: Int) {
        titleTextColor = i
        centerView?.setTextColor(titleTextColor)
    }

    /**
     * 设置右侧图标
     */
    fun setRightDrawable(drawable: Drawable?,
                         @ColorInt color: Int = -1, w: Int = rightDrawableWidth,
                         h: Int = rightDrawableHeight
    ) {
        // A null drawable changes nothing. The default color -1 is Color.WHITE, so by default the
        // drawable is not tinted and the stored color stays; any other color is stored and
        // applied.
        drawable?.let {
            rightDrawable = it
            if (color != Color.WHITE) {
                rightDrawableColor = color;
                rightDrawable = tintDrawable(rightDrawable, rightDrawableColor)
            }
            // Without a right view, createRightView builds one using the stored rightDrawableWidth
            // and rightDrawableHeight rather than w and h, and styleTextView tints again with the
            // stored color.
            if (rightView == null) {
                createRightView()
            } else {
                // Bounds change only when w plus h is nonzero; with the defaults, a bar whose
                // drawable size attributes were absent passes 0 and 0 and keeps the drawable's own
                // bounds.
                if (w + h != 0) {
                    setBounds(rightDrawable, w, h)
                }
                rightView?.setCompoundDrawables(null, null, rightDrawable, null)
            }
        }
    }

    /**
     * 设置右侧图标颜色
     */
    fun setRightDrawableColor(color: Int) {
        // White leaves the stored color unchanged, but an existing drawable is still re-tinted
        // with whatever color is stored.
        if (color != Color.WHITE) {
            rightDrawableColor = color;
        }
        rightDrawable?.let {
            rightDrawable = tintDrawable(it, rightDrawableColor)
            rightView?.setCompoundDrawables(null, null, rightDrawable, null)
        }
    }
    /**
     * 设置左侧图标颜色
     */
    fun setLeftDrawableColor(color: Int) {
        if (color != Color.WHITE) {
            leftDrawableColor = color;
        }
        leftDrawable?.let {
            leftDrawable = tintDrawable(it, leftDrawableColor)
            leftView?.setCompoundDrawables(leftDrawable, null, null, null)
        }
    }
    /**
     * 设置左侧图标
     */
    fun setLeftDrawable(
        drawable: Drawable?,
        @ColorInt color: Int, w: Int, h: Int
    ) {
        // Same flow as setRightDrawable for the left slot, except every argument must be given;
        // white still means no tint.
        drawable?.let {
            leftDrawable = it
            if (color != Color.WHITE) {
                leftDrawableColor = color;
                leftDrawable = tintDrawable(leftDrawable, leftDrawableColor)
            }
            if (leftView == null) {
                createLeftView()
            } else {
                if (w + h != 0) {
                    setBounds(leftDrawable, w, h)
                }
                leftView?.setCompoundDrawables(leftDrawable, null, null, null)
            }
        }
    }
    /**
     * 设置bar事件监听
     */
    fun setTitleBarOnClickListener(clickListener: OnTitleBarClickListener?) {
        // The side views' click lambdas read this field at click time, so it can be set or
        // replaced after they exist; null makes clicks do nothing.
        titleBarOnClickListener = clickListener
    }

    @SuppressLint("RestrictedApi")
    private fun createRightView() {
        val textView = createTextView()
        textView.gravity = Gravity.END or Gravity.CENTER

        textView.setPadding(0, 0, rightPadding, 0)
        // Side items autosize between 10sp and 18sp, whatever rightTextSize holds.
        textView.setAutoSizeTextTypeUniformWithConfiguration(
            10,
            18,
            1,
            TypedValue.COMPLEX_UNIT_SP
        )
        textView.setOnClickListener { titleBarOnClickListener?.rightClick() }
        rightView = textView
        // ALIGN_PARENT_RIGHT pins the item to the right edge and CENTER_VERTICAL centers it within
        // the bar's height.
        addViewWithRules(
            textView,
            rightWidth,
            rightHeight,
            intArrayOf(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL)
        )
        // rightView is already assigned, so styleTextView puts the drawable in the right-hand
        // slot.
        styleTextView(textView, rightText,
            rightTextSize, rightTextColor, rightTextBold, rightDrawable,
            rightDrawableColor, rightDrawableWidth, rightDrawableHeight)
    }


    @SuppressLint("RestrictedApi")
    private fun createLeftView() {
        val textView = createTextView()
        textView.gravity = Gravity.START or Gravity.CENTER
        textView.setPadding(leftPadding, 0, 0, 0)
        textView.setAutoSizeTextTypeUniformWithConfiguration(
            10,
            18,
            1,
            TypedValue.COMPLEX_UNIT_SP
        )
        // Same lookup-at-click pattern as the right item, calling leftClick.
        textView.setOnClickListener { titleBarOnClickListener?.leftClick() }
        leftView = textView
        addViewWithRules(
            textView,
            leftWidth, leftHeight,
            intArrayOf(ALIGN_PARENT_LEFT, CENTER_VERTICAL)
        )
        // leftView is already assigned, so the drawable lands in the left-hand slot.
        styleTextView(textView, leftText, leftTextSize, leftTextColor, leftTextBold, leftDrawable,
            leftDrawableColor, leftDrawableWidth, leftDrawableHeight)
    }

    /**
     * Applies text, pixel size, color and bold or normal style on top of the view's current
     * typeface. For side views it also places the drawable in the slot chosen by comparing
     * textView with leftView and rightView, which is why callers assign those fields first.
     */
    private fun styleTextView(
        textView: TextView,
        text: CharSequence?,
        textSize: Int,
        textColor: Int,
        textBold: Boolean,
        drawable:Drawable?,
        drawableColor: Int,
        w: Int, h: Int
    ) {
        textView.text = text
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        textView.setTextColor(textColor)
        textView.setTypeface(textView.typeface, if (textBold) Typeface.BOLD else Typeface.NORMAL)
        if (textView != centerView) {
            drawable?.let {
                if (w + h != 0) {
                    setBounds(it, w, h)
                }
                // Tints with the given color unless it is white, in which case the drawable is
                // placed as it is.
                if (drawableColor != Color.WHITE) {
                    if (textView == leftView) {
                        textView.setCompoundDrawables(tintDrawable(it, drawableColor), null, null, null)
                    } else if (textView == rightView) {
                        textView.setCompoundDrawables(null, null, tintDrawable(it, drawableColor), null)
                    }
                } else if(textView == leftView) {
                    textView.setCompoundDrawables(it, null, null, null)
                } else if(textView == rightView ){
                    textView.setCompoundDrawables(null, null, it, null)
                }
            }
            // An icon-only item gets a ripple background as press feedback; an item with text
            // instead fades its text color while pressed.
            if (text.isNullOrBlank()) {
                textView.setBackgroundResource(R.drawable.ui_bg_ripple_circle)
            } else {
                // The first matching state set wins, so a pressed item shows the faded color even
                // though it is also enabled; the empty set at the end matches any state, so a
                // disabled item keeps textColor.
                textView.setTextColor(
                    ColorStateList(
                        arrayOf(
                            intArrayOf(android.R.attr.state_pressed),
                            intArrayOf(android.R.attr.state_enabled),
                            intArrayOf(
                                android.R.attr.state_focused,
                                android.R.attr.state_pressed
                            ),
                            intArrayOf()
                        ), intArrayOf(
                            applyAlpha(textColor),
                            textColor,
                            applyAlpha(textColor),
                            textColor
                        )
                    )
                )
            }
        }
    }

    /**
     * -1 is RelativeLayout.TRUE, so each verb is added as a boolean rule such as CENTER_IN_PARENT.
     */
    private fun addViewWithRules(view: TextView, width: Int, height: Int, rules: IntArray) {
        val layoutParams = RelativeLayout.LayoutParams(width, height)
        rules.forEach {
            layoutParams.addRule(it, -1)
        }
        addView(view, layoutParams)
    }

    /**
     * 用指定透明度替换颜色的 alpha 通道
     */
    private fun applyAlpha(color: Int, pressedAlpha: Float = 0.1f): Int {
        // With the default 0.1: 0.1 * 255 = 25.5, truncated to 25 (0x19), so black 0xFF000000
        // becomes 0x19000000. The alpha is clamped to 0..255 and the RGB is masked to the low 24
        // bits, so adding the shifted alpha gives the same result as a bitwise or.
        val pressed = maxOf(0, (pressedAlpha * 0xFF).toInt())
        return (minOf(0xFF, pressed) shl 24) + (color and 0x00FFFFFF)
    }

    /**
     * leftClick has no body, so every implementation must provide it, while rightClick does
     * nothing unless overridden.
     */
    interface OnTitleBarClickListener {
        abstract fun leftClick()
        fun rightClick() {}

    }


    companion object
}
