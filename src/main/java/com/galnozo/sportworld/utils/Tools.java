/*
 * Static helpers with no shared state: each call works only from its arguments, the system clock,
 * Build constants or the application context. They cover toasts and clipboard copying, turning
 * epoch-millisecond values into date text and countdowns, masking and parsing identity strings,
 * chunking lists, building a device-derived UUID, weighted length checks and a password visibility
 * toggle. The countdown helpers compare their argument with System.currentTimeMillis(), so callers
 * must pass an end time in epoch milliseconds.
 */
package com.galnozo.sportworld.utils;

import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.blankj.utilcode.util.Utils;
import com.galnozo.sportworld.R;
import com.galnozo.sportworld.base.BaseApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class Tools {
    public static void showToast(Activity activity, String s){
        // Posts the toast to the UI thread, so this may be called from a background thread as long
        // as the activity is alive.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity,s,Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void copyText(CharSequence string) {
        // A null value leaves the clipboard unchanged and shows no toast.
        if (string == null) {
            return;
        }
        // The clipboard service comes from Utils.getApp(), while the toast uses
        // BaseApplication.context, so both must be initialised before this is called.
        ClipboardManager cmb = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("text", string));
        Toast.makeText(BaseApplication.context, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
    }

    public static void copyText(CharSequence string,String message) {
        if (string == null) {
            return;
        }
        // Both arguments must be non-null; if either is null, nothing is copied.
        if(message == null){
            return;
        }
        ClipboardManager cmb = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("text", string));
        Toast.makeText(BaseApplication.context, message, Toast.LENGTH_SHORT).show();
    }

    public static String formatDate(String time, String template) {
        if (TextUtils.isEmpty(time)) return "";
        String result = "";
        try {
            // The time must be a decimal string of epoch milliseconds. A parse failure or an
            // invalid template is caught here, and the method returns "".
            long date = Long.valueOf(time);
            SimpleDateFormat sfd = new SimpleDateFormat(template);
            result = sfd.format(new Date(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getRemainingTime(long count) {
        long currentTime = System.currentTimeMillis();
        try {
            // An end time at or before now yields "00:00" rather than a negative countdown.
            if (count <= currentTime) {
                return "00:00";
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date nowDate = new Date(currentTime);
            Date endDate = new Date(count);
            long diff = endDate.getTime() - nowDate.getTime();
            // Minutes are not capped at 59. For example, diff = 125000 ms gives min = 2 and s =
            // 125, which becomes 5, so the result is "02:05". A diff of 3600000 gives "60:00".
            long min = diff / 1000 / 60;
            long s = diff / 1000;
            if (min > 0) {
                s = s - min * 60;
            }
            String minStr;
            if (min < 10) {
                minStr = "0" + min;
            } else {
                minStr = String.valueOf(min);
            }
            String sStr;
            if (s < 10) {
                sStr = "0" + s;
            } else {
                sStr = String.valueOf(s);
            }
            return minStr + ":" + sStr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String formatLongToTimeStr(Long time) {
        int hour = 0;
        int minute = 0;
        // The input is a count of seconds, and a null argument throws. For example, 3725 gives
        // minute = 62 and second = 5, then hour = 1 and minute = 2, so the result is "01:02:05".
        int second = time.intValue();
        if (second >= 60) {
            minute = second / 60;         //取整
            second = second % 60;         //取余
        }
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        return (hour < 10 ? "0" + hour : "" + hour) + ":" + (minute < 10 ? "0" + minute : "" + minute) + ":" + (second < 10 ? "0" + second : "" + second);
    }

    public static String[] getRemainingTimeStr(long count) {
        String[] strings = new String[2];
        long currentTime = System.currentTimeMillis();
        try {
            // Does the same arithmetic as getRemainingTime but returns minutes and seconds as
            // separate strings. An end time that has already passed yields {"00", "00"}.
            if (count <= currentTime) {
                strings[0] = "00";
                strings[1] = "00";
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date nowDate = new Date(currentTime);
                Date endDate = new Date(count);
                long diff = endDate.getTime() - nowDate.getTime();
                long min = diff / 1000 / 60;
                long s = diff / 1000;
                if (min > 0) {
                    s = s - min * 60;
                }
                String minStr;
                if (min < 10) {
                    minStr = "0" + min;
                } else {
                    minStr = "" + min;
                }
                strings[0] = minStr;
                String sStr;
                if (s < 10) {
                    sStr = "0" + s;
                } else {
                    sStr = "" + s;
                }
                strings[1] = sStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strings;
    }

    //隐藏手机号
    public static String hideMobile(String mobile) {
        // Null or empty input is returned as is.
        if (TextUtils.isEmpty(mobile)) {
            return mobile;
        }
        try {
            // Only strings longer than 7 characters are masked. The first 3 characters are kept,
            // indices 3 to 6 become "****", and the rest is kept. For example, "abcdefghijk"
            // becomes "abc****hijk". Shorter strings are returned unchanged.
            if (mobile.length() > 7) {
                String start = mobile.substring(0, 3);
                String end = mobile.substring(7);
                return start + "****" + end;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mobile;
    }

    //根据身份证号获取年龄
    public static int IdNOToAge(String idNO) {
        // Throws on null. Only an 18-character input is parsed, and any other length gives 0.
        int leh = idNO.length();
        int age = 0;
        if (leh == 18) {
            // Characters 6 to 9 are taken as the birth year. Age is the current year minus that
            // year, so the birthday within the year is ignored. Non-digit characters make parseInt
            // throw.
            String sbirthdayy = idNO.substring(6, 10);
            @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("yyyy");
            //通过出生年份计算年龄
            String year = df.format(new Date());
            int iCurrYear = Integer.parseInt(year);
            age = iCurrYear - Integer.parseInt(sbirthdayy);
        }
        return age;
    }

    /**
     * 将长度为x的list集合切分为若干长度为y的集合
     */
    public static List<List<?>> splitList(List<?> list, int groupSize) {
        // Returns null rather than an empty list for null or empty input, or for a group size
        // below 1.
        if (null == list || list.size() == 0 || groupSize < 1) {
            return null;
        }
        List<List<?>> result = new ArrayList<>();
        int size = list.size();
        // Rounds the group count up. For example, with size 7 and groupSize 3, count = 3, giving
        // ranges [0,3), [3,6) and [6,7).
        int count = (size + groupSize - 1) / groupSize;
        for (int i = 0; i < count; i++) {
            // subList returns views backed by the input list, so later structural changes to that
            // list affect the chunks.
            List<?> subList = list.subList(i * groupSize, ((i + 1) * groupSize > size ? size : groupSize * (i + 1)));
            result.add(subList);
        }
        return result;
    }

    /** 生成唯一的ID */
    @SuppressLint("NewApi")
    public static String getUUID(Context context) {
        //设备厂商信息
        String SERIAL_NUM = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
                + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10)
                + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10)
                + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10)
                + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10)
                + (Build.USER.length() % 10);
        // SERIAL_NUM is "35" followed by 13 digits, each the length mod 10 of one Build field. It
        // forms the high half of the UUID, and the serial's hash forms the low half.
        String serial = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On Android O and later the context must be an Activity for this cast to work.
                // The permission request is asynchronous and does not wait for the user's answer
                // before getSerial() is called.
                if (ActivityCompat.checkSelfPermission(context, permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    ((Activity) context).requestPermissions(new String[]{
                            permission.READ_PHONE_STATE,
                            permission.READ_EXTERNAL_STORAGE
                    }, 102);
                }
                serial = Build.getSerial();
            } else {
                serial = Build.SERIAL;
            }
            return new UUID(SERIAL_NUM.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            // Any failure, including a missing permission or a null serial, falls back to a fixed
            // serial, so every such device gets the same low half.
            serial = "serial"; // 获取失败时使用固定值
        }
//使用硬件信息拼凑出来的唯一性
        return new UUID(SERIAL_NUM.hashCode(), serial.hashCode()).toString();
    }

    /**
     * 判断字符串长度是否超出（非ASCII字符按2计）
     */
    public static Boolean isStrOverLength(String str, int length) {
        // Null or empty strings never count as over length.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        int j = 0;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Characters below 128 count as 1 and all others count as 2. For example, "ab中" weighs
            // 4, so with length 3 the result is true.
            if (c < 128) {
                j++;
            } else {
                j += 2;
            }
        }
        return j > length;
    }

    /**
     * 控制密码显示/隐藏
     */
    public static void showHidePwd(EditText edittext, ImageView imageView) {
        // The check compares by identity with the shared singleton. A visible field (HideReturns)
        // switches to masked and shows the open-eye icon; any other state switches to visible.
        if (edittext.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
            edittext.setTransformationMethod(PasswordTransformationMethod.getInstance());
            imageView.setImageResource(R.mipmap.ic_eye_open_white);
        } else {
            edittext.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            imageView.setImageResource(R.mipmap.ic_eye_close_white);
        }
        Spannable spannable = edittext.getText();
        // Puts the cursor after the last character so that typing continues at the end after the
        // toggle.
        Selection.setSelection(spannable, spannable.length());
    }

    /**
     * 控制密码显示/隐藏
     */
    public static void showHidePwd(EditText edittext, ImageView imageView, int open, int close) {
        if (edittext.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
            edittext.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // The open resource is shown when the text becomes masked, and close is shown when it
            // becomes visible.
            imageView.setImageResource(open);
        } else {
            edittext.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            imageView.setImageResource(close);
        }
        Spannable spannable = edittext.getText();
        Selection.setSelection(spannable, spannable.length());
    }
}
