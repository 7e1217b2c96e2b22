/*
 * Declares the app's Retrofit endpoints as suspend functions, grouped by user, link, task, charge,
 * payment, withdraw, content, sign, file and letter. Retrofit builds each request from the
 * annotations: @Path values fill the braces in the path, @Query values go into the URL, and @Body
 * objects are written by the Gson converter that the client installs, including fastjson
 * JSONObject maps. An HTTP error status makes a call throw HttpException instead of returning an
 * envelope. A withdrawal takes two calls in order: withdrawCreate for the withdrawId, then
 * withdrawSubmit with that id.
 */
package com.lorsanex.linkstarry.net

import com.alibaba.fastjson.JSONObject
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
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

/**
 * The server API, relative to the base URL. Every answer is the {code, msg, data} envelope except
 * download. A null @Query value is left out of the URL.
 */
interface ApiService {

    /***User***/
    @POST("user/sms/v2")
    suspend fun sendSMSV2(@Body request: SendCodeRsaRequest): ApiResponse<Any>

    /**
     * Checks code against target for the given codeType. All three values are non-null, so every
     * call puts them all in the URL.
     */
    @GET("user/email/check")
    suspend fun emailCheck(
        @Query("target") target: String,
        @Query("code") code: String,
        @Query("codeType") codeType: String
    ): ApiResponse<Any>

    /**
     * Takes the same three query values as userCheck, but its data is untyped, so callers can act
     * only on the envelope code and msg.
     */
    @GET("user/pre-check")
    suspend fun userPreCheck(
        @Query("loginId") loginId: String,
        @Query("loginType") loginType: String,
        @Query("countryCode") countryCode: String
    ): ApiResponse<Any>

    /**
     * Like register and login, it answers with a full UserInfo, token included. The caller's
     * JSONObject decides the body keys.
     */
    @POST("user/login-or-register")
    suspend fun loginOrRegister(@Body bean: JSONObject): ApiResponse<UserInfo>

    /**
     * The body keys come wholly from the caller's JSONObject; nothing in this interface fixes
     * them.
     */
    @POST("user/register")
    suspend fun register(@Body bean: JSONObject): ApiResponse<UserInfo>

    @POST("user/login")
    suspend fun login(@Body bean: JSONObject): ApiResponse<UserInfo>

    /**
     * Same parameters as userPreCheck, but here data is parsed as an Int instead of being left
     * untyped.
     */
    @GET("user/check")
    suspend fun userCheck(
        @Query("loginId") loginId: String,
        @Query("loginType") loginType: String,
        @Query("countryCode") countryCode: String
    ): ApiResponse<Int>

    /**
     * Sends no body and no query, only the POST itself.
     */
    @POST("user/logout")
    suspend fun loginout(): ApiResponse<Any>

    /**
     * Like loginout, it carries no parameters, and its data is untyped.
     */
    @POST("user/delete")
    suspend fun deleteUser(): ApiResponse<Any>

    /**
     * The caller's JSONObject supplies every field of the body.
     */
    @POST("user/password/reset")
    suspend fun resetPassword(@Body bean: JSONObject): ApiResponse<Any>

    /**
     * Sends a whole list of key and value pairs, so several fields can change in one request.
     */
    @POST("user/info/update")
    suspend fun userInfoUpdate(@Body request: UserInfoRequest): ApiResponse<Any>

    /**
     * Answers with the same UserInfo type as login and register.
     */
    @GET("user/info")
    suspend fun getUserInfo(): ApiResponse<UserInfo>

    /**
     * type picks which category set is listed; the answer is always a list, even when it holds one
     * entry.
     */
    @GET("user/category")
    suspend fun userCategory(@Query("type") type: String): ApiResponse<List<UserCategory>>

    /**
     * versionCode goes into the URL as a number, next to osType and packageName.
     */
    @GET("app/version")
    suspend fun appUpdate(
        @Query("osType") osType: String,
        @Query("packageName") packageName: String,
        @Query("versionCode") versionCode: Int
    ): ApiResponse<AppUpdate>

    /**
     * Lists every external authorisation as AuthUser, the same type that UserInfo.authUsers holds.
     */
    @GET("user/external-auth")
    suspend fun getUserExternalAuth(): ApiResponse<List<AuthUser>>

    /**
     * A POST to the same path as getUserExternalAuth; it answers with a single AuthUser, not a
     * list.
     */
    @POST("user/external-auth")
    suspend fun userExternalAuth(@Body bean: JSONObject): ApiResponse<AuthUser>

    /**
     * Takes no parameters; the answer parses into UserStaticInfo.
     */
    @GET("user/static")
    suspend fun userStatic(): ApiResponse<UserStaticInfo>

