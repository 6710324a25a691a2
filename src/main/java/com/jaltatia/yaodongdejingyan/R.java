package com.jaltatia.yaodongdejingyan;

public final class R {
	public static final class string {
		public static final int hello=0x7f070000;
		public static final int app_name=0x7f070002;
		public static final int aboutus_tips=0x7f070003;
		public static final int aboutus_aboutruide=0x7f070004;
		public static final int aboutus_copyrights=0x7f070005;
		public static final int aboutus_400=0x7f070006;
		public static final int aboutus_contactinfo=0x7f070007;
		public static final int aboutus_fvintrduce=0x7f070008;
		public static final int notice=0x7f070009;
		public static final int message=0x7f07000a;
		public static final int ok=0x7f07000b;
		public static final int cancle=0x7f07000c;
		public final static int empty_string=0x7f070001;
		public final static int netnotice = 0x7f07000d;
	}
	public static final class xml {
		public final static int searchable=0x7f040000;
	}
	public static final class id {
		public final static int bookmark_item_booktitle=0x7f08002c;
		public final static int bookmark_item_icon=0x7f08002a;
		public final static int bookmark_item_text=0x7f08002b;
		public final static int this_book=0x7f08002d;
		public final static int all_books=0x7f08002e;
		public final static int search_results=0x7f08002f;
		public final static int ProgressBarDownload=0x7f080030;
		public final static int ImageButtonOperation=0x7f080031;
		public final static int TextViewContentName=0x7f080032;
		public final static int TextViewDownloadStatus=0x7f080033;
		public final static int ImageButtonRead=0x7f080034;
		public final static int CheckBoxEdit=0x7f080035;
		public final static int report_text=0x7f080036;
		public final static int send_report=0x7f080037;
		public final static int cancel_report=0x7f080038;
		public final static int download_notification_icon=0x7f08003a;
		public final static int download_notification_title=0x7f08003c;
		public final static int download_notification_progress_text=0x7f08003b;
		public final static int download_notification_progress_bar=0x7f08003d;
		public final static int bookmark_text_editor=0x7f08003e;
		public final static int tools_plate=0x7f080039;
		public final static int root_view=0x7f08003f;
		public final static int main_view=0x7f080040;
		public final static int ImageButtonRefresh=0x7f080041;
		public final static int LinearLayoutContentlist=0x7f080042;
		
