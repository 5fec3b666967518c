// Stand-in for RxEasyHttp's IProgressDialog: supplies the loading dialog a ProgressSubscriber shows.
package com.zhouyou.http.subsciber;

import android.app.Dialog;

public interface IProgressDialog {
    Dialog getDialog();
}
