/*
 * Wraps ApiService endpoints in suspend functions that give callers a ResultData instead of a raw
 * ApiResponse. Most wrappers follow one path: they await the service call, then run
 * executeResponse on the returned ApiResponse inside safeApiCall. safeApiCall turns any exception
 * thrown during that handling into ResultData.Error carrying an IOException. The wrappers share a
 * lazily built service instance, which ServiceCreator creates on first use and every later call
 * reuses. The login methods and getUserInfo also pass a hook that receives the response, while
 * download and openUpdMsg skip ResultData and return what the service returns.
 */
package com.lorsanex.linkstarry.net

import com.alibaba.fastjson.JSONObject
import com.lorsanex.linkstarry.BuildConfig
import com.lorsanex.linkstarry.model.app.AgreementInfo
import com.lorsanex.linkstarry.model.app.AuthUser
import com.lorsanex.linkstarry.model.app.BalanceBillInfo
import com.lorsanex.linkstarry.model.app.BankBranch
import com.lorsanex.linkstarry.model.app.BankName
import com.lorsanex.linkstarry.model.app.BannerInfo
import com.lorsanex.linkstarry.model.app.ChargeFlowCount
import com.lorsanex.linkstarry.model.app.CountryCode
import com.lorsanex.linkstarry.model.app.CurrencyAccountInfo
import com.lorsanex.linkstarry.model.app.CurrencyConfig
import com.lorsanex.linkstarry.model.app.InsightsDaily
import com.lorsanex.linkstarry.model.app.InsightsDetailInfo
import com.lorsanex.linkstarry.model.app.InvoiceInfo
import com.lorsanex.linkstarry.model.app.LinkProvider
import com.lorsanex.linkstarry.model.app.MediaSnippetInfo
import com.lorsanex.linkstarry.model.app.NoticeReadStatus
import com.lorsanex.linkstarry.model.app.PaymentHistoryInfo
import com.lorsanex.linkstarry.model.app.PaymentInfo
import com.lorsanex.linkstarry.model.app.PaymentRegion
import com.lorsanex.linkstarry.model.app.PaymentType
import com.lorsanex.linkstarry.model.app.RegionAddress
import com.lorsanex.linkstarry.model.app.SignContract
import com.lorsanex.linkstarry.model.app.TransactionAmount
import com.lorsanex.linkstarry.model.app.TransactionList
import com.lorsanex.linkstarry.model.app.UserCategory
import com.lorsanex.linkstarry.model.app.UserInfo
import com.lorsanex.linkstarry.model.app.UserStaticInfo
import com.lorsanex.linkstarry.model.app.WithdrawCreateInfo
import com.lorsanex.linkstarry.model.app.WithdrawInfo
import com.lorsanex.linkstarry.model.app.WithdrawRate
import com.lorsanex.linkstarry.model.chat.LetterListInfo
import com.lorsanex.linkstarry.model.chat.LetterMsgInfo
import com.lorsanex.linkstarry.model.creator.LinkAnalysis
import com.lorsanex.linkstarry.model.creator.LinkPageInfo
import com.lorsanex.linkstarry.model.creator.LinkShowInfo
import com.lorsanex.linkstarry.model.creator.LinkTemplateInfo
import com.lorsanex.linkstarry.model.creator.LinkThemeInfo
import com.lorsanex.linkstarry.model.creator.PandaExternal
import com.lorsanex.linkstarry.model.creator.WithdrawFeeInfo
import com.lorsanex.linkstarry.model.request.Files
import com.lorsanex.linkstarry.model.request.LetterSendRequest
import com.lorsanex.linkstarry.model.request.OpenUpdMsgRequest
import com.lorsanex.linkstarry.model.request.SendCodeRsaRequest
import com.lorsanex.linkstarry.model.request.UserInfoRequest
import com.lorsanex.linkstarry.model.task.CampaignInfo
import com.lorsanex.linkstarry.model.ui.AppUpdate
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Being a Kotlin object, it has one instance per process, so the service fields below are shared
 * by every caller, and callers write PageRequest.method() without constructing anything.
 */
