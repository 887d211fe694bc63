// Stand-in for the UnionPay payment plugin helper (com.unionpay): there is no plugin to install here.
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {
    /** Would start installing the UnionPay plugin; none is available, so nothing is installed. */
    public static boolean installUPPayPlugin(Context context) {
        return false;
    }
}