    /**
     * Takes no parameters; the whole country code list comes back in one answer.
     */
    @GET("common/country-code")
    suspend fun getCountryCode(): ApiResponse<List<CountryCode>>

    /**
     * types is sent as one string value, not as a repeated parameter.
     */
    @GET("notice/read-status")
    suspend fun noticeReadStatus(@Query("types") types: String): ApiResponse<NoticeReadStatus>

    /***Link***/
    @POST("link/create")
    suspend fun createLink(@Body bean: JSONObject): ApiResponse<String>

    /**
     * linkId fills the {linkId} segment, and the JSONObject is sent as the body.
     */
    @POST("link/{linkId}/edit")
    suspend fun editLink(@Path("linkId") linkId: String, @Body bean: JSONObject): ApiResponse<Any>

    /**
     * Sends only code. data is untyped, so the result is read from the envelope code.
     */
    @GET("link/name/check")
    suspend fun checkLinkName(@Query("code") code: String): ApiResponse<Any>

    /**
     * The whole order is sent as one JSONObject body.
     */
    @POST("link/sort")
    suspend fun sortLink(@Body bean: JSONObject): ApiResponse<Any>

    /**
     * Returns every link in one list, with no paging.
     */
    @GET("link/list")
    suspend fun linkList(): ApiResponse<List<LinkShowInfo>>

    /**
     * zone and days are both required. The answer is the summary LinkAnalysis, whose items hold
     * the single days.
     */
    @GET("link/analysis")
    suspend fun getAnalysisData(@Query("zone") zone: String, @Query("days") days: Int): ApiResponse<LinkAnalysis>

    /**
     * The id travels only in the path; there is no body.
     */
    @POST("link/{linkId}/delete")
    suspend fun deleteLink(@Path("linkId") linkId: String): ApiResponse<Any>

    /**
     * Answers with LinkThemeInfo groups, each holding its LinkTheme children.
     */
    @GET("link/theme")
    suspend fun linkTheme(): ApiResponse<List<LinkThemeInfo>>

    /**
     * version is always sent; category may be null.
     */
    @GET("link/template")
    suspend fun linkTemplate(
        @Query("version") version: String,
        @Query("category") category: String?
    ): ApiResponse<List<LinkTemplateInfo>>

    /**
     * Answers with one LinkPageInfo, not a list.
     */
    @GET("link/page")
    suspend fun linkPageInfo(): ApiResponse<LinkPageInfo>

    /**
     * Takes no parameters and lists LinkProvider entries.
     */
    @GET("link/provider")
    suspend fun linkProvider(): ApiResponse<List<LinkProvider>>

    /***Task***/
    @POST("task/{id}/bid")
    suspend fun taskBid(@Path("id") id: String, @Body bean: JSONObject): ApiResponse<Any>

    /**
     * The campaign or task id goes only in the path.
     */
    @POST("task/{id}/check")
    suspend fun taskCheck(@Path("id") id: String): ApiResponse<Any>

    /**
     * page and pageSize are required. Every filter is nullable, so a call with all filters null
     * sends only page and pageSize.
     */
    @GET("campaign/list")
    suspend fun campaignList(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("sort") sort: Int?,
        @Query("type") type: String?,
        @Query("category") category: String?,
        @Query("country") country: String?,
        @Query("currency") currency: String?,
        @Query("minPrice") minPrice: Int?,
        @Query("maxPrice") maxPrice: Int?
    ): ApiResponse<List<CampaignInfo>>

    /**
     * status is optional; page and pageSize are always sent.
     */
    @GET("campaign/mine")
    suspend fun myCampaignList(
        @Query("status") status: String?,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): ApiResponse<List<CampaignInfo>>

    /**
     * Answers with one CampaignInfo, the same type the list calls return.
     */
    @GET("campaign/{id}")
    suspend fun campaignDetail(@Path("id") id: String): ApiResponse<CampaignInfo>

    /**
     * A POST with only the path id; data is untyped.
     */
    @POST("campaign/{id}/apply")
    suspend fun campaignApply(@Path("id") id: String): ApiResponse<Any>

    /***Charge***/
    @GET("charge/currency")
    suspend fun getChargeCurrency(): ApiResponse<List<CurrencyConfig>>

    /**
     * merchantId is required, while days and currency may be null; the answer is one
     * TransactionAmount total.
     */
    @GET("charge/transaction/amount")
    suspend fun transactionAmount(
        @Query("merchantId") merchantId: String,
        @Query("days") days: Int?,
        @Query("currency") currency: String?
    ): ApiResponse<TransactionAmount>

