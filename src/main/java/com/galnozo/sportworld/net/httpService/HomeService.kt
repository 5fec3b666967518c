/*
 * Declares the Retrofit endpoint contract for the app's account, wallet, transfer, configuration,
 * node and team calls, plus two third-party lookups. HttpEngine.createServices turns it into a
 * client, and each call returns an RxJava Observable for callers to subscribe to. Relative paths
 * resolve against the base URL of the instance that creates the client. getCityName and getWeather
 * carry absolute URLs and so bypass that base. Most results come wrapped in BaseResponse. The AMap
 * reply comes in BaseGDResponse and the Juhe reply in BaseJuheResponse, which GDSub and JuHeSub
 * cast to and check.
 */
package com.galnozo.sportworld.net.httpService

import com.galnozo.sportworld.bean.BaseGDResponse
import com.galnozo.sportworld.bean.BaseJuheResponse
import com.galnozo.sportworld.bean.BaseResponse
import com.galnozo.sportworld.bean.DefaultDataBean
import com.galnozo.sportworld.bean.DotInfoBean
import com.galnozo.sportworld.bean.GDCityBean
import com.galnozo.sportworld.bean.HelpBean
import com.galnozo.sportworld.bean.ImageUploadBean
import com.galnozo.sportworld.bean.ImageVerifyBean
import com.galnozo.sportworld.bean.LoginBeans
import com.galnozo.sportworld.bean.NoticeBean
import com.galnozo.sportworld.bean.PreTransferBean
import com.galnozo.sportworld.bean.QueryResultBean
import com.galnozo.sportworld.bean.TeamListBean
import com.galnozo.sportworld.bean.VersionBean
import com.galnozo.sportworld.bean.WalletAmountBean
import com.galnozo.sportworld.bean.WalletRecordBean
import com.galnozo.sportworld.bean.WalletRecordHeadBean
import com.galnozo.sportworld.bean.WeatherBean

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap
import retrofit2.http.QueryMap

/**
 * Most methods take a RequestBody the caller has already built, and the static Content-Type header
 * marks it as JSON. The caller must therefore serialize the parameters itself, because the
 * interface does no field mapping. Methods with no parameter, such as getWallet and getUserInfo,
 * post an empty body. imageIdentity and imageUpload send a multipart form whose parts come from
 * the map keys. The two lookup methods send their map as URL query parameters.
 */
interface HomeService {

    /**
     * Posts the caller's JSON body to tcuser/register and types the BaseResponse payload as
     * String, as the code-sending, transfer and password calls also do; unlike login, a successful
     * register yields no LoginBeans.
     */
    @POST("tcuser/register")
    @Headers("Content-Type:application/json")
    fun register(@Body body: RequestBody): Observable<BaseResponse<String>>

    /**
     * Posts the caller's JSON body to tcuser/login and returns LoginBeans, the same payload type
     * getUserInfo returns, so one handler can process both replies; login sits under tcuser with
     * register and the retrieve calls, while profile and password changes sit under user.
     */
    @POST("tcuser/login")
    @Headers("Content-Type:application/json")
    fun login(@Body body: RequestBody): Observable<BaseResponse<LoginBeans>>

    /***
     * 发送短信验证码
     */
    @POST("sms/sendSms")
    @Headers("Content-Type:application/json")
    fun sendSms(@Body body: RequestBody): Observable<BaseResponse<String>>

    /***
     * 高德逆地理编码获取城市名
     */
    @GET("https://restapi.amap.com/v3/geocode/regeo?parameters")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getCityName(@QueryMap map: HashMap<String, String>): Observable<BaseGDResponse<GDCityBean>>

    /**
     * Posts the caller's JSON body to tcuser/sendRegister with a String payload; sendSms and
     * sendRetrieve take the same kind of body and return the same type, so the three differ only
     * in the server path each hits.
     */
    @POST("tcuser/sendRegister")
    @Headers("Content-Type:application/json")
    fun sendRegister(@Body body: RequestBody): Observable<BaseResponse<String>>

    /***
     * 发送找回密码验证码
     */
    @POST("tcuser/sendRetrieve")
    @Headers("Content-Type:application/json")
    fun sendRetrieve(@Body body: RequestBody): Observable<BaseResponse<String>>

    /***
     * 获取图片验证码
     */
    @POST("user/imageIdentity")
    @Multipart
    fun imageIdentity(@PartMap params: HashMap<String, RequestBody>): Observable<BaseResponse<ImageVerifyBean>>

    /***
     * 图片上传
     */
    @POST("user/imageUpload")
    @Multipart
    fun imageUpload(@PartMap params: HashMap<String, RequestBody>): Observable<BaseResponse<ImageUploadBean>>

    /***
     * 获取钱包信息
     */
    @POST("wallet/getWallet")
    @Headers("Content-Type:application/json")
    fun getWallet(): Observable<BaseResponse<WalletAmountBean>>

