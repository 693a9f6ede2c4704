/*
 * Fee range and current choice; the bounds default to FEE.MAX and FEE.MIN values, and the current
 * value defaults to 0.
 */
package com.mw.mars.marswallet.core.entities

import com.mw.mars.marswallet.core.helpers.FEE
import java.io.Serializable

class TransFeeInfo(var maxValue:Int = FEE.MAX.value,
                   var minValue:Int = FEE.MIN.value,
                   var curValue:Int = 0):Serializable
