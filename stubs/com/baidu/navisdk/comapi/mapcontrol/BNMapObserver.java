// Stand-in for the Baidu navigation SDK's map observer (the SDK is not served): told of map events.
package com.baidu.navisdk.comapi.mapcontrol;

public interface BNMapObserver {
    void update(Object subject, int type, int event, Object arg);
}
