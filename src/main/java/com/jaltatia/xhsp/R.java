package com.jaltatia.xhsp;

public final class R {
    public static final class attr {
    }

    public static final class color {
        public static final int textColor = 2131099648;
    }

    public static final class drawable {
        public static final int about = 2130837504;

        public static final int aboutus_adv = 2130837505;

        public static final int aboutus_bar = 2130837506;

        public static final int aboutus_bar_expanded = 2130837507;

        public static final int aboutus_bar_normal = 2130837508;

        public static final int app_full_version = 2130837509;

        public static final int app_icon = 2130837510;

        public static final int app_icon1 = 2130837511;

        public static final int app_subject_version = 2130837512;

        public static final int bar1_logo = 2130837513;

        public static final int bar1_name = 2130837514;

        public static final int bar2_bg = 2130837515;

        public static final int bar_color = 2130837516;

        public static final int bg_title2 = 2130837517;

        public static final int book_item_bg_normal = 2130837518;

        public static final int book_item_bg_selected = 2130837519;

        public static final int book_item_bg_selector = 2130837520;

        public static final int bookshelf_content_item_delete_selector = 2130837521;

        public static final int bookshelf_contentitem_delete_normal = 2130837522;

        public static final int bookshelf_contentitem_delete_selected = 2130837523;

        public static final int btn_bg_code = 2130837524;

        public static final int btn_download = 2130837525;

        public static final int btn_download_bg_normal = 2130837526;

        public static final int btn_download_bg_selected = 2130837527;

        public static final int btn_download_selector = 2130837528;

        public static final int btn_download_src = 2130837529;

        public static final int btn_reload = 2130837530;

        public static final int btn_stop = 2130837531;

        public static final int button = 2130837532;

        public static final int button2 = 2130837533;

        public static final int button_bg_48 = 2130837534;

        public static final int button_trans = 2130837535;

        public static final int download = 2130837536;

        public static final int download_complete = 2130837537;

        public static final int download_selected = 2130837538;

        public static final int fail_download = 2130837539;

        public static final int fbreader = 2130837540;

        public static final int ic_list_buy = 2130837541;

        public static final int ic_list_download = 2130837542;

        public static final int ic_list_flag = 2130837543;

        public static final int ic_list_group_closed = 2130837544;

        public static final int ic_list_group_empty = 2130837545;

        public static final int ic_list_group_open = 2130837546;

        public static final int ic_list_plus = 2130837547;

        public static final int ic_menu_bookinfo = 2130837548;

        public static final int ic_menu_bookmarks = 2130837549;

        public static final int ic_menu_day = 2130837550;

        public static final int ic_menu_library = 2130837551;

        public static final int ic_menu_networklibrary = 2130837552;

        public static final int ic_menu_networksearch = 2130837553;

        public static final int ic_menu_night = 2130837554;

        public static final int ic_menu_preferences = 2130837555;

        public static final int ic_menu_search = 2130837556;

        public static final int ic_menu_toc = 2130837557;

        public static final int ic_tab_library_author = 2130837558;

        public static final int ic_tab_library_recent = 2130837559;

        public static final int ic_tab_library_results = 2130837560;

        public static final int ic_tab_library_tag = 2130837561;

        public static final int ic_tab_selected_library_author = 2130837562;

        public static final int ic_tab_selected_library_recent = 2130837563;

        public static final int ic_tab_selected_library_results = 2130837564;

        public static final int ic_tab_selected_library_tag = 2130837565;

        public static final int ic_tab_unselected_library_author = 2130837566;

        public static final int ic_tab_unselected_library_recent = 2130837567;

        public static final int ic_tab_unselected_library_results = 2130837568;

        public static final int ic_tab_unselected_library_tag = 2130837569;

        public static final int icon = 2130837570;

        public static final int kaiji_buttom = 2130837571;

        public static final int kaiji_top = 2130837572;

        public static final int list_divider = 2130837573;

        public static final int list_divider_stretch = 2130837574;

        public static final int logo = 2130837575;

        public static final int lone = 2130837576;

        public static final int menu_about_us = 2130837577;

        public static final int menu_bg_normal = 2130837578;

        public static final int menu_bg_selected = 2130837579;

        public static final int menu_bg_selector = 2130837580;

        public static final int menu_latestnews = 2130837581;

        public static final int menu_my_bookshelf = 2130837582;

        public static final int menu_my_subscription = 2130837583;

        public static final int news_item_bg_normal = 2130837584;

        public static final int news_item_bg_selected = 2130837585;

        public static final int news_item_bg_selector = 2130837586;

        public static final int progress_bar = 2130837587;

        public static final int redownload = 2130837588;