		public final static int by_author=0x7f08004c;
		public final static int by_tag=0x7f08004d;
		public final static int recent=0x7f08004e;
		public final static int library_tree_item_icon=0x7f08004f;
		public final static int library_tree_item_name=0x7f080050;
		public final static int library_tree_item_childrenlist=0x7f080051;
		public final static int imageView1 = 0x7f080049;
		public final static int linearLayout3=0x7f080047;
		public final static int linearLayout1=0x7f080046;
		public final static int linearLayout2=0x7f080048;
		public final static int imageView2=0x7f08004b;
		public final static int linearLayout4=0x7f08004a;
		public final static int TextViewTitle=0x7f080028;
		public final static int ImageButtonMySubscription=0x7f080025;
		public final static int ImageButtonMyBookshelf=0x7f080024;
		public final static int ImageButtonLatestNews=0x7f080023;
		public final static int ImageButtonAboutUs=0x7f080026;
		public static final int LinearLayoutMenu = 0x7f080022;
		public static final int ImageViewExpand = 0x7f080027;
		public static final int TextViewContent = 0x7f080029;
		public static final int TextViewContent01 = 0x7f08000d;
		public static final int ImageViewBar1 = 0x7f080001;
		public static final int LinearLayout01 = 0x7f08000b;
		public static final int TextViewTitle01 = 0x7f08000c;
		public static final int LinearLayout02 = 0x7f08000e;
		public static final int TextViewTitle02 = 0x7f080010;
		public static final int TextViewContent02 = 0x7f080011;
		public static final int LinearLayout03 = 0x7f080012;
		public static final int TextViewTitle03 = 0x7f080014;
		public static final int TextViewContent03 = 0x7f080015;
		public static final int LinearLayout04 = 0x7f080016;
		public static final int TextViewTitle04 = 0x7f080018;
		public static final int TextViewContent04 = 0x7f080019;
		public static final int LinearLayout05 = 0x7f08001a;
		public static final int TextViewTitle05 = 0x7f08001c;
		public static final int TextViewContent05 = 0x7f08001d;
		public static final int LinearLayout06 = 0x7f08001e;
		public static final int TextViewTitle06 = 0x7f080020;
		public static final int ImageView06 = 0x7f08001f;
		public static final int TextViewContent06 = 0x7f080021;
		public static final int LinearLayoutTitleBar2 = 0x7f080005;
		public static final int ScrollView01 = 0x7f080006;
		public static final int ImageView01 = 0x7f080007;
		public static final int ImageView02 = 0x7f08000f;
		public static final int ImageView03 = 0x7f080013;
		public static final int ImageView04 = 0x7f080017;
		public static final int ImageView05 = 0x7f08001b;
		public static final int LinearLayoutTitleBar1 = 0x7f080000;
		public static final int ImageViewAppName = 0x7f080003;
		public static final int ImageView = 0x7f080008;
		public static final int LinearLayoutTitleBar11 = 0x7f080002;
		public static final int TextViewUserName = 0x7f080004;
		public static final int TextViewAbout = 0x7f08000a;
		public static final int btnDownload = 0x7f080009;
		public static final int ButtonSelectAll = 0x7f080054;		
		public static final int ListViewOnlineNews = 0x7f080043;
		public static final int TextViewInitInfo = 0x7f080044;
		public static final int TextViewInfo = 0x7f080045;
		public static final int Edit = 0x7f080053;
		public static final int SelectAll = 0x7f080055;
		public static final int ImageButtonEdit = 0x7f080052;
		public static final int ImageButtonOK = 0x7f080056;
		public static final int OK = 0x7f080057;
		public static final int Cancel = 0x7f080058;
		public static final int ImageButtonCancel = 0x7f080059;
		public static final int ListViewContents = 0x7f08005a;
		
		//web_browser
		public static final int webview = 0x7f080092;
		
		public static final int network_authentication_dialog = 0x7f08005b;
		public static final int network_authentication_login_text = 0x7f08005c;
		public static final int network_authentication_password_text = 0x7f08005d;
		public static final int network_authentication_login = 0x7f08005e;
		public static final int network_authentication_password = 0x7f08005f;
		public static final int network_authentication_error = 0x7f080060;
		public static final int network_authentication_register = 0x7f080061;
		
