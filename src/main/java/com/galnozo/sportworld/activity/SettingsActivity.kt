/*
 * Shows the settings screen and runs an in-app update: initData asks VersionPre for the latest
 * version, and getVersionSuc stores it in bean and shows it. Clicks lead to back, the version
 * check, clearing the cache, or logout. A version click opens UpdateVersionWindow when
 * compareVersion returns 1. Its update button starts showDownloadDialog, which runs
 * DownloadApkThread to stream the APK to external storage. The thread reports progress and
 * completion through MyHandle on the main thread, and installApk then picks an install route by
 * SDK level. The thread and the UI share mCancelUpdate, mProgressNum, downloadUrl and mSavePath,
 * with no locking.
 */
package com.galnozo.sportworld.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.FileProvider

import com.galnozo.sportworld.R
import com.galnozo.sportworld.base.BaseActivity
import com.galnozo.sportworld.bean.BaseResponse
import com.galnozo.sportworld.bean.VersionBean
import com.galnozo.sportworld.bean.req.VersionReq
import com.galnozo.sportworld.http.cos.VersionCos
import com.galnozo.sportworld.http.pre.VersionPre
import com.galnozo.sportworld.net.rxEasyHttp.UserInfoManger
import com.galnozo.sportworld.utils.AppUtil
import com.galnozo.sportworld.utils.DataCleanManager
import com.galnozo.sportworld.utils.DialogUtil
import com.galnozo.sportworld.utils.UpdateUtil
import com.galnozo.sportworld.view.UpdateVersionWindow

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

class SettingsActivity:BaseActivity(),VersionCos.View {

    /**
     * Created in initData; this activity is both the context and the view callback that receives
     * getVersionSuc.
     */
    private var pre:VersionPre ?= null
    /**
     * Stays null until a response with a non-null result arrives, and handleVersion returns early
     * while it is null.
     */
    private var bean:VersionBean ?= null
    private var mVersionWindow:UpdateVersionWindow ?= null

    override fun setContentViewId(): Int {
        return R.layout.activity_settings
    }

    override fun initData() {
        // The request's type field is set before getVersion is called.
        pre = VersionPre(this, this)
        val req = VersionReq()
        req.type = "2"
        pre?.getVersion(req)
    }

