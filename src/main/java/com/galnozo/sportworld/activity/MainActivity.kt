/*
 * Hosts five tab fragments under a radio group, and at startup checks for a newer app version,
 * then offers to download and install it. initData asks VersionPre for version info, and
 * getVersionSuc fills and shows the update dialog when UpdateUtil reports the server version as
 * newer. Confirming starts DownloadApkThread, which streams the APK to external storage and posts
 * progress and finish messages to MyHandle on the main thread. The handler then calls installApk,
 * which picks an install route by SDK level. The selected tab lives in tab_number, which is saved
 * in onSaveInstanceState and reapplied in onCreate.
 */
package com.galnozo.sportworld.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.galnozo.sportworld.R
import com.galnozo.sportworld.base.BaseActivity
import com.galnozo.sportworld.bean.BaseResponse
import com.galnozo.sportworld.bean.VersionBean
import com.galnozo.sportworld.bean.req.VersionReq
import com.galnozo.sportworld.fragment.CycleFragment
import com.galnozo.sportworld.fragment.DealFragment
import com.galnozo.sportworld.fragment.HomeFragment
import com.galnozo.sportworld.fragment.MineFragment
import com.galnozo.sportworld.fragment.ShopFragment
import com.galnozo.sportworld.http.cos.VersionCos
import com.galnozo.sportworld.http.pre.VersionPre
import com.galnozo.sportworld.utils.UpdateUtil

import com.blankj.utilcode.util.ActivityUtils

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

/**
 * Implements VersionCos.View, so version results arrive in getVersionSuc.
 */
class MainActivity:BaseActivity(), VersionCos.View{
    private var ft: FragmentTransaction? = null
    /**
     * The order must match the fragments list built in initView, because tab_number indexes both;
     * for example, index 2 checks rb_cycle and shows CycleFragment.
     */
    private val resId = intArrayOf(R.id.rb_home, R.id.rb_shopping, R.id.rb_cycle, R.id.rb_nature, R.id.rb_mine)
    /**
     * The fragment shown now. It is null until the first switch, and switchFragment hides it
     * before showing the next one.
     */
    private var CURRENT_FRAGMENT: Fragment? = null
    var fragments:MutableList<Fragment> = ArrayList()
    /**
     * Selected tab index from 0 to 4, stored in the saved state under "CURRENT_INDEX".
     */
    private var tab_number = 0
    /**
     * Time of the last back press, in milliseconds, used for the two-second double-press window in
     * onKeyDown.
     */
    private var firstTime:Long = 0
    private var versionPre: VersionPre? = null
    /**
     * Copied from versionBean.apkUrl when the user confirms the update, and read by the download
     * thread.
     */
    private var downloadUrl = ""
    private var versionBean:VersionBean? = null
    /**
     * Set by the download dialog's dismiss listener and by onDestroy on the main thread; the
     * worker thread checks it after each written chunk.
     */
    private var mCancelUpdate:Boolean = false // 是否取消下载
    /**
     * A value from 0 to 100 written by the worker thread and read by MyHandle when a MSG_DOWNLOAD
     * message arrives.
     */
    private var mProgressNum  = 0 // 当前进度
    private val MSG_DOWNLOAD = 0x2
    private val MSG_DOWNLOAD_FINISH = 0x3
    private var downThread: DownloadApkThread? = null
    /**
     * Created while the activity is being constructed, so its messages are handled on that
     * thread's looper.
     */
    private var mHandler:MyHandle = MyHandle(this)
    private var mDownloadDialog: AlertDialog? = null
    private var mUpdateDialog: AlertDialog? = null
    private var mUpdateView: View? = null
    private var updateView: View? = null
    /**
     * Copied from versionBean.forceUpdating in getVersionSuc; it makes the download dialog's
     * cancel button do nothing.
     */
    private var isForceUpdate = false // 是否强更
    /**
     * Request code for the unknown-sources settings screen; onActivityResult retries the install
     * when this code returns.
     */
    private val INSTALL_PERMISSION_DONE = 818

    override fun initData() {
        versionPre = VersionPre(this, this)
        getVersion()
    }

    private fun getVersion() {
        val versionReq = VersionReq()
        versionReq.type = "2"
        // The reply comes back through getVersionSuc.
        versionPre?.getVersion(versionReq)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the saved tab is reapplied. switchFragment looks up the fragment by its
        // class-name tag, so the restored instance is reused instead of a second copy being added.
        if(savedInstanceState != null && savedInstanceState.containsKey("CURRENT_INDEX")){
            tab_number = savedInstanceState.getInt("CURRENT_INDEX")
            switchFragment(tab_number, null)
        }
    }

