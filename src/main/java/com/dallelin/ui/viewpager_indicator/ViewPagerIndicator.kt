/*
 * Shows a horizontally scrollable row of text tabs linked to a ViewPager, and draws a pluggable
 * indicator under the current tab. setTitles builds one TextView per title inside a single
 * LinearLayout. setupWithViewPager registers a page listener: scroll callbacks move the indicator
 * center, record the current tab index and scroll the strip, while selection callbacks restyle the
 * tab text. dispatchDraw asks the DrawRule to fill a path around the origin, then paints it moved
 * to the indicator center on the bottom edge. setTitles has to run before pager callbacks arrive,
 * because those callbacks read the tabs it creates.
 */
package com.dallelin.ui.viewpager_indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.viewpager.widget.ViewPager

import ui.widget.indicator.R

/**
 * 带下划线的ViewPagerIndicator
 */
class ViewPagerIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {
    /**
     * Kept so that a tab click can change the pager's current item; it stays null until
     * setupWithViewPager runs.
     */
    private var pager: ViewPager? = null
    /**
     * Optional outside listener that receives every pager callback, after the indicator has
     * handled its own part.
     */
    private var pageChangeListener: PageChangeListener? = null

    // 指示器中心的横坐标
    private var mIndicatorX = 0

    // 当前位置
    private var mCurrById = 0
    private val mPaint = Paint()// 画笔
    /**
     * Rebuilt on every draw: reset, then filled by the DrawRule in coordinates relative to the
     * indicator center on the bottom edge.
     */
    private var mPath = Path()

    // 整个Linearlayout
    private var linearLayout = LinearLayout(context)

    // 可见Tab的数量
    private var visibleTabCount: Int = 0
    /**
     * Horizontal padding in pixels, applied to both sides of every tab.
     */
    private var itemPadding: Int = 0
    private var textColorNormal: Int = 0
    private var textColorHighlight: Int = 0
    /**
     * Pixel sizes read with getDimension, so the default when the attribute is missing is 18 px,
     * not 18 sp.
     */
    private var textSizeNormal: Int = 0
    private var textSizeHighlight: Int = 0
    private var textStyleBold: Boolean = false

    init {
        isHorizontalScrollBarEnabled = false

        //获得自定义属性
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator)
        // Zero or less leaves tabs at wrap-content width; a positive count splits the screen width
        // evenly, as done in setTitles.
        visibleTabCount = typedArray.getInt(R.styleable.ViewPagerIndicator_visible_tab_count, 0)
        itemPadding = typedArray.getDimension(R.styleable.ViewPagerIndicator_item_padding, 0f).toInt()
        val lineColor = typedArray.getColor(R.styleable.ViewPagerIndicator_paint_color, 0xFF000000.toInt())
        textColorNormal = typedArray.getColor(R.styleable.ViewPagerIndicator_text_color_normal, ContextCompat.getColor(context, R.color.color_tab_text_normal))
        textColorHighlight = typedArray.getColor(R.styleable.ViewPagerIndicator_text_color_highlight, 0xFF000000.toInt())
        textSizeNormal = typedArray.getDimension(R.styleable.ViewPagerIndicator_text_size_normal, 18f).toInt()
        textSizeHighlight = typedArray.getDimension(R.styleable.ViewPagerIndicator_text_size_highlight, 18f).toInt()
        textStyleBold = typedArray.getBoolean(R.styleable.ViewPagerIndicator_bold, false)

        // 设置画笔抗锯齿
        mPaint.isAntiAlias = true
        mPaint.color = lineColor
        // 设置角落的样式
        mPaint.pathEffect = CornerPathEffect(3f)