    /**
     * merchantId, startTime and page are always sent; currency and days are optional.
     */
    @GET("charge/transaction/list")
    suspend fun transactionList(
        @Query("merchantId") merchantId: String,
        @Query("startTime") startTime: String,
        @Query("currency") currency: String?,
        @Query("days") days: Int?,
        @Query("page") page: Int
    ): ApiResponse<List<TransactionList>>

    /**
     * Answers with a list of CurrencyAccountInfo.
     */
    @GET("charge/currency-account")
    suspend fun currencyAccount(): ApiResponse<List<CurrencyAccountInfo>>

    /**
     * Same element type as currencyAccount, under a different path.
     */
    @GET("charge/account/list")
    suspend fun accountList(): ApiResponse<List<CurrencyAccountInfo>>

    /**
     * Returns one CurrencyAccountInfo, not a list as currencyAccount does.
     */
    @GET("charge/account")
    suspend fun userAccount(): ApiResponse<CurrencyAccountInfo>

    /**
     * Answers with CurrencyConfig entries, the same type as getChargeCurrency.
     */
    @GET("charge/panda-region")
    suspend fun getPandaRegion(): ApiResponse<List<CurrencyConfig>>

    /**
     * Answers with one PandaExternal that carries regionName.
     */
    @GET("charge/panda-external")
    suspend fun pandaExternal(): ApiResponse<PandaExternal>

    /**
     * Paged by page and pageSize, both required.
     */
    @GET("charge/salary")
    suspend fun getChargeSalary(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): ApiResponse<List<PaymentHistoryInfo>>

    /**
     * startTime and endTime bound the period. Both are strings in whatever form the caller built
     * them.
     */
    @GET("charge/flow/count")
    suspend fun chargeFlowCount(
        @Query("startTime") startTime: String,
        @Query("endTime") endTime: String
    ): ApiResponse<ChargeFlowCount>

    /**
     * Same period plus a required type; the list comes back typed as mutable.
     */
    @GET("charge/flow/daily")
    suspend fun chargeFlowDaily(
        @Query("startTime") startTime: String,
        @Query("endTime") endTime: String,
        @Query("type") type: String
    ): ApiResponse<MutableList<InsightsDaily>>

    /**
     * Same period parameters as chargeFlowCount; the answer is a list of InsightsDetailInfo.
     */
    @GET("charge/flow/type")
    suspend fun chargeFlowType(
        @Query("startTime") startTime: String,
        @Query("endTime") endTime: String
    ): ApiResponse<List<InsightsDetailInfo>>

    /**
     * startTime and page are sent with every page request; there is no pageSize.
     */
    @GET("balance/bill/list")
    suspend fun balanceBillList(
        @Query("startTime") startTime: String,
        @Query("page") page: Int
    ): ApiResponse<List<BalanceBillInfo>>

    /**
     * One bill, looked up by statementId.
     */
    @GET("balance/bill/detail")
    suspend fun balanceBillDetail(@Query("statementId") statementId: String): ApiResponse<BalanceBillInfo>

    /**
     * pageSize is a String here, while page is an Int.
     */
    @GET("invoice/list")
    suspend fun invoiceList(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: String
    ): ApiResponse<List<InvoiceInfo>>

    /***Payment***/
    @GET("payment/list")
    suspend fun getPaymentList(@Query("status") status: String?): ApiResponse<List<PaymentInfo>>

    /**
     * Lists the PaymentType options for one country, such as "1" for a bank account or "2" for an
     * IBAN.
     */
    @GET("payment/type")
    suspend fun getPaymentType(@Query("countryCode") countryCode: String): ApiResponse<List<PaymentType>>

    /**
     * Takes no parameters and lists PaymentRegion entries.
     */
    @GET("payment/country")
    suspend fun getBankCardCountry(): ApiResponse<List<PaymentRegion>>

    /**
     * The bank names for one countryCode.
     */
    @GET("payment/bank/list")
    suspend fun getBankNameList(@Query("countryCode") countryCode: String): ApiResponse<List<BankName>>

    /**
     * The branches for one bankId, returned as a mutable list.
     */
    @GET("payment/bank/branch/list")
    suspend fun getBankBranchList(@Query("bankId") bankId: String): ApiResponse<MutableList<BankBranch>>

    /**
     * countryCode is required; postCode may be null, in which case the request asks by country
     * alone.
     */
    @GET("payment/region")
    suspend fun paymentRegion(
        @Query("countryCode") countryCode: String,
        @Query("postCode") postCode: String?
    ): ApiResponse<List<RegionAddress>>

    /**
     * The caller's JSONObject supplies every field of the new payment.
     */
    @POST("payment/add")
    suspend fun addPayment(@Body bean: JSONObject): ApiResponse<Any>

    /**
     * The payment id goes only in the path.
     */
    @POST("payment/{id}/default")
    suspend fun setDefaultPayment(@Path("id") id: String): ApiResponse<Any>