		public static final int network_book_root = 0x7f080062;
		public static final int network_book_button_panel1 = 0x7f080063;
		public static final int network_book_button2 = 0x7f080064;
		public static final int network_book_button3 = 0x7f080065;
		public static final int network_book_button_panel0 = 0x7f080066;
		public static final int network_book_left_spacer = 0x7f080067;
		public static final int network_book_button0 = 0x7f080068;
		public static final int network_book_button1 = 0x7f080069;
		public static final int network_book_right_spacer = 0x7f08006a;
		public static final int network_book_cover = 0x7f08006b;
		public static final int network_book_info_title = 0x7f08006c;
		public static final int network_book_title = 0x7f08006d;
		public static final int network_book_title_key = 0x7f08006e;
		public static final int network_book_title_value = 0x7f08006f;
		public static final int network_book_authors = 0x7f080070;
		public static final int network_book_authors_key = 0x7f080071;
		public static final int network_book_authors_value = 0x7f080072;
		public static final int network_book_series = 0x7f080073;
		public static final int network_book_series_key = 0x7f080074;
		public static final int network_book_series_value = 0x7f080075;
		public static final int network_book_series_index = 0x7f080076;
		public static final int network_book_series_index_key = 0x7f080077;
		public static final int network_book_series_index_value = 0x7f080078;
		public static final int network_book_tags = 0x7f080079;
		public static final int network_book_tags_key = 0x7f08007a;
		public static final int network_book_tags_value = 0x7f08007b;
		public static final int network_book_description_title = 0x7f08007c;
		public static final int network_book_description = 0x7f08007d;
		public static final int network_register_user_dialog = 0x7f08007e;
		public static final int network_register_login_text = 0x7f08007f;
		public static final int network_register_password_text = 0x7f080080;
		public static final int network_register_confirm_password_text=0x7f080081;
		public static final int network_register_email_text=0x7f080082;
		public static final int network_register_login=0x7f080083;
		public static final int network_register_password=0x7f080084;
		public static final int network_register_confirm_password=0x7f080085;
		public static final int network_register_email=0x7f080086;
		public static final int network_register_error=0x7f080087;
		public static final int network_tree_item_icon=0x7f080088;
		public static final int network_tree_item_name=0x7f080089;
		public static final int network_tree_item_childrenlist=0x7f08008a;
		public static final int NewsItemTitle=0x7f08008c;
		public static final int NewsItemTime=0x7f08008b;
		public static final int NewsItemDate=0x7f08008d;
		public static final int NewsItemContent=0x7f08008e;
		public static final int toc_tree_item_icon=0x7f08008f;
		public static final int toc_tree_item_text=0x7f080090;
		public static final int prgBar=0x7f080091;
		
	}
	public static final class drawable {
		public final static int icon=0x7f020042;
		public final static int app_icon=0x7f020006;
		public final static int button=0x7f02001c;
		public final static int lone=0x7f020048;
		public final static int button2=0x7f02001d;
		public final static int ic_menu_search=0x7f020034;
		public final static int ic_menu_night=0x7f020032;
		public final static int ic_menu_day=0x7f02002e;
		public final static int ic_menu_toc=0x7f020035;
		public final static int ic_menu_bookmarks=0x7f02002d;
		public final static int ic_menu_library=0x7f02002f;
		public final static int ic_menu_networksearch=0x7f020031;
		public final static int ic_menu_preferences=0x7f020033;
		public final static int ic_menu_networklibrary=0x7f020030;
		public final static int ic_menu_bookinfo=0x7f02002c;
		public final static int download=0x7f020020;
		public final static int stop_download=0x7f02005b;
		public final static int resultset_first=0x7f020055;
		public final static int resultset_next=0x7f020056;
				
		public final static int start_download = 0x7f02005a;
			
		
		//text search panel items
		public final static int text_search_close_active = 0x7f02005d;
		public final static int text_search_close = 0x7f02005c;
		public final static int text_search_close_default = 0x7f02005e;
		public final static int text_search_previous_active = 0x7f020064;
		public final static int text_search_previous = 0x7f020063;
		public final static int text_search_previous_default = 0x7f020065;
		public final static int text_search_previous_disabled = 0x7f020066;
		public final static int text_search_next_active = 0x7f020060;
		public final static int text_search_next = 0x7f02005f;
		public final static int text_search_next_default = 0x7f020061;
		public final static int text_search_next_disabled = 0x7f020062;
		
		public final static int menu_latestnews=0x7f02004d;
		public final static int menu_my_bookshelf=0x7f02004e;
		public final static int menu_my_subscription=0x7f02004f;
		public final static int menu_about_us=0x7f020049;
		public final static int ic_list_group_open=0x7f02002a;
		public final static int ic_list_group_closed=0x7f020028;
		public final static int ic_list_group_empty=0x7f020029;
		public final static int ic_list_plus=0x7f02002b;
		public final static int ic_list_download=0x7f020026;
		public final static int ic_list_flag=0x7f020027;
		public final static int ic_list_buy=0x7f020025;
		
		public final static int list_divider=0x7f020045;
		public final static int redownload = 0x7f020054;
		
		public final static int splash = 0x7f020057;
		
		public final static int book_item_bg_selector = 0x7f020010;
		public final static int book_item_bg_normal = 0x7f02000e;
		public final static int book_item_bg_selected = 0x7f02000f;

		//news item 
		public final static int news_item_bg_selector = 0x7f020052;
		public final static int news_item_bg_normal = 0x7f020050;
		public final static int news_item_bg_selected = 0x7f020051;
		
		public final static int waiting_download = 0x7f020067;
		public final static int download_complete = 0x7f020021;
		public final static int download_selected = 0x7f020022;
		public final static int fail_download = 0x7f020023;
		//progress_bar
		public final static int progress_bar = 0x7f020053;
		