object PageRequest {
    /**
     * by lazy builds the proxy on the first read, under its default synchronized mode. Concurrent
     * first calls from different coroutines therefore get the same instance, and later reads
     * return it without calling ServiceCreator again.
     */
    val service: ApiService by lazy { ServiceCreator.create(ApiService::class.java) }
    val serviceRetry: ApiService by lazy { ServiceCreator.createRetry(ApiService::class.java) }

    /**
     * Returns call's ResultData unchanged when it completes. Only what runs inside call is
     * guarded, so the caller decides what to put inside the lambda.
     */
    suspend fun <T> safeApiCall(
        call: suspend () -> ResultData<T>,
        errorMessage: String
    ): ResultData<T> {
        // The catch takes Exception, not Throwable, so an Error such as OutOfMemoryError thrown
        // inside call still propagates to the caller instead of becoming a ResultData.
        return try {
            call()
        } catch (e: Exception) {
            // The caught exception is kept as the cause of the new IOException, so callers can
            // read e.cause to see what actually failed, while the message is whatever errorMessage
            // the wrapper passed.
            ResultData.Error(IOException(errorMessage, e))
        }
    }

    /**
     * Both hooks default to null, so plain endpoints pass only the response. T comes from the
     * ApiResponse, so for example ApiResponse<List<BankName>> yields ResultData<List<BankName>>
     * with no cast.
     */
    suspend fun <T> executeResponse(
        response: ApiResponse<T>,
        successBlock: (suspend CoroutineScope.() -> Unit)? = null,
        errorBlock: (suspend CoroutineScope.() -> Unit)? = null
    ): ResultData<T> {
        // coroutineScope gives the hooks the CoroutineScope receiver they need and suspends until
        // they and any coroutines they launch finish. A failure in such a child cancels the scope
        // and rethrows here, where the surrounding safeApiCall catches it.
        return coroutineScope {
            return@coroutineScope executeResponseBlock(
                response,
                successBlock,
                errorBlock
            )
        }
    }


