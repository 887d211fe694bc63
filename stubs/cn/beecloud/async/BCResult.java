// Stand-in for the BeeCloud payment SDK (cn.beecloud): what a request reports.
package cn.beecloud.async;

public interface BCResult {
}