        //最后回收TypedArray
        typedArray.recycle()
    }

    /**
     * 点击Tab时执行事件
     */
    private fun setOnItemClickEvent(i: Int) {
        // Has no effect before setupWithViewPager because pager is still null; otherwise the page
        // listener then restyles the tabs and moves the indicator.
        pager?.currentItem = i
    }

    /**
     * Highlights the tab at index id and resets all others. Indices match pager positions because
     * setTitles adds one TextView per title, in order. Bold is applied and removed only when the
     * bold attribute is set, using both the bold typeface and fake bold on the text paint.
     */
    private fun setTextColor(id: Int) {
        val count = linearLayout.childCount
        for (i in 0 until count) {
            val view: View = linearLayout.getChildAt(i)
            if (view !is TextView) continue

            if (i == id) {
                view.setTextColor(textColorHighlight)// 改变颜色
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeHighlight.toFloat())// 使字体放大

                // 设置粗体
                if (textStyleBold) {
                    // 将字体设置粗体
                    view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                    val tp = view.getPaint()
                    tp.setFakeBoldText(true)
                }
            } else {
                view.setTextColor(textColorNormal)// 改变颜色
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal.toFloat())// 恢复字体大小

                // 设置恢复正常
                if (textStyleBold) {
                    // 将字体设置正常
                    view.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                    val tp = view.getPaint()
                    tp.setFakeBoldText(false)
                }
            }
        }
    }

    /**
     * 先在底部绘制指示器，再绘制子View
     */
    override fun dispatchDraw(canvas: Canvas) {
        // Clearing first stops shapes from earlier frames from piling up; with no DrawRule the
        // path stays empty and nothing is painted.
        mPath.reset()

        drawRule?.run {
            // During a scroll mCurrById is the left-hand page, so the rule gets that tab's width;
            // an index with no tab skips the rule.
            val child = linearLayout.getChildAt(mCurrById) ?: return@run
            draw(context, mPath, child.width)
        }

        canvas.save()
        // Moves the origin to the indicator center on the bottom edge, so rules draw upward using
        // negative y values.
        canvas.translate(mIndicatorX.toFloat(), height.toFloat())
        canvas.drawPath(mPath, mPaint)
        canvas.restore()

        // Drawing the children after the path keeps the tab text on top of the indicator.
        super.dispatchDraw(canvas)
    }

    interface DrawRule {
        /**
         * Must add its shape to path around x = 0, with y = 0 as the bottom edge; width is the
         * current tab's width in pixels.
         */
        fun draw(context: Context, path: Path, width: Int)
    }

    private var drawRule: DrawRule? = null

    fun setOnDrawRuleListener(listener: DrawRule) {
        this.drawRule = listener
    }

    interface PageChangeListener {
        /**
         * Called when the scroll state changes.
         *
         * @param state The new scroll state.
         * @see ViewPager.SCROLL_STATE_IDLE
         *
         * @see ViewPager.SCROLL_STATE_DRAGGING
         *
         * @see ViewPager.SCROLL_STATE_SETTLING
         */
        fun onPageScrollStateChanged(state: Int)

        /**
         * This method will be invoked when the current page is scrolled, either as part
         * of a programmatically initiated smooth scroll or a user initiated touch scroll.
         *
         * @param position             Position index of the first page currently being displayed.
         * Page position+1 will be visible if positionOffset is nonzero.
         * @param positionOffset       Value from [0, 1) indicating the offset from the page at position.
         * @param positionOffsetPixels Value in pixels indicating the offset from position.
         */
        fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)

        /**
         * This method will be invoked when a new page becomes selected. Animation is not
         * necessarily complete.
         *
         * @param position Position index of the new selected page.
         */
        fun onPageSelected(position: Int)
    }

    fun setOnPageChangeListener(listener: PageChangeListener) {
        this.pageChangeListener = listener
    }

    /**
     * 设置滚动偏移量
     */
    private fun moveIndicator(position: Int, positionOffset: Float) {
        // Assumes a tab exists at position. Example: a tab at left 0 with width 100 has center 50,
        // and the next tab at left 100 with width 200 has center 200; with offset 0.25 the
        // indicator lands at 0.25 * 200 + 0.75 * 50 = 87.
        val child = linearLayout.getChildAt(position)
        // 当前Tab的中心位置
        mIndicatorX = child.left + child.width / 2

        // 不是最后一个Tab时，按偏移比例向下一个Tab的中心插值
        if (positionOffset > 0 && position < linearLayout.getChildCount() - 1) {
            val child2 = linearLayout.getChildAt(position + 1)
            mIndicatorX = ((child2.left + child2.width / 2) * positionOffset + (1 - positionOffset) * mIndicatorX).toInt()
        }

        // 重绘
        invalidate()
    }

    /**
     * 设置Titiles
     */
    fun setTitles(titles: List<CharSequence>) {
        // A HorizontalScrollView may host only one direct child, so the old LinearLayout is
        // detached here and added again at the end.
        this.removeAllViews()
        linearLayout.removeAllViews()

        var tabWidth = 0

        /*
         * 获取屏幕宽度
         */
        val wm = context.applicationContext.resources.displayMetrics
        val screenWidth = wm.widthPixels

        // 更新tabWidth
        if (visibleTabCount > 0) {
            // Example: a screen 1080 px wide with visible_tab_count 4 gives each tab 270 px,
            // whatever this view's own width is.
            tabWidth = screenWidth / visibleTabCount
        }

        linearLayout.orientation = LinearLayout.HORIZONTAL // 水平

        for (i in titles.indices) {
            val title = titles[i]

            // 创建一个TextView
            val tv = TextView(getContext())
            val layoutParams =
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            if (visibleTabCount > 0) {
                layoutParams.width = tabWidth
            }

            tv.setPadding(itemPadding, 0, itemPadding, 0)
            tv.text = title
            tv.gravity = Gravity.CENTER
            // Tabs start at 16 sp; the configured normal and highlight sizes apply only once
            // setTextColor runs.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            tv.setTextColor(textColorNormal)
            tv.layoutParams = layoutParams
            val i1 = i
            tv.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View) {
                    // A click only changes the pager; the text and the indicator update through
                    // the page listener callbacks.
                    setOnItemClickEvent(i1)
                }
            })

            linearLayout.addView(tv)
        }

        this.addView(linearLayout)
    }

    /**
     * 设置关联的ViewPager
     *
     * @param viewPager 关联的ViewPager
     * @param position 初始选中的位置
     */
    fun setupWithViewPager(viewPager: ViewPager, position: Int) {
        this.pager = viewPager
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                pageChangeListener?.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Stored so that dispatchDraw passes the left-hand tab's width to the DrawRule.
                mCurrById = position

                moveIndicator(position, positionOffset)

                val currentView = linearLayout.getChildAt(position)
                val nextPosition = position + 1
                val nextView: View? =
                    if (nextPosition < linearLayout.getChildCount()) linearLayout.getChildAt(position + 1) else null
                val currentWidth = currentView.width
                val nextWidth = if (nextView != null) nextView.width else 0

                // 滚动from center of the tab to the center of the tab
                val scrollX_first = currentView.left + currentWidth / 2 - getWidth() / 2
                val offset = ((currentWidth + nextWidth) * 0.5f * positionOffset).toInt()

                // In right-to-left layouts the next tab lies to the left, so the offset is
                // subtracted.
                if (ViewCompat.getLayoutDirection(this@ViewPagerIndicator) == View.LAYOUT_DIRECTION_LTR) {
                    scrollTo(scrollX_first + offset, 0)
                } else {
                    // Assume right to left
                    scrollTo(scrollX_first - offset, 0)
                }
                pageChangeListener?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                setTextColor(position)
                pageChangeListener?.onPageSelected(position)
            }
        })
        // The listener is added before this call, so a changed item reports onPageSelected. The
        // direct setTextColor call also styles the tabs when no selection callback fires, as when
        // the item is already current.
        viewPager.setCurrentItem(position)
        setTextColor(position)
    }


}
