package com.eldero.android.platform.utils.httpRequest;

import android.os.Bundle;

/**
 * 网络请求回调（主线程）。返回内容在 values.getString(Constant.JSON_BACK)。
 */
public interface NetRequestListener {
    void onSuccess(Bundle values, int requestCode);

    void onFail(Bundle values, int requestCode);
}
