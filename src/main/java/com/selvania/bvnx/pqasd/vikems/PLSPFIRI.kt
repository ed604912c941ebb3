package com.selvania.bvnx.pqasd.vikems

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * The remarks field of the bill entry screen.
 */
class PLSPFIRI(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs)