    /**
     * The payment id goes only in the path; data is untyped.
     */
    @POST("payment/{id}/delete")
    suspend fun deletePayment(@Path("id") id: String): ApiResponse<Any>

    /***Withdraw***/
    @GET("withdraw/fee")
    suspend fun getWithdrawFee(
        @Query("sourceCurrency") sourceCurrency: String,
        @Query("targetCurrency") targetCurrency: String,
        @Query("targetCountry") targetCountry: String
    ): ApiResponse<WithdrawFeeInfo>

    /**
     * First step of a withdrawal. The answer carries the withdrawId and the invoices that the
     * submit step needs.
     */
    @POST("withdraw/create")
    suspend fun withdrawCreate(@Body bean: JSONObject): ApiResponse<WithdrawCreateInfo>

    /**
     * Second step. It takes the withdrawId that withdrawCreate returned and answers with the
     * resulting WithdrawInfo.
     */
    @POST("withdraw/{withdrawId}/submit")
    suspend fun withdrawSubmit(
        @Path("withdrawId") withdrawId: String,
        @Body bean: JSONObject
    ): ApiResponse<WithdrawInfo>

    /**
     * amount is sent as a string. The answer gives the fee and the amount received in
     * targetCurrency.
     */
    @GET("withdraw/rate")
    suspend fun withdrawRate(
        @Query("amount") amount: String,
        @Query("sourceCurrency") sourceCurrency: String,
        @Query("targetCurrency") targetCurrency: String,
        @Query("targetCountryCode") targetCountryCode: String
    ): ApiResponse<WithdrawRate>

    /***Content***/
    @GET("media/snippet")
    suspend fun mediaSnippet(
        @Query("language") language: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): ApiResponse<List<MediaSnippetInfo>>

    /**
     * platform is the only query value.
     */
    @GET("banner")
    suspend fun banner(@Query("platform") platform: String): ApiResponse<List<BannerInfo>>

    /***Sign***/
    @GET("sign/list")
    suspend fun getUserSign(
        @Query("status") status: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): ApiResponse<List<AgreementInfo>>

    /**
     * A POST despite the get prefix; it answers with a SignContract holding the content text.
     */
    @POST("sign/contract")
    suspend fun getUserSignContract(@Body bean: JSONObject): ApiResponse<SignContract>

    /**
     * One agreement, looked up by its id in the path.
     */
    @GET("sign/{id}")
    suspend fun getUserSignDetail(@Path("id") id: String): ApiResponse<AgreementInfo>

    /**
     * The JSONObject body carries all signing data; data is untyped.
     */
    @POST("sign/submit")
    suspend fun userSign(@Body bean: JSONObject): ApiResponse<Any>

    /**
     * Same body form as userSign, under the merchant path.
     */
    @POST("sign/merchant")
    suspend fun userSignMerchant(@Body bean: JSONObject): ApiResponse<Any>

    /**
     * Same JSONObject body type as userSignMerchant, under the v2 path.
     */
    @POST("sign/merchant/v2")
    suspend fun userSignMerchantV2(@Body bean: JSONObject): ApiResponse<Any>

    /***File***/
    @Multipart
    @POST("file/upload")
    suspend fun uploadFiles(
        @PartMap map: Map<String, @JvmSuppressWildcards RequestBody>,
        @Query("module") module: String
    ): ApiResponse<List<Files>>

    @Streaming
    @GET("file/{fileId}")
    suspend fun download(@Path("fileId") fileId: String): Response<ResponseBody>

    /***Letter***/
    @POST("letter/open")
    suspend fun openUpdMsg(@Body request: OpenUpdMsgRequest): ApiResponse<Any>

    /**
     * offsetId and type are both required, so even a first page sends an offsetId value.
     */
    @GET("letter/list")
    suspend fun letterNewsList(
        @Query("offsetId") offsetId: String,
        @Query("type") type: String
    ): ApiResponse<List<LetterListInfo>>

    /**
     * The letter id goes only in the path.
     */
    @POST("letter/{id}/delete")
    suspend fun deleteMessage(@Path("id") id: String): ApiResponse<Any>

    /**
     * offsetId is where the page starts. A message's msgId is where older pages start, and the
     * answer's hasMore says whether to ask again.
     */
    @GET("letter/{userId}/messages")
    suspend fun userSingleLetter(
        @Path("userId") userId: String,
        @Query("offsetId") offsetId: String
    ): ApiResponse<LetterMsgInfo>

    /**
     * The receiver's userId goes in the path; content and contentType go in the body.
     */
    @POST("letter/{userId}/send")
    suspend fun sendLetter(
        @Path("userId") userId: String,
        @Body request: LetterSendRequest
    ): ApiResponse<Any>
}
