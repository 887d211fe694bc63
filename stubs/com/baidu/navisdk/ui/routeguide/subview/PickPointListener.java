// Stand-in for the Baidu navigation SDK's pick-point listener (the SDK is not served).
package com.baidu.navisdk.ui.routeguide.subview;

public interface PickPointListener {
}