        public static final int resultset_first = 2130837589;

        public static final int resultset_next = 2130837590;

        public static final int splash = 2130837591;

        public static final int splash_bg = 2130837592;

        public static final int splash_bg_stretch = 2130837593;

        public static final int start_download = 2130837594;

        public static final int stop_download = 2130837595;

        public static final int text_search_close = 2130837596;

        public static final int text_search_close_active = 2130837597;

        public static final int text_search_close_default = 2130837598;

        public static final int text_search_next = 2130837599;

        public static final int text_search_next_active = 2130837600;

        public static final int text_search_next_default = 2130837601;

        public static final int text_search_next_disabled = 2130837602;

        public static final int text_search_previous = 2130837603;

        public static final int text_search_previous_active = 2130837604;

        public static final int text_search_previous_default = 2130837605;

        public static final int text_search_previous_disabled = 2130837606;

        public static final int waiting_download = 2130837607;
    }

    public static final class id {
        public static final int ButtonSelectAll = 2131230804;

        public static final int Cancel = 2131230808;

        public static final int CheckBoxEdit = 2131230773;

        public static final int Edit = 2131230803;

        public static final int ImageButtonAboutUs = 2131230758;

        public static final int ImageButtonCancel = 2131230809;

        public static final int ImageButtonEdit = 2131230802;

        public static final int ImageButtonLatestNews = 2131230755;

        public static final int ImageButtonMyBookshelf = 2131230756;

        public static final int ImageButtonMySubscription = 2131230757;

        public static final int ImageButtonOK = 2131230806;

        public static final int ImageButtonOperation = 2131230769;

        public static final int ImageButtonRead = 2131230772;

        public static final int ImageButtonRefresh = 2131230785;

        public static final int ImageView = 2131230728;

        public static final int ImageView01 = 2131230727;

        public static final int ImageView02 = 2131230735;

        public static final int ImageView03 = 2131230739;

        public static final int ImageView04 = 2131230743;

        public static final int ImageView05 = 2131230747;

        public static final int ImageView06 = 2131230751;

        public static final int ImageViewAppName = 2131230723;

        public static final int ImageViewBar1 = 2131230721;

        public static final int ImageViewExpand = 2131230759;

        public static final int LinearLayout01 = 2131230731;

        public static final int LinearLayout02 = 2131230734;

        public static final int LinearLayout03 = 2131230738;

        public static final int LinearLayout04 = 2131230742;

        public static final int LinearLayout05 = 2131230746;

        public static final int LinearLayout06 = 2131230750;

        public static final int LinearLayoutContentlist = 2131230786;

        public static final int LinearLayoutMenu = 2131230754;

        public static final int LinearLayoutTitleBar1 = 2131230720;

        public static final int LinearLayoutTitleBar11 = 2131230722;

        public static final int LinearLayoutTitleBar2 = 2131230725;

        public static final int ListViewContents = 2131230810;

        public static final int ListViewOnlineNews = 2131230787;

        public static final int NewsItemContent = 2131230862;

        public static final int NewsItemDate = 2131230861;

        public static final int NewsItemTime = 2131230859;

        public static final int NewsItemTitle = 2131230860;

        public static final int OK = 2131230807;

        public static final int ProgressBarDownload = 2131230768;

        public static final int ScrollView01 = 2131230726;

        public static final int SelectAll = 2131230805;

        public static final int TextViewAbout = 2131230730;

        public static final int TextViewContent = 2131230761;

        public static final int TextViewContent01 = 2131230733;

        public static final int TextViewContent02 = 2131230737;

        public static final int TextViewContent03 = 2131230741;

        public static final int TextViewContent04 = 2131230745;

        public static final int TextViewContent05 = 2131230749;

        public static final int TextViewContent06 = 2131230753;

        public static final int TextViewContentName = 2131230770;

        public static final int TextViewDownloadStatus = 2131230771;

        public static final int TextViewInfo = 2131230789;

        public static final int TextViewInitInfo = 2131230788;

        public static final int TextViewTitle = 2131230760;

        public static final int TextViewTitle01 = 2131230732;

        public static final int TextViewTitle02 = 2131230736;

        public static final int TextViewTitle03 = 2131230740;

        public static final int TextViewTitle04 = 2131230744;

        public static final int TextViewTitle05 = 2131230748;

        public static final int TextViewTitle06 = 2131230752;

        public static final int TextViewUserName = 2131230724;

        public static final int all_books = 2131230766;

        public static final int bookmark_item_booktitle = 2131230764;

        public static final int bookmark_item_icon = 2131230762;

        public static final int bookmark_item_text = 2131230763;

