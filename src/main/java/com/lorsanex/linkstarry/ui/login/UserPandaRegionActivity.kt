/*
 * Lets a logged-in user pick a region from a server-supplied list before reaching the economic
 * home screen. initData loads the list into the adapter and marks the cached default region. The
 * loader and the row listener both write pandaRegion, and the Next button sends that value to the
 * server. A successful update writes the choice into the cached userInfo, sets needPandaRegion to
 * "0" and replaces this screen with EconomicHomeActivity, while the back arrow logs out instead.
 */
package com.lorsanex.linkstarry.ui.login

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorsanex.linkstarry.BaseApp
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.adapter.UserCurrencyChooseAdapter
import com.lorsanex.linkstarry.base.activity.ActivityStack
import com.lorsanex.linkstarry.base.activity.BaseActivity
import com.lorsanex.linkstarry.model.app.CurrencyConfig
import com.lorsanex.linkstarry.model.app.UserInfo
import com.lorsanex.linkstarry.model.request.UserInfoRequest
import com.lorsanex.linkstarry.model.request.UserUpdateInfoRequest
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.ui.economic.EconomicHomeActivity
import com.lorsanex.linkstarry.utils.CacheUtils
import com.lorsanex.linkstarry.utils.NetworkUtils
import com.lorsanex.linkstarry.utils.ToastUtils
import com.xuexiang.xui.utils.KeyboardUtils
import kotlinx.android.synthetic.main.activity_user_currency.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class UserPandaRegionActivity:BaseActivity() {
    /**
     * An empty string means nothing is chosen yet, and Next ignores taps until the loader or a row
     * tap fills it in.
     */
    private var pandaRegion = ""
    /**
     * The same lazy instance is attached to the list in initView and later filled by
     * getPandaRegionList.
     */
    private val adapter: UserCurrencyChooseAdapter by lazy { UserCurrencyChooseAdapter() }

    override fun getLayoutResId(): Int {
        return R.layout.activity_user_currency
    }

    override fun initData() {
        getPandaRegionList()
    }

    override fun initView() {
        KeyboardUtils.hideSoftInput(tv_title)
        tv_title.text = getString(R.string.link_login_panda_region_select_title)
        tv_desc.text = getString(R.string.link_login_panda_region_select_desc)
        tv_title.textSize = 18f

        // Going back from this step logs the user out
        backIV.setOnClickListener {
            launchOnUI {
               loginout()
            }
        }

        next.setOnClickListener {
            // Sends only when a region is set, so a tap before the list loads does nothing.
            if (pandaRegion != ""){
                updateUserInfo(pandaRegion)
            }
        }

        recyclerview_list.layoutManager = LinearLayoutManager(this)
        recyclerview_list.adapter = adapter
        adapter.setChooseListener(object : UserCurrencyChooseAdapter.ChooseListener {
            override fun choose(item: CurrencyConfig, position: Int) {
                // A row tap overrides both the preselected first row and the cached default.
                pandaRegion = item.value
            }
        })
    }

    override fun requestError() {

    }

    private fun getPandaRegionList(){
        launchOnUI {
            val result = PageRequest.getPandaRegion()
            if (result is ResultData.Success) {
                val configs = result.data
                if (configs!=null && configs.isNotEmpty()) {
                    // Preselect the first region so Next works even if the user never taps a row;
                    // the cached default region, when a row matches it, takes its place. A tap
                    // replaces it through the choose listener.
                    pandaRegion = configs[0].value
                    var userInfo = CacheUtils.getInstance().getObject("userInfo", UserInfo::class.java)
                    if (userInfo !=null) {
                        for (i in configs.indices) {
                            // Every row is flagged isPanda before the list reaches the adapter.
                            configs[i].isPanda = true
                            // Example: with rows A, B, C and cached default B, pandaRegion starts
                            // as A, then becomes B, and row B gets isSelect; with no match it
                            // stays A and no row is selected.
                            if (configs[i].value == userInfo.defaultPandaRegion) {
                                configs[i].isSelect = true
                                pandaRegion = configs[i].value
                            }
                        }
                        // Rows are handed to the adapter only inside the cached-userInfo branch.
                        adapter.setData(configs)
                    }
                }

            } else if (result is ResultData.Error) {
                // A null exception message shows an empty toast.
                ToastUtils.showLong(result.exception.message ?: "")
            }
        }
    }

    private fun updateUserInfo(region: String) {
        launchOnUI {
            // The request carries a list of field updates; here it holds one, the "pandaRegion"
            // field.
            val list = mutableListOf<UserUpdateInfoRequest>()
            val update = UserUpdateInfoRequest("pandaRegion", region)
            list.add(update)
            val requestParam = UserInfoRequest(list)
            val result = PageRequest.updateUserInfo(requestParam)
            if (result is ResultData.Success) {
                // Each result branch stops the Next button's loading state so it can be pressed
                // again.
                next.stopLoading()
                val userInfo = CacheUtils.getInstance().getObject("userInfo", UserInfo::class.java)
                if (userInfo !=null) {
                    userInfo.defaultPandaRegion = region
                    // The cache is rewritten so later reads see the new region with
                    // needPandaRegion set to "0".
                    userInfo.needPandaRegion = "0"
                    CacheUtils.getInstance().putObject(
                        "userInfo",
                        userInfo
                    )

                    // Navigation happens only when a cached userInfo exists; otherwise the screen
                    // stays open after a successful update.
                    startActivity(Intent(this@UserPandaRegionActivity,EconomicHomeActivity::class.java))
                    finish()
                }
            } else if (result is ResultData.Error) {
                val message = result.exception.message
                next.stopLoading()
                ToastUtils.showLong(message ?: "")
            } else if (result is ResultData.ErrorCode) {
                next.stopLoading()
                ToastUtils.showLong(result.exception.message ?: "")
            }
        }
    }
    /**
     * Runs its body on the main dispatcher so the toast, notification and activity calls happen on
     * the UI thread.
     */
    suspend fun loginout() {
        withContext(Dispatchers.Main) {
            if (!NetworkUtils.isNetworkConnected(BaseApp.CONTEXT)) {
                ToastUtils.show(getString(R.string.network_common_toast_no_conn))
                // When offline, it returns before the logout request, so the cache and the screen
                // stay as they are.
                return@withContext
            }
            PageRequest.loginout()
            // Waits 200 ms after the logout call before clearing local state.
            delay(200)

            if (CacheUtils.getInstance().getObject("userInfo", UserInfo::class.java) != null) {
                CacheUtils.getInstance().remove("userInfo")
            }
            val mNotificationManager = applicationContext.getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager
            // Clears every notification this app has posted.
            mNotificationManager.cancelAll()

            val intent = Intent(this@UserPandaRegionActivity, LoginSplashActivity::class.java)
            startActivity(intent)
            // The splash is started before the tracked activities are finished.
            ActivityStack.instance.finishAll()
        }
    }
}
