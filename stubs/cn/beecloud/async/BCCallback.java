// Stand-in for the BeeCloud payment SDK (cn.beecloud): the callback a payment request reports to.
package cn.beecloud.async;

public interface BCCallback {
    void done(BCResult result);
}
