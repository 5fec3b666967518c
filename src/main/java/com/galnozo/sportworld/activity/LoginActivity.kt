/*
 * Signs in with a phone number and password, and links to password reset and registration.
 * initView attaches the click listeners and, on API 23 and above, asks for any storage, location
 * and camera permissions not yet granted. onClick checks the fields, MD5-hashes the password and
 * sends a LoginReq through LoginPre. loginSuc, the LoginCos.View callback, shows the server
 * message. When the response carries a result, it stores the login name and user info in
 * UserInfoManger, opens MainActivity and calls finishs().
 */
package com.galnozo.sportworld.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.galnozo.sportworld.R
import com.galnozo.sportworld.base.BaseActivity
import com.galnozo.sportworld.bean.BaseResponse
import com.galnozo.sportworld.bean.LoginBeans
import com.galnozo.sportworld.bean.req.LoginReq
import com.galnozo.sportworld.http.cos.LoginCos
import com.galnozo.sportworld.http.pre.LoginPre
import com.galnozo.sportworld.net.rxEasyHttp.UserInfoManger
import com.galnozo.sportworld.utils.MD5Util
import com.galnozo.sportworld.utils.Tools
import kotlinx.android.synthetic.main.activity_login.*
import org.jetbrains.anko.startActivity

//登录
class LoginActivity : BaseActivity(), LoginCos.View {
    private var pre: LoginPre? = null

    override fun initData() {
        pre = LoginPre(this, this)
    }

    override fun initView() {
        iv_eye_login.setOnClickListener(this)
        tv_toRegister_login.setOnClickListener(this)
        tv_confirm_login.setOnClickListener(this)
        tv_forgetPwd_login.setOnClickListener(this)
        // Runtime permission requests exist from Android M (API 23); below that, permissions are
        // granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermission()
        }
    }

    private fun requestPermission() {
        val permissions: Array<String> = arrayOf<String>(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA)
        // Collects just the permissions still missing, so ones already granted are not asked for
        // again.
        val permList: MutableList<String> = ArrayList()
        for (perm in permissions) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, perm)) {
                permList.add(perm)
                // 进入到这里代表没有权限.
            }
        }
        // With everything granted no dialog is shown; otherwise the request uses code 123.
        if (permList.isNotEmpty()) {
            ActivityCompat.requestPermissions(this, permList.toTypedArray(), 123)
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_confirm_login -> {//确定登录
                if (TextUtils.isEmpty(et_phone_login.text.toString())) {
                    Toast("请输入手机号")
                    return
                }
                if (TextUtils.isEmpty(et_pwd_login.text.toString())) {
                    Toast("请输入登录密码")
                    return
                }
                var req = LoginReq()
                req.loginName = et_phone_login.text.toString()
                // Only the MD5 hash of the password is sent.
                req.password = MD5Util.getMD5(et_pwd_login.text.toString())
                pre?.login(req)
            }
            R.id.iv_eye_login -> {//显示/隐藏密码
                Tools.showHidePwd(et_pwd_login, iv_eye_login)
            }
            R.id.tv_forgetPwd_login -> {//忘记密码
                startActivity<ForgetPwdActivity>()
            }
            R.id.tv_toRegister_login -> {//去注册
                startActivity<RegisterActivity>()
            }
        }
    }

    override fun loginSuc(objects: BaseResponse<LoginBeans>) {
        objects.msg?.let {
            Toast(it)
        }
        // The message is shown even when no result follows, and in that case the user stays on
        // this screen.
        if (objects.data != null) {
            if (objects.data.result != null) {
                // The login name is read from the phone field as it is now, not from the response.
                UserInfoManger.getInstance().setLoginName(et_phone_login.text.toString())
                UserInfoManger.getInstance().setUserInfo(objects.data.result)
                startActivity<MainActivity>()
                finishs()
            }
        }
    }

    override fun setContentViewId(): Int {
        return R.layout.activity_login
    }

}
