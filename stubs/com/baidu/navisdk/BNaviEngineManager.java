// Stand-in for the Baidu navigation SDK's engine manager (the SDK and its native engine are not available).
package com.baidu.navisdk;

public class BNaviEngineManager {
    public interface NaviEngineInitListener {
        void engineInitStart();

        void engineInitSuccess();

        void engineInitFail();
    }
}