        public static final int bookmark_text_editor = 2131230782;

        public static final int btnDownload = 2131230729;

        public static final int by_author = 2131230796;

        public static final int by_tag = 2131230797;

        public static final int cancel_report = 2131230776;

        public static final int download_notification_icon = 2131230778;

        public static final int download_notification_progress_bar = 2131230781;

        public static final int download_notification_progress_text = 2131230779;

        public static final int download_notification_title = 2131230780;

        public static final int imageView1 = 2131230793;

        public static final int imageView2 = 2131230795;

        public static final int library_tree_item_childrenlist = 2131230801;

        public static final int library_tree_item_icon = 2131230799;

        public static final int library_tree_item_name = 2131230800;

        public static final int linearLayout1 = 2131230790;

        public static final int linearLayout2 = 2131230792;

        public static final int linearLayout3 = 2131230791;

        public static final int linearLayout4 = 2131230794;

        public static final int main_view = 2131230784;

        public static final int network_authentication_dialog = 2131230811;

        public static final int network_authentication_error = 2131230816;

        public static final int network_authentication_login = 2131230814;

        public static final int network_authentication_login_text = 2131230812;

        public static final int network_authentication_password = 2131230815;

        public static final int network_authentication_password_text = 2131230813;

        public static final int network_authentication_register = 2131230817;

        public static final int network_book_authors = 2131230832;

        public static final int network_book_authors_key = 2131230833;

        public static final int network_book_authors_value = 2131230834;

        public static final int network_book_button0 = 2131230824;

        public static final int network_book_button1 = 2131230825;

        public static final int network_book_button2 = 2131230820;

        public static final int network_book_button3 = 2131230821;

        public static final int network_book_button_panel0 = 2131230822;

        public static final int network_book_button_panel1 = 2131230819;

        public static final int network_book_cover = 2131230827;

        public static final int network_book_description = 2131230845;

        public static final int network_book_description_title = 2131230844;

        public static final int network_book_info_title = 2131230828;

        public static final int network_book_left_spacer = 2131230823;

        public static final int network_book_right_spacer = 2131230826;

        public static final int network_book_root = 2131230818;

        public static final int network_book_series = 2131230835;

        public static final int network_book_series_index = 2131230838;

        public static final int network_book_series_index_key = 2131230839;

        public static final int network_book_series_index_value = 2131230840;

        public static final int network_book_series_key = 2131230836;

        public static final int network_book_series_value = 2131230837;

        public static final int network_book_tags = 2131230841;

        public static final int network_book_tags_key = 2131230842;

        public static final int network_book_tags_value = 2131230843;

        public static final int network_book_title = 2131230829;

        public static final int network_book_title_key = 2131230830;

        public static final int network_book_title_value = 2131230831;

        public static final int network_register_confirm_password = 2131230853;

        public static final int network_register_confirm_password_text = 2131230849;

        public static final int network_register_email = 2131230854;

        public static final int network_register_email_text = 2131230850;

        public static final int network_register_error = 2131230855;

        public static final int network_register_login = 2131230851;

        public static final int network_register_login_text = 2131230847;

        public static final int network_register_password = 2131230852;

        public static final int network_register_password_text = 2131230848;

        public static final int network_register_user_dialog = 2131230846;

        public static final int network_tree_item_childrenlist = 2131230858;

        public static final int network_tree_item_icon = 2131230856;

        public static final int network_tree_item_name = 2131230857;

        public static final int prgBar = 2131230865;

        public static final int recent = 2131230798;

        public static final int report_text = 2131230774;

        public static final int root_view = 2131230783;

        public static final int search_results = 2131230767;

        public static final int send_report = 2131230775;

        public static final int this_book = 2131230765;

        public static final int toc_tree_item_icon = 2131230863;

        public static final int toc_tree_item_text = 2131230864;

        public static final int tools_plate = 2131230777;

        public static final int webview = 2131230866;
    }

    public static final class layout {
        public static final int about_us = 2130903040;

        public static final int about_us_list = 2130903041;

        public static final int bookmark_item = 2130903042;

        public static final int bookmarks = 2130903043;

        public static final int bookshelf_content_list = 2130903044;

        public static final int bug_report_view = 2130903045;

        public static final int control_panel = 2130903046;

        public static final int download_notification = 2130903047;

        public static final int edit_bookmark = 2130903048;

        public static final int fb_main = 2130903049;

        public static final int home = 2130903050;

        public static final int init = 2130903051;

        public static final int library = 2130903052;

        public static final int library_tree_item = 2130903053;

        public static final int main = 2130903054;

        public static final int network_authentication_dialog = 2130903055;

        public static final int network_book = 2130903056;

