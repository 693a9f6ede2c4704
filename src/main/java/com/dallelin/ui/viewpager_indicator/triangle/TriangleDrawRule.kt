/*
 * Supplies a DrawRule that outlines a fixed rectangle of the constructor's width and height,
 * independent of the tab width passed in, centered on the indicator and rising from the bottom
 * edge.
 */
package com.dallelin.ui.viewpager_indicator.triangle

import android.content.Context
import android.graphics.Path

import com.dallelin.ui.viewpager_indicator.ViewPagerIndicator

class TriangleDrawRule(
    private val width: Int,
    private val height: Int
) : ViewPagerIndicator.DrawRule {

    override fun draw(context: Context, path: Path, width: Int) {
        path.moveTo(-this.width / 2f, 0f)
        path.lineTo(this.width / 2f, 0f)
        path.lineTo(this.width / 2f, -this.height.toFloat())
        path.lineTo(-this.width / 2f, -this.height.toFloat())
        path.close()
    }
}
