/*
 * Declares the account endpoints as a Retrofit interface. Retrofit builds the implementation, and
 * each suspend method makes one HTTP call from a coroutine and returns the JSON body wrapped in
 * APIResponse. Every argument is a URL query parameter, even on the POST logins, so no request
 * here carries a body.
 */
package cn.net.mideza.jinbao.net.services

import cn.buding.gumpert.common.net.APIResponse
import cn.net.mideza.jinbao.model.beans.LoginResponse
import cn.net.mideza.jinbao.model.beans.MessageGroup
import cn.net.mideza.jinbao.model.beans.UserInfoResponse
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * login, wechatLogin and sendSms all send the phone number under the query name "mobile", and
 * login sends its validationCode argument as "sms_code". Renaming a Kotlin parameter is harmless,
 * but editing an annotation string changes the request. wechatLogin also needs a city_id. With
 * suspend methods like these, a non-2xx status is thrown as an HttpException and a network failure
 * as an IOException; neither comes back as an APIResponse.
 */
interface AccountApiService {

    /**
     * 登录注册
     * [userCode] 账号
     * [validationCode] 验证码
     * */
    @POST("api/chat/login")
    suspend fun login(
        @Query("mobile")
        userCode: String,
        @Query("sms_code")
        validationCode: String
    ): APIResponse<LoginResponse>


    /**
     * 手机号校验登录
     * [code] :获取的手机号token
     * */
    @POST("api/merkava/mobile_validate/login")
    suspend fun mobileValidateLogin(
        @Query("code")
        code: String
    ): APIResponse<LoginResponse>


    /**
     * 微信登录
     * [code] : 微信登录token
     * [mobile] ：账号
     * [smsCode]：验证码
     * */
    @POST("api/chat/wechat/login")
    suspend fun wechatLogin(
        @Query("city_id")
        cityId: Int,
        @Query("code")
        code: String,
        @Query("mobile")
        mobile: String,
        @Query("sms_code")
        smsCode: String
    ): APIResponse<LoginResponse>


    /**
     * 获取用户信息
     * */
    @GET("api/merkava/user_info")
    suspend fun getUserInfo(): APIResponse<UserInfoResponse>


    /**
     * 注销用户
     * */
    @GET("api/merkava/delete_user")
    suspend fun deleteUser(): APIResponse<Any>


    /**
     * 发送验证码
     * */
    @GET("api/merkava/sms")
    suspend fun sendSms(
        @Query("mobile")
        mobile: String,
        @Query("type")
        type: Int,
        @Query("captcha_id")
        captchaId: String,
        @Query("captcha_code")
        captchaCode: String
    ): APIResponse<Any>


    /**
     * 获取消息
     * [page]
     * */
    @GET("api/merkava/messages")
    suspend fun getMessages(
        @Query("page")
        page: Int
    ): APIResponse<MessageGroup>
}
