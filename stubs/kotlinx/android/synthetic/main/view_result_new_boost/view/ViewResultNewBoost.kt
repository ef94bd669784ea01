// Stand-in for the synthetic view properties that Kotlin Android Extensions (kotlinx.android.synthetic,
// gone from Kotlin) made for layout view_result_new_boost: each reads its view by id.
package kotlinx.android.synthetic.main.view_result_new_boost.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lorvaria.cleaner.R
import com.lorvaria.cleaner.junkclean.view.CleanCompleteLogoView

val View.tv_tip_video: TextView get() = findViewById(R.id.tv_tip_video)

val View.iv_complete_logo: CleanCompleteLogoView get() = findViewById(R.id.iv_complete_logo)

val View.layout_result_complete: LinearLayout get() = findViewById(R.id.layout_result_complete)

val View.tv_result_memory_complete: TextView get() = findViewById(R.id.tv_result_memory_complete)
