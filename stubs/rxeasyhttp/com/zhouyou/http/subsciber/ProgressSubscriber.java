// Stand-in for RxEasyHttp's ProgressSubscriber: shows the dialog while the request runs and turns errors into ApiException.
package com.zhouyou.http.subsciber;

import android.app.Dialog;
import android.content.Context;
import com.zhouyou.http.exception.ApiException;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ProgressSubscriber<T> implements Observer<T> {
    private final IProgressDialog progressDialog;
    private final boolean isShowProgress, isCancel;
    private Dialog dialog;

    /**
     * The context argument is ignored in this stub, whereas RxEasyHttp's ProgressSubscriber passes
     * it on to its base subscriber.
     */
    public ProgressSubscriber(Context context, IProgressDialog progressDialog, boolean isShowProgress, boolean isCancel) {
        this.progressDialog = progressDialog;
        this.isShowProgress = isShowProgress;
        this.isCancel = isCancel;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (!isShowProgress || progressDialog == null) return;
        dialog = progressDialog.getDialog();
        if (dialog == null) return;
        dialog.setCancelable(isCancel);
        if (isCancel) dialog.setOnCancelListener(x -> d.dispose());
        if (!dialog.isShowing()) dialog.show();
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        onError(ApiException.handleException(e));
    }

    public void onError(ApiException e) {
        dismiss();
    }

    @Override
    public void onComplete() {
        dismiss();
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }
}
