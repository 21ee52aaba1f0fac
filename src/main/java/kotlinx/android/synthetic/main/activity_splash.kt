package kotlinx.android.synthetic.main.activity_splash

import android.app.Activity
import android.widget.FrameLayout
import cn.net.mideza.jinbao.R
import com.airbnb.lottie.LottieAnimationView

/** Views of layout activity_splash, in place of the Kotlin Android Extensions plugin. */
val Activity.lottie_splash: LottieAnimationView get() = findViewById(R.id.lottie_splash)
val Activity.fl_ad: FrameLayout get() = findViewById(R.id.fl_ad)