    /**
     * Builds the update dialog once; setUpdateData later fills in its text each time a newer
     * version is found.
     */
    private fun initUpdateWindow() {
        mUpdateView = LayoutInflater.from(this).inflate(R.layout.window_update_version, null)
        val builder = AlertDialog.Builder(this)
        mUpdateDialog = builder.create()
        val window: Window? = mUpdateDialog?.window
        // A transparent window background lets the inflated layout's own shape show through.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mUpdateDialog?.setView(mUpdateView)
        mUpdateView?.apply {
            findViewById<TextView>(R.id.tv_confirm_updateWindow)?.setOnClickListener {
                if (!TextUtils.isEmpty(versionBean?.apkUrl)) {
                    // isEmpty returned false just above, so apkUrl is non-null at this point.
                    downloadUrl = versionBean?.apkUrl!!
                    showDownloadDialog()
                }
            }
        }
        mUpdateView?.apply {
            findViewById<TextView>(R.id.tv_cancel_updateWindow)?.setOnClickListener {
                // For a forced update the click does nothing, so the dialog stays open.
                if (!versionBean?.forceUpdating!!) {
                    mUpdateDialog?.dismiss()
                }
            }
        }
    }

    /**
     *  软件更新
     */
    private fun setUpdateData() {
        if (versionBean != null) {
            mUpdateView?.apply {
                findViewById<TextView>(R.id.tv_version_updateWindow)?.apply {
                    text = versionBean?.version
                }
            }
            mUpdateView?.apply {
                findViewById<TextView>(R.id.tv_content_updateWindow)?.apply {
                    text = versionBean?.versionDesc
                }
            }
            // For a forced update the cancel button is hidden and the dialog becomes
            // non-cancelable, so neither the button nor the back key can close it.
            if (!versionBean?.forceUpdating!!) {
                mUpdateView?.apply {
                    findViewById<TextView>(R.id.tv_cancel_updateWindow)?.apply {
                        visibility = View.VISIBLE
                    }
                }
            } else {
                mUpdateView?.apply {
                    findViewById<TextView>(R.id.tv_cancel_updateWindow)?.apply {
                        visibility = View.GONE
                    }
                }
            }
            if (mUpdateDialog != null) {
                mUpdateDialog?.setCancelable(!versionBean?.forceUpdating!!)
            }
        }
    }

