/*
 * Shows a full-screen splash with a three-page image banner whose selected page recolors the
 * background, plus two buttons that open LoginPhoneAndEmailActivity. initData fills the image
 * list, sizes the banner to the screen and wires its adapter, indicator and page listener. The
 * banner's paging follows the activity lifecycle: start in onStart, stop in onStop, destroy in
 * onDestroy. Both buttons finish this screen after launching the next one.
 */
package com.lorsanex.linkstarry.ui.login

import android.content.Intent
import android.graphics.Color
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.adapter.LinkBannerAdapter
import com.lorsanex.linkstarry.base.activity.BaseActivity
import com.xuexiang.xui.utils.DensityUtils
import com.xuexiang.xui.utils.StatusBarUtils
import com.youth.banner.Banner
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.listener.OnPageChangeListener

class LoginSplashActivity: BaseActivity() {

    /**
     * Drawable resource ids, one per page; their order fixes the positions 0 to 2 that
     * onPageSelected maps to background colors.
     */
    private val bannerList: MutableList<Int> = ArrayList()

    override fun getLayoutResId(): Int {
        return R.layout.activity_login_splash
    }

    override fun initData() {
        bannerList.add(R.mipmap.bg_login_splash_banner_one)
        bannerList.add(R.mipmap.bg_login_splash_banner_two)
        bannerList.add(R.mipmap.bg_login_splash_banner_three)
        // 获取屏幕宽度和高度
        val width = DensityUtils.getScreenWidth(this);
        val height = DensityUtils.getScreenHeight(this);
        // 计算宽高比
        val ratio = width.toFloat()/height.toFloat()
        val banner : Banner<Int, LinkBannerAdapter> = findViewById(R.id.banner)
        // The cast needs the banner's parent to be a FrameLayout, or it throws ClassCastException.
        val layoutParams: FrameLayout.LayoutParams = banner.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = width
        // The banner takes 72% of the screen height, truncated: 1920 gives 1382.
        layoutParams.height = (height * 0.72).toInt()
        if(ratio >= 0.56){
            layoutParams.setMargins(0,0,0,0)
        }
        // The params are assigned back so the banner is laid out again with the new size.
        banner.layoutParams = layoutParams
        banner.addBannerLifecycleObserver(this)
            .setAdapter(LinkBannerAdapter(bannerList))
            .setIndicator(RectangleIndicator(this))
            .setIndicatorNormalColor(Color.parseColor("#4CFFFFFF")) //设置指示器默认和选中的颜色
            .setIndicatorSelectedColor(Color.parseColor("#FFFFFF"))
            .setIndicatorWidth(DensityUtils.dp2px(20F), DensityUtils.dp2px(20F))
            .addOnPageChangeListener(object: OnPageChangeListener{
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                override fun onPageSelected(position: Int) {
                    // Positions beyond 2 leave the background as it is.
                    when(position){
                        0 -> {
                            findViewById<FrameLayout>(R.id.layout_background).setBackgroundColor(Color.parseColor("#006166"));
                        }
                        1 -> {
                            findViewById<FrameLayout>(R.id.layout_background).setBackgroundColor(Color.parseColor("#751528"));
                        }
                        2 -> {
                            findViewById<FrameLayout>(R.id.layout_background).setBackgroundColor(Color.parseColor("#36008C"));
                        }
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {

                }

            })

    }

    override fun initView() {
        StatusBarUtils.translucent(this, Color.TRANSPARENT);
        StatusBarUtils.setStatusBarDarkMode(this);
        findViewById<Banner<*, *>>(R.id.banner).addBannerLifecycleObserver(this)
        findViewById<AppCompatTextView>(R.id.sign_up).setOnClickListener {
            val intent = Intent(this,LoginPhoneAndEmailActivity::class.java)
            // The "type" extra tells the next screen which button was used: "0" for sign up, "1"
            // for sign in.
            intent.putExtra("type","0")
            startActivity(intent)
            // Finishing removes the splash from the back stack, so Back does not return to it.
            finish()
        }
        findViewById<AppCompatTextView>(R.id.sign_in).setOnClickListener {

            val intent = Intent(this,LoginPhoneAndEmailActivity::class.java)
            intent.putExtra("type","1")
            startActivity(intent)
            finish()
        }
    }



    override fun onDestroy() {
        super.onDestroy()
        findViewById<Banner<*, *>>(R.id.banner).destroy()
    }

    override fun onStart() {
        super.onStart()
        // Paging runs only while the activity is visible.
        findViewById<Banner<*, *>>(R.id.banner).start()
    }

    override fun onStop() {
        super.onStop()
        findViewById<Banner<*, *>>(R.id.banner).stop()
    }

    /**
     * Request errors are ignored on this screen.
     */
    override fun requestError() {

    }

}