		public final static int menu_bg_selector = 0x7f02004c;
	    public final static int menu_bg_normal = 0x7f02004a;
	    public final static int menu_bg_selected = 0x7f02004b;
	    
	    public final static int splash_bg = 0x7f020058;
	    public final static int app_full_version=0x7f020005;
	    public final static int logo = 0x7f020047;
	    public final static int bar1_logo = 0x7f020009;
		public final static int bar1_name = 0x7f02000a;
		public final static int bg_title2 = 0x7f02000d;
		public final static int aboutus_adv = 0x7f020001;
		public final static int app_subject_version = 0x7f020008;
		
		public final static int btn_reload = 0x7f02001a;
		public final static int btn_stop = 0x7f02001b;
		public final static int splash_bg_stretch = 0x7f020059;
		public final static int list_divider_stretch = 0x7f020046;
		public final static int bookshelf_content_item_delete_selector = 0x7f020011;
		public final static int bookshelf_contentitem_delete_normal = 0x7f020012;
		public final static int bookshelf_contentitem_delete_selected = 0x7f020013;
		
		
		public final static int bar_color = 0x7f02000c;
		public final static int button_trans = 0x7f02001f;
		public final static int kaiji_top = 0x7f020044;
		public final static int kaiji_buttom = 0x7f020043;
		public final static int btn_download_selector = 0x7f020018;
		public final static int btn_download_bg_normal = 0x7f020016;
		public final static int btn_download_bg_selected = 0x7f020017;
		public final static int button_bg_48 = 0x7f02001e;
		public final static int btn_bg_code = 0x7f020014;
		public final static int aboutus_bar = 0x7f020002;
		public final static int aboutus_bar_expanded = 0x7f020003;
		public final static int aboutus_bar_normal = 0x7f020004;
		public final static int about = 0x7f020000;
		public final static int btn_download_src = 0x7f020019;
		public final static int btn_download = 0x7f020015;
		public final static int app_icon1 = 0x7f020007;
		public final static int bar2_bg = 0x7f02000b;
		public final static int fbreader = 0x7f020024;
		public final static int ic_tab_library_author = 0x7f020036;
		public final static int ic_tab_library_recent = 0x7f020037;
		public final static int ic_tab_library_results = 0x7f020038;
		public final static int ic_tab_library_tag = 0x7f020039;
		public final static int ic_tab_selected_library_author = 0x7f02003a;
		public final static int ic_tab_selected_library_recent = 0x7f02003b;
		public final static int ic_tab_selected_library_results = 0x7f02003c;
		public final static int ic_tab_selected_library_tag = 0x7f02003d;
		public final static int ic_tab_unselected_library_author = 0x7f02003e;
		public final static int ic_tab_unselected_library_recent = 0x7f02003f;
		public final static int ic_tab_unselected_library_results = 0x7f020040;
		public final static int ic_tab_unselected_library_tag = 0x7f020041;
	}
	
	public static final class color {
		public static final int textColor = 0x7f060000;
		
	}
		