    /**
     * Builds a new progress dialog on every call and starts a new DownloadApkThread for it.
     */
    private fun showDownloadDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("正在更新")
        updateView = LayoutInflater.from(this).inflate(R.layout.dialog_soft_update_progress, null)
        updateView?.apply {
            findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener {
                // A forced update cannot be abandoned from this button.
                if(isForceUpdate) return@setOnClickListener
                if(mDownloadDialog?.isShowing!!){
                    mDownloadDialog?.dismiss()
                }
            }
        }
        builder.setView(updateView)
        mDownloadDialog = builder.create()
        mDownloadDialog?.setCancelable(false) // 返回键不能取消
        mDownloadDialog?.setCanceledOnTouchOutside(false)
        mDownloadDialog?.show()
        // Any dismissal, whether from this button or from the worker thread when it ends, sets the
        // cancel flag and stops the download loop after its current chunk.
        mDownloadDialog?.setOnDismissListener(object : DialogInterface.OnDismissListener{
            override fun onDismiss(di: DialogInterface) {
                mCancelUpdate = true
            }
        })
        // Reset before the thread starts, so a cancel from an earlier attempt does not stop the
        // new download at once.
        mCancelUpdate = false
        downThread = DownloadApkThread()
        downThread?.start()
    }

    /**
     * Holds the activity only weakly, so queued messages do not keep a destroyed activity alive.
     * Being nested in the same file, it reads the activity's private fields directly.
     */
    private class MyHandle(activity: MainActivity): Handler() {
        private var mActivity = WeakReference<MainActivity>(activity)

        override fun handleMessage(msg: Message) {
            //1.避免内存泄漏
            if (mActivity.get() == null) {
                return
            }
            //2.执行Activity的方法
            val activity = mActivity.get()
            val what = msg.what
            // MSG_DOWNLOAD refreshes the progress bar and the percentage label;
            // MSG_DOWNLOAD_FINISH starts the install.
            if (activity != null && what == activity.MSG_DOWNLOAD) {
                activity.updateView?.apply {
                    findViewById<ProgressBar>(R.id.pb_update_progress)?.apply {
                        progress = activity.mProgressNum
                    }
                }
                // 更新数值
                activity.updateView?.apply {
                    findViewById<TextView>(R.id.tv_prg)?.apply {
                        text = "${activity.mProgressNum} %"
                    }
                }
            }else if(activity != null && what == activity.MSG_DOWNLOAD_FINISH){
                activity.installApk()
            }
        }
    }

    /**
     * An inner class, so it reads downloadUrl, mCancelUpdate and mHandler from the activity and
     * writes mSavePath back to it.
     */
    private inner class DownloadApkThread: Thread() {
        override fun run() {
            try {
                //判断SD卡是否存在，并且是否具有读写权限
                if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                    // 获得存储卡的路径
                    val sdpath = Environment.getExternalStorageDirectory().toString() + "/"
                    // installApk later builds its file path from this field.
                    mSavePath = sdpath + "download"
                    val url = URL(downloadUrl)
                    // 创建连接
                    val conn = url.openConnection() as HttpURLConnection
                    conn.connect()
                    // 获取文件大小
                    val length = conn.contentLength
                    // 创建输入流
                    val inputStream = conn.inputStream

                    val file = File(mSavePath)
                    if (!file.exists()) {
                        file.mkdir()
                    }
                    // A fixed file name that is overwritten on every download; installApk looks
                    // for the same name.
                    val apkFile = File(mSavePath, "SportWorld.apk")
                    val fos = FileOutputStream(apkFile)
                    var count = 0
                    // 缓存
                    val buf = ByteArray(1024)
                    // 写入到文件中
                    do {
                        val numread = inputStream.read(buf)
                        // maxOf stops the -1 that marks end of stream from lowering the count. For
                        // example, with a length of 2048, two reads of 1024 give a count of 2048,
                        // and the final -1 leaves it at 2048.
                        count += maxOf(numread, 0)
                        // 计算进度条位置
                        mProgressNum = (count.toFloat() / length * 100).toInt()
                        // 更新进度
                        mHandler.sendEmptyMessage(MSG_DOWNLOAD)
                        // The progress message is sent before this check, so the final 100 percent
                        // reaches the screen before the finish message starts the install.
                        if (numread <= 0) {
                            // 下载完成
                            mHandler.sendEmptyMessage(MSG_DOWNLOAD_FINISH)
                            break
                        }
                        // 写入文件
                        fos.write(buf, 0, numread)
                    } while (!mCancelUpdate)// 点击取消就停止下载.
                    fos.close()
                    inputStream.close()
                }
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // 取消下载对话框显示
            mDownloadDialog?.dismiss()
        }
    }

    // 下载到本地后执行安装
    var mSavePath = ""
    /**
     * Returns quietly if the file is missing. Android O and later first check the unknown-sources
     * permission, N and later pass a FileProvider content URI, and older versions pass a plain
     * file URI.
     */
    private fun installApk() {
        val apkFile = File(mSavePath, "SportWorld.apk")
        if (!apkFile.exists()) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) startInstallO(apkFile) else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) startInstallN(apkFile) else startInstall(apkFile)
    }

    private fun startInstall(apkFile: File) {
        val install = Intent(Intent.ACTION_VIEW)
        install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive")
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(install)
    }

    private fun startInstallN(apkFile: File) {
        // The authority string must match the FileProvider authority declared in the app manifest,
        // or getUriForFile throws.
        val contentUri = FileProvider.getUriForFile(
                this.activity, "com.galnozo.sportworld.fileprovider", apkFile)
        val install = Intent(Intent.ACTION_VIEW)
        install.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // Lets the installer read the content URI.
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        install.setDataAndType(contentUri, "application/vnd.android.package-archive")
        activity.startActivity(install)
    }

    private fun startInstallO(apkFile: File) {
        // Without the permission, the dialog sends the user to settings; onActivityResult then
        // calls installApk again, which repeats this check.
        if (activity.packageManager.canRequestPackageInstalls()) {
            startInstallN(apkFile)
        } else {
            AlertDialog.Builder(activity).setCancelable(false).setTitle("安装应用需要打开未知来源权限，请去设置中开启权限")
                    .setPositiveButton("确定") { dialog, which ->
                        val address = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                        startActivityForResult(address, INSTALL_PERMISSION_DONE)
                    }.show()
        }
    }

    override fun initView() {
        val iv_mainCycle = findViewById<ImageView>(R.id.iv_cycle_main)
        // Draws the centre cycle image above the radio group it overlaps.
        iv_mainCycle.bringToFront()

        downThread = DownloadApkThread()
        initUpdateWindow()

        // Explicit indices keep this list in the same order as resId.
        fragments.add(0, HomeFragment())
        fragments.add(1, ShopFragment())
        fragments.add(2, CycleFragment())
        fragments.add(3, DealFragment())
        fragments.add(4, MineFragment())

        val rg_main = findViewById<RadioGroup>(R.id.rg_main)
        rg_main.check(resId[tab_number])
        switchFragment(tab_number, null)

        val rb_home = findViewById<RadioButton>(R.id.rb_home)
        val rb_shopping = findViewById<RadioButton>(R.id.rb_shopping)
        val rb_cycle = findViewById<RadioButton>(R.id.rb_cycle)
        val rb_nature = findViewById<RadioButton>(R.id.rb_nature)
        val rb_mine = findViewById<RadioButton>(R.id.rb_mine)

        // Clicks are handled in onClick, which maps each button to its index.
        rb_home.setOnClickListener(this)
        rb_shopping.setOnClickListener(this)
        rb_cycle.setOnClickListener(this)
        rb_nature.setOnClickListener(this)
        rb_mine.setOnClickListener(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Written before super so that it is part of the saved state.
        outState.putInt("CURRENT_INDEX", tab_number)
        super.onSaveInstanceState(outState)
    }

    /**
     * Hides the current fragment, then finds the target by its class-name tag or falls back to the
     * instance in the list, and adds or shows it in a single transaction. commitAllowingStateLoss
     * lets a switch after the state has been saved go through without an exception.
     */
    fun switchFragment(pos: Int, bundle: Bundle?) {
        Log.e("Orin", "currentPos--------" + pos + "   " + CURRENT_FRAGMENT)
        tab_number = pos
        // Only tab 2 uses the centre image, so its highlighted icon is shown for that tab and the
        // plain one for every other tab.
        if(tab_number == 2){
            findViewById<ImageView>(R.id.iv_cycle_main).setImageResource(R.mipmap.ic_tab_cycle_true)
        }else{
            findViewById<ImageView>(R.id.iv_cycle_main).setImageResource(R.mipmap.ic_tab_cycle_false)
        }

        val rg_main = findViewById<RadioGroup>(R.id.rg_main)
        rg_main.check(resId[tab_number])

        val fragmentManager: FragmentManager = this.supportFragmentManager
        val beginTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        CURRENT_FRAGMENT?.apply {
            beginTransaction.hide(this)
        }

        var to =  supportFragmentManager.findFragmentByTag(fragments[pos].javaClass.name)
        if(to == null){
            to = fragments[pos]
        }

        bundle?.let {
            to?.arguments = it
        }

        CURRENT_FRAGMENT = to

        if(!to?.isAdded!!) {
            beginTransaction.add(R.id.frame_content, to, to?.javaClass!!.name).commitAllowingStateLoss()
        } else {
            beginTransaction.show(to)
            beginTransaction.commitAllowingStateLoss()
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
       when(v?.id){
           R.id.rb_home -> {
               tab_number = 0
               switchFragment(tab_number, null)
           }
           R.id.rb_shopping -> {
               tab_number = 1
               switchFragment(tab_number, null)
           }
           R.id.rb_cycle -> {
               tab_number = 2
               switchFragment(tab_number, null)
           }
           R.id.rb_nature -> {
               tab_number = 3
               switchFragment(tab_number, null)
           }
           R.id.rb_mine -> {
               tab_number = 4
               switchFragment(tab_number, null)
           }
       }
    }

    override fun setContentViewId(): Int {
        return R.layout.activity_main
    }

    /**
     * 双击返回键操作
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // A second back press within 2000 ms sends the user to the home screen without finishing
        // the activity. Example: presses at 10000 and 11500 differ by 1500, so the second goes
        // home; a gap of 2500 only shows the toast again and resets the time. Other keys go to the
        // default handling.
        val second = System.currentTimeMillis()
        return when(keyCode){
            KeyEvent.KEYCODE_BACK -> {
                if(second - firstTime < 2000){
                    ActivityUtils.startHomeActivity()
                }else {
                    Toast("再按一次返回桌面")
                    firstTime = System.currentTimeMillis()
                }
                true
            }else -> super.onKeyDown(keyCode, event)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Retries whatever the result code; if the permission is still off, startInstallO prompts
        // again.
        if(requestCode == INSTALL_PERMISSION_DONE){
            installApk()
        }
    }

    override fun getVersionSuc(objects: BaseResponse<VersionBean>) {
        if(objects.data?.result != null){
            versionBean = objects.data?.result
            val newVersion = versionBean?.version
            if(!TextUtils.isEmpty(newVersion)){
                // The update dialog opens only when compareVersion returns 1.
                if(UpdateUtil().compareVersion(newVersion!!, this) == 1){

                    isForceUpdate = versionBean?.forceUpdating!!

                    setUpdateData()
                    // Showing the dialog is deferred through the root layout's message queue
                    // rather than done inside this callback.
                    findViewById<RelativeLayout>(R.id.rl_main_main)?.post{
                       mUpdateDialog?.show()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.e("Orin", "Main------ onDestroy")
        // Stops the worker loop after its current chunk, and removing the queued messages keeps a
        // late finish message from starting an install after destruction.
        mCancelUpdate = true
        mHandler.removeCallbacksAndMessages(null)
    }
}
