/*
 * Process-wide singleton that keeps the login data, token and assorted strings in the default
 * SPUtils preferences. Each getter reads storage afresh, so values survive restarts and show the
 * latest write. bean is the only in-memory copy, and getUserInfo does not read it. setUserInfo
 * stores the user as Gson JSON and may update the token. clearToken removes both, and MySub calls
 * it on code 14. Getters default to an empty string, except the step count, which defaults to "0".
 */
package com.galnozo.sportworld.net.rxEasyHttp

import android.text.TextUtils

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.galnozo.sportworld.bean.LoginBeans

class UserInfoManger {
    companion object {

        /**
         * The nested object is initialised lazily and thread-safely on first access, so only one
         * instance is ever created.
         */
        fun getInstance(): UserInfoManger {
            return SingletonUserInfo.INSTANCE
        }

        private object SingletonUserInfo {
            val INSTANCE = UserInfoManger()
        }
    }
    /**
     * clearToken does not reset this field, so it keeps the last user after a logout.
     */
    public    var bean: LoginBeans? = null       //用户信息缓存
    val SP_USERINFO = "userInfo"         //  用户信息
    val SP_FREE_COUNT = "free_count"     //  免费有效期
    val SP_TOKEN = "token"                      //  用户token
    val SP_USERLOGINNMAE = "LoginName"          //  用户登录昵称
    private var mToken: String? = null   //  用户token的单例
    val IDENTIFYIER = "identifier"
    val SP_NEW_NOTICE = "newNotice"
    val SP_STEP_COUNT = "isGesture"        //  是否开启手势密码
    val SP_ACCOUNT_LIST = "sp_account_list"        //  账户集合
    val SP_SEARCH_SHOP_HISTORY = "sp_search_shop_history"        //  搜索记录

    //各种各样的属性存储在SP里面

    var token: String?
        get() {
            // Ignores mToken and reads storage on each access, giving "" when no token is saved.
            val spUtils = SPUtils.getInstance()
            return spUtils.getString(SP_TOKEN, "")
        }
        /**
         * Private, so outside code changes the token only through setUserInfo.
         */
        private set(token) {
            mToken = token
            val spUtils = SPUtils.getInstance()
            spUtils.put(SP_TOKEN, token)
        }

    init {
        // Reads the stored token once on creation
        token
    }

    fun getFreeCount(): String? {
        val spUtils = SPUtils.getInstance()
        return spUtils.getString(SP_FREE_COUNT, "")
    }

    /**
     * 设置用户信息
     */
    fun setUserInfo(bean: LoginBeans? = null) {
        // A null bean is written by Gson as the text "null" and leaves the stored token unchanged.
        this.bean = bean
        val spUtils = SPUtils.getInstance()
        val gson = Gson()
        val userJson = gson.toJson(bean)
        spUtils.put(SP_USERINFO, userJson)
        // Only a non-empty token replaces the stored one, so a bean without a token keeps the
        // previous token.
        if(!TextUtils.isEmpty(bean?.token)){
            token = bean?.token
        }
    }

    //保存用户名
    fun setLoginName(name: String) {
        val spUtils = SPUtils.getInstance()
        spUtils.put(SP_USERLOGINNMAE, name)
    }

    //获取用户名
    fun getLoginName(): String {
        val spUtils = SPUtils.getInstance()
        return spUtils.getString(SP_USERLOGINNMAE, "")
    }

    private fun setFreeCount(freeCount: String?) {
        val spUtils = SPUtils.getInstance()
        spUtils.put(SP_FREE_COUNT, freeCount)
    }

    /**
     * 获取用户信息
     */
    fun getUserInfo(): LoginBeans? {
        val spUtils = SPUtils.getInstance()
        // The JSON is written with Gson but parsed here with fastjson, producing a new object on
        // each call.
        val userJson = spUtils.getString(SP_USERINFO, "")
        if (userJson != null) {
            val userInfo = JSON.parseObject(
                userJson,
                LoginBeans::class.java
            )
            if (userInfo != null) {
                return userInfo
            }
        }
        return null
    }

    //清除token，和用户信息
    fun clearToken() {
        // Only the user info and the token go; the login name, identifier, account list and search
        // history stay.
        val spUtils = SPUtils.getInstance()
        spUtils.remove(SP_USERINFO)
        spUtils.remove(SP_TOKEN)
    }

    fun getIdentifier(): String? {
        return SPUtils.getInstance().getString(IDENTIFYIER, "")
    }

    fun setIdentifier(identifier: String?) {
        SPUtils.getInstance().put(IDENTIFYIER, identifier)
    }


    fun getNewNoticeId(): String {
        return SPUtils.getInstance().getString(SP_NEW_NOTICE, "")
    }

    fun setNewNoticeId(id: String) {
        SPUtils.getInstance().put(SP_NEW_NOTICE, id)
    }


    //步骤计数
    fun setStepCount(step: String) {
        SPUtils.getInstance().put(SP_STEP_COUNT, step)
    }

    fun getStepCount(): String {
        // Defaults to "0", where the other getters default to an empty string.
        return SPUtils.getInstance().getString(SP_STEP_COUNT, "0")
    }

    //缓存账户名集合
    fun setAccountList(accountList: String) {
        SPUtils.getInstance().put(SP_ACCOUNT_LIST, accountList)
    }

    fun getAccountList(): String {
        return SPUtils.getInstance().getString(SP_ACCOUNT_LIST, "")
    }


    //搜索记录
    fun setSearchHistory(historyList: String) {
        SPUtils.getInstance().put(SP_SEARCH_SHOP_HISTORY, historyList)
    }

    fun getSearchHistory(): String {
        return SPUtils.getInstance().getString(SP_SEARCH_SHOP_HISTORY, "")
    }


}
