// Stand-in for the Baidu navigation SDK's resource ids (the SDK and its resources are not served).
package com.baidu.navisdk;

public final class R {
    public static final class drawable {
        public static final int nsdk_drawable_common_bg_prj_card_selector = 0x7f5d0001;
        public static final int nsdk_drawable_common_bg_prj_card_night = 0x7f5d0002;
        public static final int nsdk_drawable_common_ic_map_back = 0x7f5d0003;
        public static final int nsdk_drawable_common_ic_map_back_night = 0x7f5d0004;
    }

    public static final class id {
        public static final int pickpoint_title_layout = 0x7f5e0001;
        public static final int pickpoint_title_tv = 0x7f5e0002;
        public static final int btn_pickpoint_back = 0x7f5e0003;
        public static final int btn_confirm_pickpoint = 0x7f5e0004;
    }

    public static final class layout {
        public static final int nsdk_layout_rg_selectpt_view = 0x7f5f0001;
    }

    public static final class string {
        public static final int nsdk_string_rg_pick_point = 0x7f5c0001;
        public static final int nsdk_string_rg_pick_via_point = 0x7f5c0002;
        public static final int nsdk_string_rg_pick_end_point = 0x7f5c0003;
    }
}
