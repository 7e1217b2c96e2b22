/*
 * Lets the user pick a charge currency from a server-supplied list, save it to their profile and
 * move on to the economic home screen, or log out from the back arrow. The currency list is
 * fetched once in initData, and its first entry is preselected into the currency and
 * currencySymbol fields. Taps in the adapter overwrite those fields, and the next button sends
 * only the currency value to the server. On success the cached userInfo gets the symbol before the
 * screen hands over to EconomicHomeActivity.
 */
package com.lorsanex.linkstarry.ui.login

import android.app.NotificationManager
import android.content.Intent

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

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
import com.lorsanex.linkstarry.view.LottieLoadingButton

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class UserCurrencyActivity : BaseActivity() {

    /**
     * An empty string means nothing is chosen yet; the next button ignores taps in that state.
     */
    private var currency = ""
    /**
     * Never sent to the server; it is only written into the cached userInfo after a successful
     * update.
     */
    private var currencySymbol = ""

    private val adapter: UserCurrencyChooseAdapter by lazy {
        UserCurrencyChooseAdapter()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_user_currency
    }

    override fun initData() {
        getCurrencyList()
    }

    override fun initView() {
        findViewById<AppCompatImageView>(R.id.backIV).setOnClickListener {
            launchOnUI {
                loginout()
            }
        }
        findViewById<LottieLoadingButton>(R.id.next).setOnClickListener {
            // Covers the case where the list came back null or empty, so no item was ever
            // preselected or chosen.
            if(currency == "") return@setOnClickListener
            updateUserInfo(currency, currencySymbol)
        }
        findViewById<RecyclerView>(R.id.recyclerview_list).apply {
            layoutManager = LinearLayoutManager(this@UserCurrencyActivity)
            adapter = this@UserCurrencyActivity.adapter
        }
        // A choice only updates the local fields; nothing is saved until the next button is
        // pressed.
        adapter.setChooseListener(object : UserCurrencyChooseAdapter.ChooseListener {
            override fun choose(item: CurrencyConfig, position: Int) {
                currency = item.value
                currencySymbol = item.extendContent
            }
        })
    }

    override fun requestError() {

    }

    private fun getCurrencyList(){
        launchOnUI {
            when (val response = PageRequest.getChargeCurrency()) {
                is ResultData.Success -> {
                    var data = response.data
                    // A null list leaves the adapter untouched. An empty list is still passed to
                    // the adapter, but currency stays empty.
                    if(data != null){
                        if(data.isNotEmpty()){
                            currency = data[0].value
                            currencySymbol = data[0].extendContent
                            // Marking the first item lets the adapter show it as chosen, in step
                            // with the fields set just above.
                            data[0].select = true
                        }
                        adapter.setData(data)
                    }
                }
                is ResultData.Error -> {
                    var message = response.exception.message
                    // A missing exception message shows as an empty toast.
                    ToastUtils.show(message?:"")
                }
                else -> {}
            }
        }
    }

    private fun updateUserInfo(currency: String, currencySymbol: String) {
        launchOnUI {
            // The update request carries a single key-value pair, for example ("currency", "USD"),
            // and the symbol is left out.
            val userInfoList: MutableList<UserUpdateInfoRequest> = ArrayList()
            userInfoList.add(
                UserUpdateInfoRequest(
                    "currency", currency
                )
            )
            val userInfo = UserInfoRequest(userInfoList)
            when (val response = PageRequest.updateUserInfo(userInfo)) {
                is ResultData.Success -> {
                    // Each of the three named result branches stops the button's loading state
                    // before anything else.
                    findViewById<LottieLoadingButton>(R.id.next).stopLoading()
                    val cacheUtils: CacheUtils = CacheUtils.getInstance()
                    (cacheUtils.getObject("userInfo", UserInfo::class.java)?.apply {
                        this.chargeCurrencySymbol = currencySymbol
                        cacheUtils.putObject("userInfo", this)
                        startActivity(Intent(this@UserCurrencyActivity,
                            EconomicHomeActivity::class.java))
                        finish()
                    })
                }
                is ResultData.Error -> {
                    var message = response.exception.message
                    findViewById<LottieLoadingButton>(R.id.next).stopLoading()
                    ToastUtils.show(message?:"")
                }
                is ResultData.ErrorCode -> {
                    findViewById<LottieLoadingButton>(R.id.next).stopLoading()
                    ToastUtils.show(response.exception.message?:"")
                }
                else -> {}
            }
        }
    }

    suspend fun loginout() {
        // Runs on the main dispatcher because the body shows toasts, reads resources and starts
        // activities.
        withContext(Dispatchers.Main) {
            // With no connection, only a toast is shown; the server call, cache removal and
            // navigation are all skipped.
            if (!NetworkUtils.isNetworkConnected(BaseApp.CONTEXT)) {  //先检查网络
                ToastUtils.show(getString(R.string.network_common_toast_no_conn))
                return@withContext
            }
            // The logout result is not inspected, and the local cleanup below runs whatever it
            // returns.
            PageRequest.loginout()
            delay(200)
            //本地数据处理
            val cacheUtils: CacheUtils = CacheUtils.getInstance()
            // The cached user is removed only if it can be read back as a UserInfo.
            cacheUtils.getObject("userInfo", UserInfo::class.java)?.apply {
                cacheUtils.remove("userInfo")
            }
            //清除所有通知
            val notificationManager = applicationContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancelAll()
            // The splash screen is started first, then ActivityStack is asked to finish all the
            // activities it tracks.
            startActivity(Intent(this@UserCurrencyActivity, LoginSplashActivity::class.java))
            ActivityStack.instance.finishAll()
        }
    }

}