    override fun initView() {
        // This thread is never started; showDownloadDialog replaces it with a fresh one before
        // calling start.
        downThread = DownloadApkThread()
        mVersionWindow = UpdateVersionWindow(this)
        mVersionWindow?.setOnUpdateVersionClick(object:UpdateVersionWindow.OnUpdateVersionClick{
            override fun onUpdateVersionClick() {
                // An empty or null apkUrl makes the update button do nothing, leaving the window
                // open.
                if (!TextUtils.isEmpty(bean?.apkUrl)){
                    mVersionWindow?.dismiss()
                    downloadUrl = bean?.apkUrl!!
                    showDownloadDialog()
                }
            }
        })
        findViewById<RelativeLayout>(R.id.rl_back_common).setOnClickListener(this)
        val tvTitle = findViewById<TextView>(R.id.tv_title_common)
        tvTitle.text = "设置"
        findViewById<RelativeLayout>(R.id.rl_newVersion_settings).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_clearCache_settings).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_logout_settings).setOnClickListener(this)
        // Both labels are filled once here; the cache size is read again only after a successful
        // clear.
        findViewById<TextView>(R.id.tv_cacheNum_settings).text = DataCleanManager.getTotalCacheSize(activity)
        findViewById<TextView>(R.id.tv_currentVersion_settings).text = AppUtil.getAppVersionName(activity)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id){
            R.id.rl_back_common->{
                finishs()
            }
            R.id.rl_newVersion_settings->{
                handleVersion()
            }
            R.id.rl_clearCache_settings->{
                showAlertDialog("清除缓存", "确定要清除缓存？", "确定", "取消", true,
                    object : DialogUtil.DialogButtonClickListener {
                        override fun onPositiveButtonClick(dialog: DialogInterface) {
                            DataCleanManager.clearAllCache(activity)
                            Toast("清除成功")
                            // If the label lookup or size calculation throws, the stack trace is
                            // printed and the toast has already shown.
                            try {
                                findViewById<TextView>(R.id.tv_cacheNum_settings).text = DataCleanManager.getTotalCacheSize(activity)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        override fun onNegativeButtonClick(dialog: DialogInterface) {
                            dialog.dismiss()
                        }
                    })
            }
            R.id.tv_logout_settings->{
                UserInfoManger.getInstance().clearToken()
                val intent = Intent(this,LoginActivity::class.java)
                // CLEAR_TASK with NEW_TASK removes the existing task, so Back from the login
                // screen cannot return to this screen after the token is cleared.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
                finish()
            }
        }
    }

    override fun getVersionSuc(objects: BaseResponse<VersionBean>) {
        // Only a response with both data and result set updates bean; otherwise bean and the label
        // keep their previous values.
        if (objects.data != null && objects.data.result != null){
            bean = objects.data.result
            findViewById<TextView>(R.id.tv_newVersion_settings).text = bean?.version
        }
    }

    /**
     * While true, the download dialog's cancel text is ignored, so the download can only end by
     * finishing, failing, or the activity being destroyed.
     */
    private var isForceUpdate = false
    private fun handleVersion() {
        if(bean == null){
            return
        }

        val version = bean?.version

        if(TextUtils.isEmpty(version)) {
            return
        }
        val updateUtil = UpdateUtil()

        // Only a result of 1 from compareVersion opens the update window; any other value shows a
        // toast instead.
        if (updateUtil.compareVersion(version!!,this) == 1) {
            // This copies the server's forceUpdating flag, which the cancel handler in
            // showDownloadDialog reads.
            isForceUpdate = bean?.forceUpdating!!
            if (mVersionWindow != null) {
                mVersionWindow!!.setVersionBean(bean!!)
            }
            // The window is anchored to the screen's root LinearLayout at offset 0,0 with no
            // gravity.
            mVersionWindow?.showAtLocation(findViewById<LinearLayout>(R.id.ll_main_setting), Gravity.NO_GRAVITY, 0, 0)
        } else {
            Toast("已是最新版本")
        }
    }

    //保存升级对话框
    private var mDownloadDialog: AlertDialog? = null
    /**
     * The update button sets this URL before the thread starts, and the worker thread reads it.
     */
    private var downloadUrl = ""

    /**
     * 显示升级对话框
     */
    private fun showDownloadDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("正在更新")
        // Inflated again on every call; MyHandle updates the progress bar and the percent text
        // through this view.
        updateView = LayoutInflater.from(this).inflate(R.layout.dialog_soft_update_progress, null)

        updateView?.findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                // The dialog cannot be cancelled by Back or by an outside touch, so this text is
                // the user's only way to close it, and forced updates disable even that.
                if(isForceUpdate){
                    return
                }
                if (mDownloadDialog?.isShowing!! && mDownloadDialog!=null) {
                    mDownloadDialog?.dismiss()
                }
            }
        })

        builder.setView(updateView)
        mDownloadDialog = builder.create()

        mDownloadDialog?.setCancelable(false)
        mDownloadDialog?.setCanceledOnTouchOutside(false)
        mDownloadDialog?.show()
        // Any dismissal, whether by the user or at the end of the thread, sets the cancel flag so
        // the download loop stops after its current chunk.
        mDownloadDialog?.setOnDismissListener(object: DialogInterface.OnDismissListener{
            override fun onDismiss(di: DialogInterface?) {
                mCancelUpdate = true
            }
        })

        // This reset must come before start, because the dismissal of an earlier download left the
        // flag true and would stop the new loop after its first chunk.
        mCancelUpdate = false
        downThread = DownloadApkThread()
        downThread?.start()
    }

    private var downThread:DownloadApkThread ?= null
    private var mProgressNum:Int = 0
    /**
     * These message codes are shared by the worker thread, which sends them, and MyHandle, which
     * dispatches on them.
     */
    private val MSG_DOWNLOAD = 2
    private val MSG_DOWNLOAD_FINISH = 3
    private var updateView:View ?= null
    /**
     * The no-argument Handler constructor binds to the looper of the creating thread. This field
     * is initialised during construction on the main thread, so handleMessage runs there.
     */
    private var mHandler: MyHandle = MyHandle(this)

    private class MyHandle internal constructor(activity: SettingsActivity) : Handler(){
        // Holding the activity weakly means a message handled after the activity is gone hits the
        // null check and is dropped.
        private var mActivity: WeakReference<SettingsActivity> = WeakReference(activity)
        override fun handleMessage(msg: Message) {
            if (mActivity.get() == null){
                return
            }
            val activity = mActivity.get()
            when {
                activity != null && msg.what == activity.MSG_DOWNLOAD -> {
                    if (activity.updateView != null){
                        activity.updateView?.findViewById<ProgressBar>(R.id.pb_update_progress)?.progress = activity.mProgressNum
                    }
                    if (activity.updateView != null){
                        activity.updateView?.findViewById<TextView>(R.id.tv_prg)?.text = "${activity.mProgressNum} %"
                    }
                }
                // Installing happens on the main thread, after the worker has sent its last
                // progress message.
                activity != null && msg.what == activity.MSG_DOWNLOAD_FINISH -> {
                    activity.installApk()
                }
            }
        }
    }

    private var mCancelUpdate:Boolean = false

    private inner class DownloadApkThread : Thread(){
        override fun run() {
            try {
                // 判断SD卡是否存在，并且是否具有读写权限
                if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                    // 获得存储卡的路径
                    val sdpath = Environment.getExternalStorageDirectory().toString() + "/"
                    // The APK goes into a download folder at the external storage root, which
                    // installApk reads back through mSavePath.
                    mSavePath = "${sdpath}download"
                    val url = URL(downloadUrl)
                    // 创建连接
                    val conn: HttpURLConnection = url.openConnection() as HttpURLConnection
                    conn.connect()
                    // 获取文件大小
                    val length = conn.contentLength
                    // 创建输入流
                    val inputStream = conn.inputStream
                    val file = File(mSavePath)
                    // 判断文件目录是否存在
                    if (!file.exists()) file.mkdir()
                    // The fixed file name means each download overwrites the previous one, and
                    // installApk finds it by the same name.
                    val apkFile = File(mSavePath, "SportWorld.apk")
                    val fos = FileOutputStream(apkFile)
                    var count = 0
                    val buf = ByteArray(1024)
                    do {
                        val numread = inputStream.read(buf)
                        // read returns -1 at end of stream. maxOf keeps that from lowering count,
                        // so the final progress stays at the last real total.
                        count += maxOf(numread, 0)
                        // 计算进度条位置
                        mProgressNum = (count.toFloat() / length * 100).toInt()
                        mHandler.sendEmptyMessage(MSG_DOWNLOAD)

                        // End of stream sends the finish message and leaves the loop; otherwise
                        // the chunk is written and the loop continues unless cancelled.
                        if (numread <= 0) {
                            // 下载完成
                            mHandler.sendEmptyMessage(MSG_DOWNLOAD_FINISH)
                            break
                        }
                        // 写入文件
                        fos.write(buf, 0, numread)
                    } while (!mCancelUpdate)
                    // The streams are closed only on the normal path; an IOException skips
                    // straight to the catch blocks.
                    fos.close()
                    inputStream.close()
                }
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // This runs on success, cancel and failure alike, and the dismiss listener then sets
            // mCancelUpdate.
            mDownloadDialog?.dismiss()
        }
    }

    var mSavePath = ""
    private fun installApk() {
        val apkFile = File(mSavePath, "SportWorld.apk")
        // A missing file, for example when a download was cancelled before any write, makes
        // install a silent no-op.
        if (!apkFile.exists()) {
            return
        }
        // Android O and later check the unknown-sources permission first, N and later use a
        // FileProvider URI, and older versions pass a file URI directly.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            startInstallO(apkFile)
        }else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
            startInstallN(apkFile)
        }else{
            startInstall(apkFile)
        }
    }

    private fun startInstall(apkFile: File) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
    }
    private fun startInstallN(apkFile: File) {
         // The authority string must match the FileProvider declared in the manifest, or
         // getUriForFile throws.
         var uri:Uri = FileProvider.getUriForFile(activity,"com.galnozo.sportworld.fileprovider",apkFile)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // The read grant lets the package installer open the content URI it receives.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        activity.startActivity(intent)
    }

    private fun startInstallO(apkFile: File) {
        //先判断手机是否有安装未知来源应用的权限
        if (activity.packageManager.canRequestPackageInstalls()) {
            startInstallN(apkFile)
        } else {
            AlertDialog.Builder(activity).setCancelable(false).setTitle("安装应用需要打开未知来源权限，请去设置中开启权限")
                .setPositiveButton(
                    "确定"
                ) { dialog: DialogInterface?, which: Int ->
                    val intent =
                        Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                    // The request code 626 is matched in onActivityResult, which retries
                    // installation whatever the result code.
                    startActivityForResult(intent,626)
                }.show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 626) {
            // installApk checks canRequestPackageInstalls again, so if the user did not grant it,
            // the permission dialog simply reappears.
            installApk()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Setting the flag makes a running download loop exit after its current chunk, so it does
        // not keep writing after the screen is gone.
        mCancelUpdate = true
    }
}
