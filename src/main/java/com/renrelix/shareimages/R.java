package com.renrelix.shareimages;

public final class R {
    public static final class array {
        public static final int filter_items=0x7f070000;
        public static final int filter_items_ar=0x7f070001;
        public static final int filter_items_hi=0x7f070003;
        public static final int filter_items_ur=0x7f070002;
        public static final int filter_lang=0x7f070004;
    }
    public static final class attr {
    }
    public static final class bool {
        public static final int ga_autoActivityTracking=0x7f050000;
        public static final int ga_reportUncaughtExceptions=0x7f050001;
    }
    public static final class color {
        public static final int gray=0x7f080000;
        public static final int white=0x7f080001;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int adlist_wall=0x7f020000;
        public static final int background=0x7f020001;
        public static final int bg=0x7f020002;
        public static final int facebook=0x7f020003;
        public static final int ic_launcher=0x7f020004;
        public static final int loading=0x7f020005;
        public static final int loading_ar=0x7f020006;
        public static final int loading_en=0x7f020007;
        public static final int moreapps=0x7f020008;
        public static final int moreapps_active=0x7f020009;
        public static final int newly=0x7f02000a;
        public static final int share=0x7f02000b;
        public static final int spinner=0x7f02000c;
        public static final int twitter=0x7f02000d;
        public static final int whatsapp=0x7f02000e;
    }
    public static final class id {
        public static final int about_us=0x7f0b0013;
        public static final int adview=0x7f0b0003;
        public static final int app_title=0x7f0b0012;
        public static final int combo_filter=0x7f0b0006;
        public static final int combo_lang=0x7f0b0007;
        public static final int combo_layout=0x7f0b0004;
        public static final int description_id=0x7f0b000a;
        public static final int facebook=0x7f0b000e;
        public static final int fullimage=0x7f0b000c;
        public static final int icon_id=0x7f0b0008;
        public static final int listView=0x7f0b0002;
        public static final int more_apps=0x7f0b0011;
        public static final int popup_window_layout=0x7f0b000b;
        public static final int share_with=0x7f0b0010;
        public static final int thumbs_view=0x7f0b0005;
        public static final int title_id=0x7f0b0009;
        public static final int tvAbouta=0x7f0b0001;
        public static final int tvAboutc=0x7f0b0000;
        public static final int twitter=0x7f0b000f;
        public static final int whatsapp=0x7f0b000d;
    }
    public static final class layout {
        public static final int activity_about=0x7f030000;
        public static final int activity_ad_list=0x7f030001;
        public static final int activity_main=0x7f030002;
        public static final int adlistrows=0x7f030003;
        public static final int popup_window=0x7f030004;
        public static final int title=0x7f030005;
    }
    public static final class menu {
        public static final int activity_actions=0x7f0a0000;
        public static final int main=0x7f0a0001;
    }
    public static final class string {
        public static final int about_app=0x7f04001b;
        public static final int about_company=0x7f04001a;
        public static final int about_us=0x7f04000b;
        public static final int action_settings=0x7f040002;
        public static final int app_name=0x7f040001;
        public static final int bad=0x7f040017;
        public static final int closing=0x7f040009;
        public static final int excellent=0x7f040015;
        public static final int ga_trackingId=0x7f040000;
        public static final int good=0x7f040016;
        public static final int if_enjoy=0x7f040010;
        public static final int like_it=0x7f040014;
        public static final int more_apps=0x7f040007;
        public static final int new_images_text=0x7f040019;
        public static final int new_images_title=0x7f040018;
        public static final int newly=0x7f04000e;
        public static final int no_facebook=0x7f040004;
        public static final int no_thanks=0x7f040013;
        public static final int no_twitter=0x7f040005;
        public static final int no_whatsapp=0x7f040003;
        public static final int notification_text=0x7f04000d;
        public static final int notification_title=0x7f04000c;
        public static final int opening=0x7f040008;
        public static final int please_rate=0x7f040011;
        public static final int please_wait=0x7f04000a;
        public static final int rate=0x7f04000f;
        public static final int remind=0x7f040012;
        public static final int share_with=0x7f040006;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090002;
        public static final int AppTheme=0x7f090000;
        public static final int spinnerStyle=0x7f090001;
    }
}
