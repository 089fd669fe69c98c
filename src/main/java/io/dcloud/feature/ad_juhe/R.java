package io.dcloud.feature.ad_juhe;

/**
 * 资源文件
 */

public final class R {
    private R() {
    }


    public static final class xml {
        public static final int file_paths = 0x7f0e0000;
        public static final int network_config = 0x7f0e0002;

        private xml() {
        }
    }

    // ************** layout
    public static final class layout {
        public static final int ad_360_large_pic = 0x7f09001c;
        public static final int ad_360_large_video = 0x7f09001d;
        public static final int ad_base_group_pic = 0x7f09001e;
        public static final int ad_base_large_pic = 0x7f09001f;
        public static final int ad_base_large_video = 0x7f090020;
        public static final int ad_base_small_pic = 0x7f090021;
        public static final int ad_gdt_group_pic = 0x7f090022;
        public static final int ad_gdt_large_pic = 0x7f090023;
        public static final int ad_gdt_large_video = 0x7f090024;
        public static final int ad_gdt_small_pic = 0x7f090025;

        /*通用的内部子元素布局*/
        public static final int ad_include_ad_text = 0x7f090026;
        public static final int ad_include_download_btn = 0x7f090027;
        public static final int ad_include_icon_source = 0x7f090028;
        public static final int ad_include_title_creative_btn = 0x7f090029;

        private layout() {
        }
    }


    // ************** id
    public static final class id {
        public static final int adText = 0x7f07001a;
        public static final int ad_contentPanel = 0x7f07001b;
        public static final int ad_title_creative_btn_layout = 0x7f07001c;
        public static final int btn_listitem_creative = 0x7f070030;
        public static final int btn_listitem_remove = 0x7f070031;
        public static final int btn_listitem_stop = 0x7f070032;
        public static final int gdt_rootWrapper = 0x7f07007c;
        public static final int icon_source_layout = 0x7f0700ba;
        public static final int iv_listitem_dislike = 0x7f0700cb;
        public static final int iv_listitem_icon = 0x7f0700cc;
        public static final int iv_listitem_image = 0x7f0700cd;
        public static final int iv_listitem_image1 = 0x7f0700ce;
        public static final int iv_listitem_image2 = 0x7f0700cf;
        public static final int iv_listitem_image3 = 0x7f0700d0;
        public static final int iv_listitem_video = 0x7f0700d1;
        public static final int layout_image_group = 0x7f0700d2;
        public static final int native_root = 0x7f0700e8;
        public static final int rootWrapper_360 = 0x7f07011e;
        public static final int tv_listitem_ad_desc = 0x7f070170;
        public static final int tv_listitem_ad_source = 0x7f070171;
        public static final int tv_listitem_ad_title = 0x7f070172;

        private id() {
        }
    }

    // ************** drawable
    public static final class drawable {
        public static final int ak_layer_ad_bg = 0x7f06005b;
        public static final int ak_layer_ad_btn = 0x7f06005c;

        private drawable() {
        }
    }

}
