package sk.selrera.nfchud;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
        public static final int mirrored = 0x7f010000;
    }

    public static final class color {
        public static final int white = 0x7f040000;

        public static final int white_desc = 0x7f040001;

        public static final int light_blue = 0x7f040002;

        public static final int ligt_blue_desc = 0x7f040003;

        public static final int orange = 0x7f040004;

        public static final int orange_desc = 0x7f040005;

        public static final int yellow = 0x7f040006;

        public static final int yellow_desc = 0x7f040007;

        public static final int green = 0x7f040008;

        public static final int green_desc = 0x7f040009;

        public static final int holo_blue_light = 0x7f04000a;

        public static final int holo_bg_light = 0x7f04000b;
    }

    public static final class drawable {
        public static final int bg=0x7f020000;
        public static final int configuration=0x7f020001;
        public static final int folder_black=0x7f020002;
        public static final int help_black=0x7f020003;
        public static final int ic_launcher=0x7f020004;
        public static final int ic_launcher2=0x7f020005;
        public static final int ic_launcher_2=0x7f020006;
        public static final int ic_launcher_3=0x7f020007;
        public static final int info=0x7f020008;
        public static final int play2=0x7f020009;
        public static final int settings_black=0x7f02000a;
        public static final int start_black=0x7f02000b;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }

    public static final class id {
        public static final int LinearLayout1=0x7f09000a;
        public static final int LinearLayoutcfgBtn=0x7f09001c;
        public static final int TextView12=0x7f090017;
        public static final int aboutBtn=0x7f090006;
        public static final int aboutView=0x7f090003;
        public static final int adView=0x7f090002;
        public static final int avg_speed_value=0x7f090012;
        public static final int cancelBtn=0x7f09001e;
        public static final int checkBoxFg=0x7f09000d;
        public static final int configuration_header=0x7f090001;
        public static final int filesBtnText=0x7f090007;
        public static final int header=0x7f090000;
        public static final int hudColor=0x7f090020;
        public static final int kmh=0x7f09001a;
        public static final int max_speed_label=0x7f090015;
        public static final int max_speed_value=0x7f090014;
        public static final int menu_settings=0x7f090021;
        public static final int mph=0x7f09001b;
        public static final int nfc_cfg_button=0x7f09001f;
        public static final int saveBtn=0x7f09001d;
        public static final int settingsBntText=0x7f090009;
        public static final int settingsBtn=0x7f090008;
        public static final int settings_color_spinner=0x7f090018;
        public static final int speed_unit_group=0x7f090019;
        public static final int speed_unit=0x7f09000f;
        public static final int speed_unit_avg=0x7f090011;
        public static final int speed_text=0x7f090010;
        public static final int speed_unit_max=0x7f090013;
        public static final int startBtn=0x7f090004;
        public static final int startBtnText=0x7f090005;
        public static final int support_resolutions=0x7f090016;
        public static final int textView1=0x7f09000b;
        public static final int textView2=0x7f09000c;
        public static final int time=0x7f09000e;
    }

    public static final class layout {
        public static final int about_activity=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int activity_nfc_cfg=0x7f030002;
        public static final int gray_dark_separator=0x7f030003;
        public static final int holo_blue_separator=0x7f030004;
        public static final int hud_view=0x7f030005;
        public static final int settings_activity=0x7f030006;
        public static final int text_hudcolor_layout=0x7f030007;
    }

    public static final class menu {
        public static final int activity_main=0x7f080000;
    }

    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int menu_settings=0x7f060001;
        public static final int white=0x7f060002;
        public static final int light_blue=0x7f060003;
        public static final int orange=0x7f060004;
        public static final int yellow=0x7f060005;
        public static final int green=0x7f060006;
        public static final int start_btn=0x7f060007;
        public static final int files_btn=0x7f060008;
        public static final int help_btn=0x7f06000a;
        public static final int settings_btn=0x7f060009;
        public static final int disabled_GPS=0x7f06000b;
        public static final int GPS_required=0x7f06000c;
        public static final int avg_speed_label=0x7f06000d;
        public static final int max_speed_label=0x7f06000e;
        public static final int settings_header=0x7f06000f;
        public static final int save=0x7f060010;
        public static final int settings_color=0x7f060011;
        public static final int about_header=0x7f060012;
        public static final int nfc_tag_label=0x7f060014;
        public static final int title_activity_nfc_cfg=0x7f060013;
        public static final int waiting_for_tag=0x7f060015;
        public static final int nfc_tag_rec_fg=0x7f060016;
        public static final int nfc_waiting=0x7f060017;
        public static final int nfc_write_command_done=0x7f060018;
        public static final int speed_unit=0x7f060019;
    }

    public static final class style {
        public static final int AppBaseTheme=0x7f070000;

        /**
         * Application theme.
         */
        public static final int AppTheme=0x7f070001;
        public static final int MainImageButton=0x7f070002;
        public static final int MainImageText=0x7f070003;
        public static final int ConfigurationHeader=0x7f070004;
        public static final int ConfigurationTableRow=0x7f070006;
        public static final int ConfigurationField=0x7f070007;
        public static final int ConfigurationValue=0x7f070008;
        public static final int ConfigurationButton=0x7f070005;
    }

    public static final class styleable {
        /**
         * Attributes that can be used with a MirroredTextView.
         * @see #MirroredTextView_mirrored
         */
        public static final int[] MirroredTextView = {
            0x7f010000
        };
        /**
         * Index of the mirrored attribute in {@link #MirroredTextView}.
         */
        public static final int MirroredTextView_mirrored = 0;
    }
}