        public static final int network_register_user_dialog = 2130903057;

        public static final int network_tree_item = 2130903058;

        public static final int news_item = 2130903059;

        public static final int toc_tree_item = 2130903060;

        public static final int web_browser = 2130903061;
    }

    public static final class raw {
        public static final int data__default__keymap_xml = 2131034112;

        public static final int data__default__menubar_xml = 2131034113;

        public static final int data__default__styles_xml = 2131034114;

        public static final int data__encodings__encodings_xml = 2131034115;

        public static final int data__formats__fb2__fb2genres_xml = 2131034116;

        public static final int data__formats__xhtml__xhtml_lat1_ent = 2131034117;

        public static final int data__formats__xhtml__xhtml_special_ent = 2131034118;

        public static final int data__formats__xhtml__xhtml_symbol_ent = 2131034119;

        public static final int data__help__minihelp_de_fb2 = 2131034120;

        public static final int data__help__minihelp_en_fb2 = 2131034121;

        public static final int data__help__minihelp_fr_fb2 = 2131034122;

        public static final int data__help__minihelp_ru_fb2 = 2131034123;

        public static final int data__help__minihelp_zh_fb2 = 2131034124;

        public static final int data__hyphenationpatterns__changes = 2131034125;

        public static final int data__hyphenationpatterns__cs_pattern = 2131034126;

        public static final int data__hyphenationpatterns__de_pattern = 2131034127;

        public static final int data__hyphenationpatterns__de_traditional_pattern = 2131034128;

        public static final int data__hyphenationpatterns__el_pattern = 2131034129;

        public static final int data__hyphenationpatterns__en_pattern = 2131034130;

        public static final int data__hyphenationpatterns__eo_pattern = 2131034131;

        public static final int data__hyphenationpatterns__es_pattern = 2131034132;

        public static final int data__hyphenationpatterns__fi_pattern = 2131034133;

        public static final int data__hyphenationpatterns__fr_pattern = 2131034134;

        public static final int data__hyphenationpatterns__id_pattern = 2131034135;

        public static final int data__hyphenationpatterns__it_pattern = 2131034136;

        public static final int data__hyphenationpatterns__licenses = 2131034137;

        public static final int data__hyphenationpatterns__no_pattern = 2131034138;

        public static final int data__hyphenationpatterns__pt_pattern = 2131034139;

        public static final int data__hyphenationpatterns__ru_pattern = 2131034140;

        public static final int data__hyphenationpatterns__sv_pattern = 2131034141;

        public static final int data__hyphenationpatterns__tr_pattern = 2131034142;

        public static final int data__hyphenationpatterns__uk_pattern = 2131034143;

        public static final int data__languagepatterns_tar = 2131034144;

        public static final int data__network__catalogs_txt = 2131034145;

        public static final int data__network__feedbooks_com_xml = 2131034146;

        public static final int data__network__litres_ru_crt = 2131034147;

        public static final int data__network__litres_ru_xml = 2131034148;

        public static final int data__network__manybooks_net_xml = 2131034149;

        public static final int data__network__shucang_com_xml = 2131034150;

        public static final int data__network__smashwords_com_xml = 2131034151;

        public static final int data__resources__application__de_xml = 2131034152;

        public static final int data__resources__application__en_xml = 2131034153;

        public static final int data__resources__application__fr_xml = 2131034154;

        public static final int data__resources__application__ru_xml = 2131034155;

        public static final int data__resources__application__zh_xml = 2131034156;

        public static final int data__resources__zlibrary__de_xml = 2131034157;

        public static final int data__resources__zlibrary__en_xml = 2131034158;

        public static final int data__resources__zlibrary__fr_xml = 2131034159;

        public static final int data__resources__zlibrary__ru_xml = 2131034160;

        public static final int data__resources__zlibrary__zh_xml = 2131034161;

        public static final int data__searchresult_png = 2131034162;
    }

    public static final class string {
        public static final int aboutus_400 = 2131165190;

        public static final int aboutus_aboutruide = 2131165188;

        public static final int aboutus_contactinfo = 2131165191;

        public static final int aboutus_copyrights = 2131165189;

        public static final int aboutus_fvintrduce = 2131165192;

        public static final int aboutus_tips = 2131165187;

        public static final int app_name = 2131165186;

        public static final int cancle = 2131165196;

        public static final int empty_string = 2131165185;

        public static final int hello = 2131165184;

        public static final int message = 2131165194;

        public static final int netnotice = 2131165197;

        public static final int notice = 2131165193;

        public static final int ok = 2131165195;
    }

    public static final class xml {
        public static final int searchable = 2130968576;
    }
}