    /***
     * 获取钱包记录头
     */
    @POST("wallet/getWalletRecordTitle")
    @Headers("Content-Type:application/json")
    fun getWalletRecordTitle(): Observable<BaseResponse<List<WalletRecordHeadBean>>>

    /***
     * 获取钱包记录详情
     */
    @POST("wallet/getWalletRecord")
    @Headers("Content-Type:application/json")
    fun getWalletRecord(@Body body: RequestBody): Observable<BaseResponse<WalletRecordBean>>

    /****
     * 获取充值地址
     */
    @POST("ctcrechwith/getAddressByCoinId")
    @Headers("Content-Type:application/json")
    fun getAddressByCoinId(@Body body: RequestBody): Observable<BaseResponse<String>>

    /***
     * 搜索记录
     */
    @POST("wallet/searchRecord")
    @Headers("Content-Type:application/json")
    fun searchRecord(@Body body: RequestBody): Observable<BaseResponse<List<QueryResultBean>>>

    /***
     * 转账预处理
     */
    @POST("wallet/prTransfer")
    @Headers("Content-Type:application/json")
    fun prTransfer(@Body body: RequestBody): Observable<BaseResponse<PreTransferBean>>

    /***
     * 获取转账短信验证码
     */
    @POST("wallet/sendTransferSms")
    @Headers("Content-Type:application/json")
    fun sendTransferSms(@Body body: RequestBody): Observable<BaseResponse<String>>

    /***
     * 转账
     */
    @POST("wallet/transfer")
    @Headers("Content-Type:application/json")
    fun transfer(@Body body: RequestBody): Observable<BaseResponse<String>>

    /***
     * 获取用户信息
     */
    @POST("user/getUserInfo")
    @Headers("Content-Type:application/json")
    fun getUserInfo(): Observable<BaseResponse<LoginBeans>>

    /***
     * 找回密码
     */
    @POST("tcuser/retrievePassword")
    @Headers("Content-Type:application/json")
    fun retrievePassword(@Body body: RequestBody): Observable<BaseResponse<String>>

    /***
     * 修改登录密码
     */
    @POST("user/modifyPassword")
    @Headers("Content-Type:application/json")
    fun modifyPassword(@Body body: RequestBody): Observable<BaseResponse<String>>

    /***
     * 修改支付密码
     */
    @POST("user/modifyPayPassword")
    @Headers("Content-Type:application/json")
    fun modifyPayPassword(@Body body: RequestBody): Observable<BaseResponse<String>>

    /***
     * 设置用户信息
     */
    @POST("user/setUserInfo")
    @Headers("Content-Type:application/json")
    fun setUserInfo(@Body body: RequestBody): Observable<BaseResponse<String>>

    /***
     * 获取系统配置
     */
    @POST("baseData/getSysConfig")
    @Headers("Content-Type:application/json")
    fun getSysConfig(@Body body: RequestBody): Observable<BaseResponse<DefaultDataBean>>

    /***
     * 获取公告
     */
    @POST("baseData/getNotice")
    @Headers("Content-Type:application/json")
    fun getNotice(@Body body: RequestBody): Observable<BaseResponse<NoticeBean>>

    /***
     * 获取常见问题
     */
    @POST("baseData/getFaq")
    @Headers("Content-Type:application/json")
    fun getFaq(@Body body: RequestBody): Observable<BaseResponse<List<HelpBean>>>

    /***
     * 获取版本信息
     */
    @POST("baseData/getVersion")
    @Headers("Content-Type:application/json")
    fun getVersion(@Body body: RequestBody): Observable<BaseResponse<VersionBean>>

    /***
     * 聚合数据获取天气
     */
    @GET("http://v.juhe.cn/weather/index")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getWeather(@QueryMap map: HashMap<String, String>): Observable<BaseJuheResponse<WeatherBean>>

    /***
     * 获取图片验证码V2
     */
    @POST("user/imageIdentityV2")
    @Headers("Content-Type:application/json")
    fun imageIdentityV2(@Body body: RequestBody): Observable<BaseResponse<ImageVerifyBean>>

    /*****节点相关**********/
    /***
     * 查询当前所属池内节点信息
     */
    @POST("node/getInfo")
    @Headers("Content-Type:application/json")
    fun getDotInfo(): Observable<BaseResponse<DotInfoBean>>

    /***
     * 申请加入池子
     */
    @POST("node/into")
    @Headers("Content-Type:application/json")
    fun joinDot(@Body body: RequestBody): Observable<BaseResponse<String>>

    /***
     * 领取节点
     */
    @POST("node/receive")
    @Headers("Content-Type:application/json")
    fun receiveDot(): Observable<BaseResponse<String>>


    /***
     * 查询团队信息
     */
    @POST("user/findTeam")
    @Headers("Content-Type:application/json")
    fun findTeam(@Body body: RequestBody): Observable<BaseResponse<TeamListBean>>


}
