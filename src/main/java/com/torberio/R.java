package com.torberio;

public final class R {
    public static final class color {
        public static final int xm_color_pay_backgraund=0x7f08000d;
        public static final int xm_color_pay_text=0x7f08000e;
        public static final int xm_color_pay_rmb=0x7f08000f;
        public static final int xm_color_pay_support=0x7f080010;
    }
    public static final class dimen {
        public static final int padding_small=0x7f090003;
        public static final int padding_medium=0x7f090004;
        public static final int padding_large=0x7f090005;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int ic_action_search=0x7f0200a7;
        public static final int actionbar_compat_background=0x7f0200a8;
        public static final int xm_logo_1015_charge=0x7f0200a6;
        public static final int xm_close_selector=0x7f0200a5;
        public static final int xm_close_nomal_charge=0x7f0200a4;
        public static final int xm_close_down_charge=0x7f0200a3;
        public static final int xm_charge_choose=0x7f0200a2;
        public static final int xm_charge_button_selector=0x7f0200a1;
        public static final int xm_charge_button_namol=0x7f0200a0;
        public static final int xm_charge_button_down=0x7f02009f;
        public static final int xm_amount_input=0x7f02009e;
        public static final int detail_function_buy_normal=0x7f020150;
        public static final int xm_back_selector=0x7f020153;
        public static final int xm_back_n=0x7f020151;
        public static final int xm_back_p=0x7f020152;
        public static final int xm_content_bg=0x7f020154;
        public static final int xm_edit_bg=0x7f020155;
        public static final int xm_globe_menu=0x7f020156;
        public static final int xm_menu_left=0x7f020157;
        public static final int xm_menu_middle=0x7f020158;
        public static final int xm_menu_right=0x7f020159;
        public static final int xm_pay_btn_bg=0x7f02015a;
        public static final int xm_pay_btn_n=0x7f02015b;
        public static final int xm_pay_btn_p=0x7f02015c;
        public static final int xm_pay_porait_bg=0x7f02015d;
        public static final int xm_welcome=0x7f02015f;
    }
    public static final class id {
        public static final int editText_num=0x7f0a01aa;
        public static final int tv_pay_item_name=0x7f0a01bc;
        public static final int linearLayout1=0x7f0a0123;
        public static final int linearLayout2=0x7f0a01b2;
        public static final int relativeLayout1=0x7f0a01af;
        public static final int btn_pay=0x7f0a01ac;
        public static final int textView_itemName=0x7f0a01a8;
        public static final int textView_rmb=0x7f0a01ab;
        public static final int textView_title=0x7f0a01b5;
        public static final int btn_return=0x7f0a01ad;
        public static final int textView_unitPrice=0x7f0a01a9;
        public static final int xm_button_float_id=0x7f0a01ae;
        public static final int xm_id_pay_unit_name=0x7f0a01b4;
        public static final int xm_choose_pay=0x7f0a01b6;
        public static final int xm_tx_num=0x7f0a01b0;
        public static final int tv_pay_item_buy=0x7f0a01bd;
        public static final int xm_id_you_should_poy=0x7f0a01b3;
        public static final int list_xm_pay=0x7f0a01be;
        public static final int rl_line1=0x7f0a01b7;
        public static final int rl_line2=0x7f0a01b8;
        public static final int rl_line3=0x7f0a01b9;
        public static final int rl_line4=0x7f0a01ba;
        public static final int rl_line5=0x7f0a01bb;
        public static final int xm_tx_num_follow_text=0x7f0a01b1;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int hello_world=0x7f060033;
        public static final int menu_settings=0x7f060034;
        public static final int title_activity_main=0x7f060035;
        public static final int xm_create_xm_order_loading=0x7f060036;
        public static final int xm_pay_notice_money=0x7f060037;
        public static final int xm_create_xm_order_failed=0x7f060038;
        public static final int xm_check_login_loading=0x7f060039;
        public static final int xm_check_login_failed=0x7f06003a;
        public static final int xm_check_update_loading=0x7f06003b;
        public static final int xm_check_update_failed=0x7f06003c;
        public static final int xm_update_ok=0x7f06003d;
        public static final int xm_update_cancel=0x7f06003e;
        public static final int xm_update_title=0x7f06003f;
        public static final int xm_update_exit=0x7f060040;
        public static final int xm_update_downloading=0x7f060041;
        public static final int xm_download_cancel=0x7f060042;
        public static final int xm_update_download_complete_notify=0x7f060043;
        public static final int xm_download_error_title=0x7f060044;
        public static final int xm_download_error_retry=0x7f060045;
        public static final int xm_download_error_no_space111=0x7f060046;
        public static final int xm_download_error_no_space=0x7f060047;
        public static final int xm_confirm=0x7f060048;
        public static final int xm_cancel=0x7f060049;
        public static final int xm_string_pay_item_name=0x7f06004a;
        public static final int xm_string_pay_item_num=0x7f06004b;
        public static final int xm_string_pay_item_unit=0x7f06004c;
        public static final int xm_string_pay_item_price_in_rmb=0x7f06004d;
        public static final int xm_string_pay_total_title=0x7f06004e;
        public static final int xm_string_pay_title=0x7f06004f;
        public static final int xm_string_input_num=0x7f060050;
        public static final int xm_string_ge=0x7f060051;
        public static final int xm_string_pay_btn=0x7f060052;
        public static final int xm_string_pay_total_unit=0x7f060053;
        public static final int xm_string_pay_failed=0x7f060054;
        public static final int xm_string_pay_support=0x7f060055;
        public static final int xm_string_relogin_noneed=0x7f060056;
        public static final int xm_string_login_info_getting=0x7f060057;
        public static final int xm_string_login_info_failed=0x7f060058;
        public static final int xm_string_sure=0x7f060059;
        public static final int xm_string_currency_rmb_name=0x7f06005a;
        public static final int xm_string_currency_rmb_unitname=0x7f06005b;
        public static final int xm_string_check_download_file=0x7f06005c;
        public static final int xm_string_patching=0x7f06005d;
        public static final int goodsname=0x7f06005e;
        public static final int buy=0x7f06005f;
        public static final int xm_receive_chargePoint_loding=0x7f060060;
        public static final int xm_receive_chargePoint_failed=0x7f060061;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f07000d;
        public static final int AppTheme=0x7f07000e;
        public static final int XMDialogActivity=0x7f07000f;
        public static final int XMPayFont=0x7f070010;
        public static final int XMPayFontBigger=0x7f070011;
        public static final int DialogStyle=0x7f070012;
        public static final int MyDialogStyle=0x7f070013;
        public static final int AudioFileInfoOverlayText=0x7f070014;
        public static final int NoticeAudioFileInfoOverlayText=0x7f070015;
        public static final int LoginAudioFileInfoOverlayButtonText=0x7f070016;
    }
    public static final class layout {
        public static final int xm_base_pay=0x7f030054;
        public static final int xm_float_button=0x7f030055;
        public static final int xm_layout_base_pay_v2=0x7f030056;
        public static final int xm_layout_base_pay_v3=0x7f030057;
        public static final int xm_layout_base_pay_v3_porait=0x7f030058;
        public static final int xm_layout_proxy_activity=0x7f030059;
        public static final int xm_pay_item=0x7f03005a;
        public static final int xm_pay_list=0x7f03005b;
    }
}
