/*
 * Shows one image in a full-screen, focusable popup, filled from a URL through Glide, from a URI
 * or from a resource id. A tap on the root layout closes the popup. A long press on the same
 * layout captures the image view as a bitmap and saves it through ScreenShotUtils. A toast is
 * shown only when a non-empty path comes back. The layout is inflated with the application
 * context, while the activity passed in is kept for Glide loads and toasts.
 */
package com.galnozo.sportworld.view

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.galnozo.sportworld.R
import com.galnozo.sportworld.base.BaseApplication
import com.galnozo.sportworld.utils.ScreenShotUtils
import com.galnozo.sportworld.utils.Tools

class ImageWindow(activity:FragmentActivity): PopupWindow(),View.OnClickListener{
    private var activity:FragmentActivity? = null
    private var view:View = BaseApplication.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE).let { it as LayoutInflater }.inflate(R.layout.window_code_image,null)

    init {
        height = LinearLayout.LayoutParams.MATCH_PARENT
        width = LinearLayout.LayoutParams.MATCH_PARENT
        isOutsideTouchable = false
        isFocusable = true
        isTouchable = true
        contentView = view

        // The same root layout takes both the tap, which dismisses, and the long press, which
        // saves.
        contentView?.findViewById<RelativeLayout>(R.id.rl_main_codeImage)?.setOnClickListener(this)
        this.activity = activity

        try {
            contentView?.findViewById<RelativeLayout>(R.id.rl_main_codeImage)?.setOnLongClickListener(object : View.OnLongClickListener{
                override fun onLongClick(view: View?): Boolean {
                    val bitmap = ScreenShotUtils.shotView(contentView?.findViewById<ImageView>(R.id.iv_code_image))
                    val filePath = ScreenShotUtils.savePicture2Path(activity,bitmap)
                    if(!TextUtils.isEmpty(filePath)){
                        Tools.showToast(activity,"图片保存成功")
                    }
                    // Returning true consumes the long press, so the tap listener does not also
                    // fire and dismiss the popup after a save.
                    return true
                }

            })
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.rl_main_codeImage -> dismiss()
        }
    }

    fun setImageUrl(url:String){
        // An empty URL is ignored. Binding Glide to the activity ties the load request to that
        // activity's lifecycle.
        if(!TextUtils.isEmpty(url) && null != activity){
            contentView?.findViewById<ImageView>(R.id.iv_code_image)?.let {
                Glide.with(activity!!).load(url).into(it)
            }
        }
    }

    fun setImageUri(uri: Uri){
        contentView?.findViewById<ImageView>(R.id.iv_code_image)?.setImageURI(uri)
    }

    fun setImageResId(resId:Int){
        contentView?.findViewById<ImageView>(R.id.iv_code_image)?.setImageResource(resId)
    }
}
