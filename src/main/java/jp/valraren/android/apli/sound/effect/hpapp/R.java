package jp.valraren.android.apli.sound.effect.hpapp;

/*! 
	@page PageRFileOverview R ファイル 概要
	リソースファイルのID管理を行うクラス<br>
	static修飾子がついている為、クラス内フィールドはグローバル変数アクセスのように使用することができる。<br>
*/
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int a11_01=0x7f020000;
        public static final int a12_01=0x7f020001;
        public static final int a13_01=0x7f020002;
        public static final int a14_01=0x7f020003;
        public static final int a15_01=0x7f020004;
        public static final int a21_01=0x7f020005;
        public static final int a22_01=0x7f020006;
        public static final int a23_01=0x7f020007;
        public static final int a31_01=0x7f020008;
        public static final int a32_01=0x7f020009;
        public static final int a33_01=0x7f02000a;
        public static final int a34_01=0x7f02000b;
        public static final int a35_01=0x7f02000c;
        public static final int a41_01=0x7f02000d;
        public static final int a42_01=0x7f02000e;
        public static final int a43_01=0x7f02000f;
        public static final int bg_01=0x7f020010;
        public static final int button_01=0x7f020011;
        public static final int button_02=0x7f020012;
        public static final int comp_a1=0x7f020013;
        public static final int comp_b1=0x7f020014;
        public static final int comp_c1=0x7f020015;
        public static final int comp_d1=0x7f020016;
        public static final int comp_e1=0x7f020017;
        public static final int dot_01a=0x7f020018;
        public static final int dot_01b=0x7f020019;
        public static final int futsu_02=0x7f02001a;
        public static final int help_01_set=0x7f02001b;
        public static final int help_01a=0x7f02001c;
        public static final int help_01b=0x7f02001d;
        public static final int hikaku_01a=0x7f02001e;
        public static final int hikaku_01b=0x7f02001f;
        public static final int hpapp_icon=0x7f020020;
        public static final int mimi_bg=0x7f020021;
        public static final int modoru_01_set=0x7f020022;
        public static final int modoru_01a=0x7f020023;
        public static final int modoru_01b=0x7f020024;
        public static final int opening_01=0x7f020025;
        public static final int panel01_01=0x7f020026;
        public static final int panel01_02=0x7f020027;
        public static final int panel01_03=0x7f020028;
        public static final int panel01_04=0x7f020029;
        public static final int panel01_05=0x7f02002a;
        public static final int panel02_01=0x7f02002b;
        public static final int panel02_02=0x7f02002c;
        public static final int panel02_03=0x7f02002d;
        public static final int panel03_01=0x7f02002e;
        public static final int panel03_02=0x7f02002f;
        public static final int panel03_03=0x7f020030;
        public static final int panel03_04=0x7f020031;
        public static final int panel03_05=0x7f020032;
        public static final int panel04_01=0x7f020033;
        public static final int panel04_02=0x7f020034;
        public static final int panel04_03=0x7f020035;
        public static final int phapp_promo_1024_500=0x7f020036;
        public static final int phapp_screen_480_800_01=0x7f020037;
        public static final int phapp_screen_480_800_02=0x7f020038;
        public static final int phapp_screen_480_800_03=0x7f020039;
        public static final int q1_01=0x7f02003a;
        public static final int q1_02=0x7f02003b;
        public static final int q2_01=0x7f02003c;
        public static final int q2_02=0x7f02003d;
        public static final int q3_01=0x7f02003e;
        public static final int q3_02=0x7f02003f;
        public static final int q4_01=0x7f020040;
        public static final int q4_02=0x7f020041;
        public static final int saisettei_01=0x7f020042;
        public static final int side_scroll_01=0x7f020043;
    }
    public static final class id {
        public static final int TitleActivityFrameLayout=0x7f050021;
        public static final int TitleActivityLogoImage=0x7f050022;
        public static final int arrow_left=0x7f050014;
        public static final int arrow_right=0x7f050015;
        public static final int complete_image=0x7f050020;
        public static final int complete_panel=0x7f05001c;
        public static final int image_answer_01=0x7f050002;
        public static final int image_answer_02=0x7f050005;
        public static final int image_answer_03=0x7f050008;
        public static final int image_answer_04=0x7f05000b;
        public static final int image_back=0x7f05001f;
        public static final int image_help=0x7f05001e;
        public static final int image_onoff=0x7f05001d;
        public static final int image_question_01=0x7f050001;
        public static final int image_question_02=0x7f050004;
        public static final int image_question_03=0x7f050007;
        public static final int image_question_04=0x7f05000a;
        public static final int image_select_01=0x7f05000f;
        public static final int image_select_02=0x7f050010;
        public static final int image_select_03=0x7f050011;
        public static final int image_select_04=0x7f050012;
        public static final int image_select_05=0x7f050013;
        public static final int indicator=0x7f050016;
        public static final int indicator_01=0x7f050017;
        public static final int indicator_02=0x7f050018;
        public static final int indicator_03=0x7f050019;
        public static final int indicator_04=0x7f05001a;
        public static final int indicator_05=0x7f05001b;
        public static final int layout_menu=0x7f05000c;
        public static final int layout_question01=0x7f050000;
        public static final int layout_question02=0x7f050003;
        public static final int layout_question03=0x7f050006;
        public static final int layout_question04=0x7f050009;
        public static final int layout_scroll=0x7f05000e;
        public static final int scroll_view=0x7f05000d;
    }
    public static final class layout {
        public static final int fadein_fadeout=0x7f030000;
        public static final int main480800=0x7f030001;
        public static final int main480854=0x7f030002;
        public static final int main540960=0x7f030003;
        public static final int main640960=0x7f030004;
        public static final int main7201280=0x7f030005;
        public static final int title=0x7f030006;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int bandlevel_default=0x7f040015;
        public static final int bass_type_normal=0x7f04000f;
        public static final int bass_type_semistrong=0x7f040010;
        public static final int bass_type_strong=0x7f040011;
        public static final int default_preset_name=0x7f040017;
        public static final int feel_type_mokomoko=0x7f040007;
        public static final int feel_type_normal=0x7f040009;
        public static final int feel_type_syarisyari=0x7f040008;
        public static final int headphone_type_canal=0x7f040002;
        public static final int headphone_type_clip=0x7f040004;
        public static final int headphone_type_inner_ear=0x7f040003;
        public static final int headphone_type_neckband=0x7f040005;
        public static final int headphone_type_overhead=0x7f040006;
        public static final int help=0x7f040019;
        public static final int helpTitle=0x7f040018;
        public static final int image=0x7f04001a;
        public static final int intensity_type_bright=0x7f04000e;
        public static final int intensity_type_normal=0x7f04000c;
        public static final int intensity_type_semibright=0x7f04000d;
        public static final int intensity_type_semisoft=0x7f04000b;
        public static final int intensity_type_soft=0x7f04000a;
        public static final int link_url=0x7f040014;
        public static final int message_alert_multi_equalizers_running=0x7f040001;
        public static final int option_menu_title01=0x7f040012;
        public static final int option_menu_title02=0x7f040013;
        public static final int preset_filename=0x7f040016;
    }
    public static final class styleable {
        public static final int[] ExtendedScrollView={
        };
    }
}