    /***UserGroup***/
    // The API request is made before safeApiCall, so only the response handling is guarded
    suspend fun sendSMSRsa(request: SendCodeRsaRequest): ResultData<Any> {
        val response = service.sendSMSV2(request)
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    /**
     * target, code and codeType are all Strings forwarded in that order, so swapping two arguments
     * still compiles but sends the wrong values.
     */
    suspend fun emailCheck(
        target: String,
        code: String,
        codeType: String,
    ): ResultData<Any> {
        val response = service.emailCheck(target, code, codeType)
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    /**
     * Takes the same three arguments as userCheck below, but its payload is typed Any, so callers
     * get no typed data from it, whereas userCheck yields an Int.
     */
    suspend fun userPreCheck(
        loginId: String,
        loginType: String,
        countryCode: String,
    ): ResultData<Any> {
        val response = service.userPreCheck(loginId, loginType, countryCode)
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    /**
     * saveUserInfo receives the whole ApiResponse as the successBlock, not the unwrapped UserInfo.
     * An exception escaping that hook ends in safeApiCall's catch, so the result is an Error even
     * though the server call itself returned.
     */
    suspend fun loginOrRegister(
        bean: JSONObject
    ): ResultData<UserInfo> {
        val response = service.loginOrRegister(bean)
        return safeApiCall(
            call = { executeResponse(response, { saveUserInfo(response) }) },
            errorMessage = ""
        )
    }

    suspend fun register(
        bean: JSONObject
    ): ResultData<UserInfo> {
        // The same success hook as loginOrRegister and login, so all three entry points hand their
        // response to saveUserInfo in the same way.
        val response = service.register(bean)
        return safeApiCall(
            call = { executeResponse(response, { saveUserInfo(response) }) },
            errorMessage = ""
        )
    }

    suspend fun login(bean: JSONObject): ResultData<UserInfo> {
        val response = service.login(bean)
        return safeApiCall(
            call = { executeResponse(response, { saveUserInfo(response) }) },
            errorMessage = ""
        )
    }

    suspend fun userCheck(
        loginId: String,
        loginType: String,
        countryCode: String
    ): ResultData<Int> {
        val response = service.userCheck(loginId, loginType, countryCode)
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    /**
     * No hook is passed here, unlike the login methods, so any local cleanup after logging out is
     * up to the caller.
     */
    suspend fun loginout(): ResultData<Any> {
        val response = service.loginout()
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    suspend fun deleteUser(): ResultData<Any> {
        val response = service.deleteUser()
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    suspend fun resetPassword(
        bean: JSONObject
    ): ResultData<Any> {
        val response = service.resetPassword(bean)
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    /**
     * Sends the edit without any hook. getUserInfo is the method whose response goes to an update
     * hook, so callers wanting that hook to run call it afterwards.
     */
    suspend fun updateUserInfo(request: UserInfoRequest): ResultData<Any> {
        val response = service.userInfoUpdate(request)
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    suspend fun getUserInfo(): ResultData<UserInfo> {
        val response = service.getUserInfo()
        // updateUserInfo here is given the ApiResponse, not a UserInfoRequest. This object's
        // updateUserInfo(request) is not what runs; changing either signature can change which
        // function this call resolves to.
        return safeApiCall(
            call = { executeResponse(response, { updateUserInfo(response) }) },
            errorMessage = ""
        )
    }

    suspend fun userCategory(): ResultData<List<UserCategory>> {
        // The literal "0" is the only argument, so every call sends the identical request.
        val response = service.userCategory("0")
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    suspend fun appUpdate(): ResultData<AppUpdate> {
        // The OS type and package name are literals; the version code is the build's.
        val response = service.appUpdate(
            "1",
            "com.lorsanex.linkstarry",
            BuildConfig.VERSION_CODE
        )
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    /***Link***/
    suspend fun createLink(bean: JSONObject): ResultData<String> {
        // Unlike editLink and deleteLink, whose payloads are Any, creation yields a String
        // payload.
        val response = service.createLink(bean)
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    /**
     * The link is identified by linkId as a separate argument, so bean carries only the edited
     * fields the caller put in it.
     */
    suspend fun editLink(linkId: String, bean: JSONObject): ResultData<Any> {
        val response = service.editLink(linkId, bean)
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    suspend fun checkLinkName(code: String): ResultData<Any> {
        val response = service.checkLinkName(code)
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    suspend fun sortLink(bean: JSONObject): ResultData<Any> {
        val response = service.sortLink(bean)
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    suspend fun getLinkList(): ResultData<List<LinkShowInfo>> {
        val response = service.linkList()
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    /**
     * zone and days are forwarded without checks, so a days of 0 or a negative number reaches the
     * server as given.
     */
    suspend fun getAnalysisData(zone: String, days: Int): ResultData<LinkAnalysis> {
        val response = service.getAnalysisData(zone, days)
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    suspend fun deleteLink(linkId: String): ResultData<Any> {
        val response = service.deleteLink(linkId)
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    suspend fun linkTheme(): ResultData<List<LinkThemeInfo>> {
        val response = service.linkTheme()
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    /**
     * category may be null, and null is forwarded as is; this object applies no default.
     */
    suspend fun linkTemplate(version: String, category: String?): ResultData<List<LinkTemplateInfo>> {
        val response = service.linkTemplate(version, category)
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    /*** Task ***/

    suspend fun taskBid(id: String, bean: JSONObject): ResultData<Any> {
        val response = service.taskBid(id, bean)
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    suspend fun taskCheck(@Path("id") id: String): ResultData<Any> {
        val response = service.taskCheck(id)
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }
    /**
     * Returns a single LinkPageInfo rather than a list, and takes no argument, so every call asks
     * for the same resource.
     */
    suspend fun linkPageInfo(): ResultData<LinkPageInfo> {
        val response = service.linkPageInfo()
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    /*** Charge ***/
    suspend fun getChargeCurrency(): ResultData<List<CurrencyConfig>> {
        // getPandaRegion also yields List<CurrencyConfig>, so the type alone does not tell the two
        // results apart; callers track which call produced a list.
        val response = service.getChargeCurrency()
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    suspend fun transactionAmount(
        merchantId: String,
        days: Int?,
        currency: String?
    ): ResultData<TransactionAmount> {
        // days and currency may be null and are passed positionally after merchantId, so their
        // order must match ApiService.transactionAmount.
        val response = service.transactionAmount(
            merchantId,
            days,
            currency
        )
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    suspend fun transactionList(
        merchantId: String,
        startTime: String,
        currency: String?,
        days: Int?,
        page: Int
    ): ResultData<List<TransactionList>> {
        // Paging here takes only a page number from the caller. Unlike getChargeSalary or
        // campaignList, no page size is added, so the server decides how many rows a page holds.
        val response = service.transactionList(
            merchantId,
            startTime,
            currency,
            days,
            page
        )
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    suspend fun getCurrencyAccount(): ResultData<List<CurrencyAccountInfo>> {
        val response = service.currencyAccount()
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    /**
     * Returns the same element type as getCurrencyAccount but through service.accountList, a
     * separate endpoint.
     */
    suspend fun getAccountList(): ResultData<List<CurrencyAccountInfo>> {
        val response = service.accountList()
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    /**
     * A null status is forwarded unchanged rather than replaced with a default.
     */
    suspend fun getPaymentList(status: String?): ResultData<List<PaymentInfo>> {
        val response = service.getPaymentList(status)
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    suspend fun getPandaRegion(): ResultData<List<CurrencyConfig>> {
        val response = service.getPandaRegion()
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    suspend fun pandaExternal(): ResultData<PandaExternal> {
        val response = service.pandaExternal()
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    suspend fun linkProvider(): ResultData<List<LinkProvider>> {
        val response = service.linkProvider()
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    suspend fun getPaymentType(countryCode: String): ResultData<List<PaymentType>> {
        val response = service.getPaymentType(countryCode)
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    suspend fun getBankCardCountry(): ResultData<List<PaymentRegion>> {
        val response = service.getBankCardCountry()
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    suspend fun getBankNameList(countryCode: String): ResultData<List<BankName>> {
        val response = service.getBankNameList(countryCode)
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    suspend fun getBankBranchList(@Query("bankId") bankId: String): ResultData<MutableList<BankBranch>> {
        val response = service.getBankBranchList(bankId)
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    suspend fun getCountryCode(): ResultData<List<CountryCode>> {
        val response = service.getCountryCode()
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    /**
     * addPayment, setDefaultPayment and deletePayment return Any, so success is judged from the
     * ResultData variant, not from a payload.
     */
    suspend fun addPayment(bean: JSONObject): ResultData<Any> {
        val response = service.addPayment(bean)
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    suspend fun setDefaultPayment(id: String): ResultData<Any> {
        val response = service.setDefaultPayment(id)
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    suspend fun deletePayment(id: String): ResultData<Any> {
        val response = service.deletePayment(id)
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    /**
     * Three String arguments forwarded positionally: source currency, target currency, then target
     * country. Swapped arguments still compile.
     */
    suspend fun getWithdrawFee(
        sourceCurrency: String,
        targetCurrency: String,
        targetCountry: String
    ): ResultData<WithdrawFeeInfo> {
        val response = service.getWithdrawFee(sourceCurrency, targetCurrency, targetCountry)
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    suspend fun withdrawCreate(
        bean: JSONObject
    ): ResultData<WithdrawCreateInfo> {
        // No state is kept in this object between withdrawCreate and withdrawSubmit, so the caller
        // must carry the withdrawId needed by withdrawSubmit.
        val response = service.withdrawCreate(bean)
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    suspend fun withdrawSubmit(withdrawId: String, @Body bean: JSONObject): ResultData<WithdrawInfo> {
        val response = service.withdrawSubmit(
            withdrawId,
            bean
        )
        return safeApiCall(
            call = { executeResponse(response) }, errorMessage = ""
        )
    }

    /**
     * amount travels as a String, so no number formatting or rounding happens in this object; the
     * caller's text is sent as typed.
     */
    suspend fun withdrawRate(
        amount: String,
        sourceCurrency: String,
        targetCurrency: String,
        targetCountryCode: String
    ): ResultData<WithdrawRate> {
        val response = service.withdrawRate(
            amount,
            sourceCurrency,
            targetCurrency,
            targetCountryCode
        )
        return safeApiCall(
            call = { executeResponse(response) }, errorMessage = ""
        )
    }

    suspend fun getChargeSalary(
        page: Int
    ): ResultData<List<PaymentHistoryInfo>> {
        // The page size is fixed at 20, so getChargeSalary(2) sends page 2 with a size of 20.
        // Callers cannot change the size.
        val response = service.getChargeSalary(page, 20)
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    suspend fun getUserExternalAuth(
    ): ResultData<List<AuthUser>> {
        val response = service.getUserExternalAuth()
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    suspend fun userExternalAuth(
        bean: JSONObject
    ): ResultData<AuthUser> {
        val response = service.userExternalAuth(bean)
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    /**
     * types is a single String forwarded as is, so a caller asking about several kinds of notice
     * must build that String itself.
     */
    suspend fun noticeReadStatus(types: String): ResultData<NoticeReadStatus> {
        val response = service.noticeReadStatus(types)
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    suspend fun chargeFlowCount(startTime: String, endTime: String): ResultData<ChargeFlowCount> {
        val response = service.chargeFlowCount(startTime, endTime)
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    suspend fun chargeFlowDaily(
        startTime: String,
        endTime: String,
        type: String
    ): ResultData<MutableList<InsightsDaily>> {
        // The payload is a MutableList, unlike chargeFlowType's List, so callers may reorder or
        // extend the daily entries in place.
        val response = service.chargeFlowDaily(startTime, endTime, type)
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    suspend fun chargeFlowType(startTime: String, endTime: String): ResultData<List<InsightsDetailInfo>> {
        val response = service.chargeFlowType(startTime, endTime)
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    /**
     * Takes a startTime and a page but, like transactionList, adds no page size.
     */
    suspend fun balanceBillList(startTime: String, page: Int): ResultData<List<BalanceBillInfo>> {
        val response = service.balanceBillList(startTime, page)
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    suspend fun balanceBillDetail(statementId: String): ResultData<BalanceBillInfo> {
        val response = service.balanceBillDetail(statementId)
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    suspend fun userAccount(): ResultData<CurrencyAccountInfo> {
        val response = service.userAccount()
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    /**
     * Unlike the wrappers with a fixed 20, the caller supplies the page size, as a String.
     */
    suspend fun invoiceList(page: Int, pageSize: String): ResultData<List<InvoiceInfo>> {
        val response = service.invoiceList(page, pageSize)
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    suspend fun campaignList(
        page: Int,
        sort: Int?,
        type: String?,
        category: String?,
        country: String?,
        currency: String?,
        minPrice: Int?,
        maxPrice: Int?
    ): ResultData<List<CampaignInfo>> {
        // The fixed size 20 sits second in the positional list. All the nullable filters after it
        // are forwarded unchanged, so the order must match ApiService.campaignList exactly.
        val response = service.campaignList(
            page,
            20,
            sort,
            type,
            category,
            country,
            currency,
            minPrice,
            maxPrice
        )
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    suspend fun getMyCampaignList(status: String?, page: Int): ResultData<List<CampaignInfo>> {
        // The wrapper's (status, page) order is kept, and the fixed size 20 is appended last.
        val response = service.myCampaignList(
            status,
            page,
            20
        )
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    suspend fun campaignDetail(id: String): ResultData<CampaignInfo> {
        val response = service.campaignDetail(id)
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    suspend fun campaignApply(id: String): ResultData<Any> {
        val response = service.campaignApply(id)
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    suspend fun mediaSnippet(language: String, page: Int): ResultData<List<MediaSnippetInfo>> {
        // A fixed page size of 20 is sent after language and page.
        val response = service.mediaSnippet(language, page, 20)
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    suspend fun banner(platform: String): ResultData<List<BannerInfo>> {
        val response = service.banner(platform)
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    suspend fun getUserSign(status: String, page: Int): ResultData<List<AgreementInfo>> {
        // Same fixed page size of 20 as the other paged wrappers.
        val response = service.getUserSign(status, page, 20)
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    suspend fun getUserSignContract(bean: JSONObject): ResultData<SignContract> {
        val response = service.getUserSignContract(bean)
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    suspend fun getUserSignDetail(id: String): ResultData<AgreementInfo> {
        val response = service.getUserSignDetail(id)
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }


    suspend fun userSign(bean: JSONObject): ResultData<Any> {
        val response = service.userSign(bean)
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    suspend fun userSignMerchant(bean: JSONObject): ResultData<Any> {
        val response = service.userSignMerchant(bean)
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    /**
     * Calls service.userSignMerchantV2, a separate endpoint from userSignMerchant, although both
     * accept the same JSONObject type and return Any.
     */
    suspend fun userSignMerchantV2(bean: JSONObject): ResultData<Any> {
        val response = service.userSignMerchantV2(bean)
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    /**
     * postCode may be null and is passed as is; countryCode is required.
     */
    suspend fun paymentRegion(countryCode: String, postCode: String?): ResultData<List<RegionAddress>> {
        val response = service.paymentRegion(countryCode, postCode)
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }


    suspend fun uploadFiles(
        map: MutableMap<String, RequestBody>,
        module: String
    ): ResultData<List<Files>> {
        // The map's keys and RequestBody values go to the service unchanged, so the caller builds
        // the part names and bodies.
        val response = service.uploadFiles(
            map,
            module
        )
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    /**
     * Skips safeApiCall and executeResponse, so exceptions from the call propagate to the caller.
     * The Retrofit Response is returned whole, so the caller checks isSuccessful and reads or
     * closes the body.
     */
    suspend fun download(fileId: String): Response<ResponseBody> = service.download(fileId)

    suspend fun userStatic(): ResultData<UserStaticInfo> {
        val response = service.userStatic()
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    /**
     * The return type is whatever service.openUpdMsg returns, with no ResultData wrapping, and
     * exceptions from the call reach the caller.
     */
    suspend fun openUpdMsg(request: OpenUpdMsgRequest) =
        service.openUpdMsg(request)

    /**
     * Takes an offsetId where other lists take a page number, and forwards it with type to
     * service.letterNewsList.
     */
    suspend fun letterList(offsetId: String, type: String): ResultData<List<LetterListInfo>> {
        val response = service.letterNewsList(offsetId, type)
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    suspend fun deleteMessage(id: String): ResultData<Any> {
        val response = service.deleteMessage(id)
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

    /**
     * userId picks the conversation and offsetId is forwarded with it. One LetterMsgInfo is
     * returned, not a list.
     */
    suspend fun getUserSingleLetter(userId: String, offsetId: String): ResultData<LetterMsgInfo> {
        val response = service.userSingleLetter(userId, offsetId)
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }


    /**
     * The recipient's userId goes in as a separate argument from the request body. No hook runs,
     * so the caller handles any refresh of the message list after sending.
     */
    suspend fun sendLetter(userId: String, request: LetterSendRequest): ResultData<Any> {
        val response = service.sendLetter(userId, request)
        return safeApiCall(
            call = { executeResponse(response) },
            errorMessage = ""
        )
    }

}
