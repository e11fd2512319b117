package info.melsavio.cavabla;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int bilgili_logo=0x7f020000;
        public static final int blue_bg=0x7f020001;
        public static final int cavabla_icon=0x7f020002;
        public static final int green_bg=0x7f020003;
        public static final int green_button=0x7f020004;
        public static final int ic_launcher=0x7f020005;
        public static final int light_bg=0x7f020006;
        public static final int list_bg=0x7f020007;
        public static final int logo_acm=0x7f020008;
        public static final int logo_droid=0x7f020009;
        public static final int logo_educat=0x7f02000a;
        public static final int logo_elekberov=0x7f02000b;
        public static final int logo_gtug=0x7f02000c;
        public static final int logo_huawei=0x7f02000d;
        public static final int logo_ilkaddimlar=0x7f02000e;
        public static final int logo_infocity=0x7f02000f;
        public static final int logo_khazar=0x7f020010;
        public static final int logo_qafqaz=0x7f020011;
        public static final int logo_unibank=0x7f020012;
        public static final int logo_wo=0x7f020013;
        public static final int logo_yeraz=0x7f020014;
        public static final int lose=0x7f020015;
        public static final int orange_button=0x7f020016;
        public static final int owl=0x7f020017;
        public static final int owl_icon=0x7f020018;
        public static final int red_bg=0x7f020019;
        public static final int sound_off=0x7f02001a;
        public static final int sound_on=0x7f02001b;
        public static final int win=0x7f02001c;
    }
    public static final class id {
        public static final int btnAbout=0x7f06000f;
        public static final int btnBack=0x7f06001c;
        public static final int btnCall=0x7f060009;
        public static final int btnCancel=0x7f06000a;
        public static final int btnHackathon=0x7f060006;
        public static final int btnOK=0x7f060007;
        public static final int btnShare=0x7f06001a;
        public static final int btnStartGame=0x7f06000d;
        public static final int btnMelsavio=0x7f060005;
        public static final int btnUpdate=0x7f06000e;
        public static final int frameLayout1=0x7f06000c;
        public static final int ibtnSound=0x7f060010;
        public static final int imageView1=0x7f060003;
        public static final int linearLayout1=0x7f060000;
        public static final int linearLayout2=0x7f060001;
        public static final int listCavablar=0x7f060016;
        public static final int progressBar=0x7f060013;
        public static final int relativeLayout1=0x7f060011;
        public static final int relativeLayout2=0x7f060015;
        public static final int scroll=0x7f060017;
        public static final int txtCallInfo=0x7f060008;
        public static final int txtInfo=0x7f060004;
        public static final int txtName=0x7f060002;
        public static final int txtNumber=0x7f060012;
        public static final int txtSual=0x7f060014;
        public static final int txtSucces=0x7f060019;
        public static final int txtWin=0x7f060018;
        public static final int txtWrong=0x7f06001b;
        public static final int vMain=0x7f06000b;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int answer_row=0x7f030001;
        public static final int call=0x7f030002;
        public static final int game=0x7f030003;
        public static final int main=0x7f030004;
        public static final int question=0x7f030005;
        public static final int sponsors=0x7f030006;
        public static final int win=0x7f030007;
        public static final int wrong=0x7f030008;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int hello=0x7f040000;
        public static final int info=0x7f040002;
    }
    public static final class style {
        public static final int ButtonText=0x7f050000;
    }
}