	public static final class raw {
	    public static final int data__default__keymap_xml = 0x7f050000;
	    public static final int data__default__menubar_xml = 0x7f050001;
	    public static final int data__default__styles_xml = 0x7f050002;
	    public static final int data__encodings__encodings_xml = 0x7f050003;
	    public static final int data__formats__fb2__fb2genres_xml = 0x7f050004;
	    public static final int data__formats__xhtml__xhtml_lat1_ent = 0x7f050005;
	    public static final int data__formats__xhtml__xhtml_special_ent = 0x7f050006;
	    public static final int data__formats__xhtml__xhtml_symbol_ent = 0x7f050007;
	    public static final int data__help__minihelp_de_fb2 = 0x7f050008;
	    public static final int data__help__minihelp_en_fb2 = 0x7f050009;
	    public static final int data__help__minihelp_fr_fb2 = 0x7f05000a;
	    public static final int data__help__minihelp_ru_fb2 = 0x7f05000b;
	    public static final int data__help__minihelp_zh_fb2 = 0x7f05000c;
	    public static final int data__hyphenationpatterns__changes = 0x7f05000d;
	    public static final int data__hyphenationpatterns__cs_pattern = 0x7f05000e;
	    public static final int data__hyphenationpatterns__de_pattern = 0x7f05000f;
	    public static final int  data__hyphenationpatterns__de_traditional_pattern = 0x7f050010;
	    public static final int data__hyphenationpatterns__el_pattern = 0x7f050011;
	    public static final int data__hyphenationpatterns__en_pattern = 0x7f050012;
	    public static final int data__hyphenationpatterns__eo_pattern = 0x7f050013;
	    public static final int data__hyphenationpatterns__es_pattern = 0x7f050014;
	    public static final int data__hyphenationpatterns__fi_pattern = 0x7f050015;
	    public static final int data__hyphenationpatterns__fr_pattern = 0x7f050016;
	    public static final int data__hyphenationpatterns__id_pattern = 0x7f050017;
	    public static final int data__hyphenationpatterns__it_pattern = 0x7f050018;
	    public static final int data__hyphenationpatterns__licenses = 0x7f050019;
	    public static final int data__hyphenationpatterns__no_pattern = 0x7f05001a;
	    public static final int data__hyphenationpatterns__pt_pattern = 0x7f05001b;
	    public static final int data__hyphenationpatterns__ru_pattern = 0x7f05001c;
	    public static final int data__hyphenationpatterns__sv_pattern = 0x7f05001d;
	    public static final int data__hyphenationpatterns__tr_pattern = 0x7f05001e;
	    public static final int data__hyphenationpatterns__uk_pattern = 0x7f05001f;
	    public static final int data__languagepatterns_tar = 0x7f050020;
	    public static final int data__network__catalogs_txt = 0x7f050021;
	    public static final int data__network__feedbooks_com_xml = 0x7f050022;
	    public static final int data__network__litres_ru_crt = 0x7f050023;
	    public static final int data__network__litres_ru_xml = 0x7f050024;
	    public static final int data__network__manybooks_net_xml = 0x7f050025;
	    public static final int data__network__shucang_com_xml = 0x7f050026;
	    public static final int data__network__smashwords_com_xml = 0x7f050027;
	    public static final int data__resources__application__de_xml = 0x7f050028;
	    public static final int data__resources__application__en_xml = 0x7f050029;
	    public static final int data__resources__application__fr_xml = 0x7f05002a;
	    public static final int data__resources__application__ru_xml = 0x7f05002b;
	    public static final int data__resources__application__zh_xml = 0x7f05002c;
	    public static final int data__resources__zlibrary__de_xml = 0x7f05002d;
	    public static final int data__resources__zlibrary__en_xml = 0x7f05002e;
	    public static final int data__resources__zlibrary__fr_xml = 0x7f05002f;
	    public static final int data__resources__zlibrary__ru_xml = 0x7f050030;
	    public static final int data__resources__zlibrary__zh_xml = 0x7f050031;
	    public static final int data__searchresult_png = 0x7f050032;
	  }
	
	public static final class layout {
		public final static int main=0x7f03000e;
		public final static int bookmarks=0x7f030003;
		public final static int bookmark_item=0x7f030002;	
		public final static int library=0x7f03000c;
		public final static int library_tree_item=0x7f03000d;
		
		public final static int init=0x7f03000b;
		
		public final static int bug_report_view=0x7f030005;
		public final static int control_panel=0x7f030006;
		public final static int download_notification=0x7f030007;
		public final static int edit_bookmark=0x7f030008;
		
		public final static int fb_main=0x7f030009;
		public final static int about_us=0x7f030000;
		public final static int about_us_list=0x7f030001;
		
		public final static int home=0x7f03000a;
		
		public final static int network_authentication_dialog=0x7f03000f;
		
		public final static int network_book=0x7f030010;
		public final static int network_tree_item=0x7f030012;
		public final static int network_register_user_dialog=0x7f030011;
		public final static int news_item=0x7f030013;
		public final static int web_browser=0x7f030015;
		
		public final static int toc_tree_item=0x7f030014;
		public final static int bookshelf_content_list=0x7f030004;
	}
	public static final class attr{
		
	}
}
