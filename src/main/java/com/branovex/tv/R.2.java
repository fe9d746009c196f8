package com.branovex.tv;

public final class R {
	public static final class dimen {
		public static final int dx_787 = 2131100470;
		public static final int dx_788 = 2131100471;
		public static final int dx_789 = 2131100472;
		public static final int dx_79 = 2131099818;
		public static final int dx_790 = 2131100473;
		public static final int dx_791 = 2131100474;
		public static final int dx_792 = 2131100475;
		public static final int dx_793 = 2131100476;
		public static final int dx_794 = 2131100477;
		public static final int dx_795 = 2131100478;
		public static final int dx_796 = 2131100479;
		public static final int dx_797 = 2131100480;
		public static final int dx_798 = 2131100481;
		public static final int dx_799 = 2131100482;
		public static final int dx_8 = 2131099665;
		public static final int dx_80 = 2131099702;
		public static final int dx_800 = 2131099758;
		public static final int dx_801 = 2131100483;
		public static final int dx_802 = 2131100484;
		public static final int dx_803 = 2131100485;
		public static final int dx_804 = 2131100486;
		public static final int dx_805 = 2131100487;
		public static final int dx_806 = 2131100488;
		public static final int dx_807 = 2131100489;
		public static final int dx_808 = 2131100490;
		public static final int dx_809 = 2131100491;
		public static final int dx_81 = 2131099819;
		public static final int dx_810 = 2131100492;
		public static final int dx_811 = 2131100493;
		public static final int dx_812 = 2131100494;
		public static final int dx_813 = 2131099759;
		public static final int dx_814 = 2131100495;
		public static final int dx_815 = 2131100496;
		public static final int dx_816 = 2131100497;
		public static final int dx_817 = 2131100498;
		public static final int dx_818 = 2131100499;
		public static final int dx_819 = 2131100500;
		public static final int dx_82 = 2131099820;
		public static final int dx_820 = 2131100501;
		public static final int dx_821 = 2131100502;
		public static final int dx_822 = 2131100503;
		public static final int dx_823 = 2131100504;
		public static final int dx_824 = 2131100505;
		public static final int dx_825 = 2131100506;
		public static final int dx_826 = 2131100507;
		public static final int dx_827 = 2131100508;
		public static final int dx_828 = 2131100509;
		public static final int dx_829 = 2131100510;
		public static final int dx_83 = 2131099821;
		public static final int dx_830 = 2131100511;
		public static final int dx_831 = 2131100512;
		public static final int dx_832 = 2131100513;
		public static final int dx_833 = 2131100514;
		public static final int dx_834 = 2131100515;
		public static final int dx_835 = 2131100516;
		public static final int dx_836 = 2131100517;
		public static final int dx_837 = 2131100518;
		public static final int dx_838 = 2131100519;
		public static final int dx_839 = 2131100520;
		public static final int dx_84 = 2131099822;
		public static final int dx_840 = 2131099760;
		public static final int dx_841 = 2131100521;
		public static final int dx_842 = 2131100522;
		public static final int dx_843 = 2131100523;
		public static final int dx_844 = 2131100524;
		public static final int dx_845 = 2131100525;
		public static final int dx_846 = 2131099761;
		public static final int dx_847 = 2131100526;
		public static final int dx_848 = 2131100527;
		public static final int dx_849 = 2131100528;
		public static final int dx_85 = 2131099703;
		public static final int dx_850 = 2131100529;
		public static final int dx_851 = 2131100530;
		public static final int dx_852 = 2131100531;
		public static final int dx_853 = 2131100532;
		public static final int dx_854 = 2131100533;
		public static final int dx_855 = 2131100534;
		public static final int dx_856 = 2131100535;
		public static final int dx_857 = 2131100536;
		public static final int dx_858 = 2131100537;
		public static final int dx_859 = 2131100538;
		public static final int dx_86 = 2131099823;
		public static final int dx_860 = 2131100539;
		public static final int dx_861 = 2131100540;
		public static final int dx_862 = 2131100541;
		public static final int dx_863 = 2131100542;
		public static final int dx_864 = 2131100543;
		public static final int dx_865 = 2131100544;
		public static final int dx_866 = 2131100545;
		public static final int dx_867 = 2131100546;
		public static final int dx_868 = 2131100547;
		public static final int dx_869 = 2131100548;
		public static final int dx_87 = 2131099824;
		public static final int dx_870 = 2131100549;
		public static final int dx_871 = 2131100550;
		public static final int dx_872 = 2131100551;
		public static final int dx_873 = 2131100552;
		public static final int dx_874 = 2131100553;
		public static final int dx_875 = 2131100554;
		public static final int dx_876 = 2131100555;
		public static final int dx_877 = 2131100556;
		public static final int dx_878 = 2131100557;
		public static final int dx_879 = 2131100558;
		public static final int dx_88 = 2131099825;
		public static final int dx_880 = 2131100559;
		public static final int dx_881 = 2131100560;
		public static final int dx_882 = 2131100561;
		public static final int dx_883 = 2131100562;
		public static final int dx_884 = 2131100563;
		public static final int dx_885 = 2131100564;
		public static final int dx_886 = 2131100565;
		public static final int dx_887 = 2131100566;
		public static final int dx_888 = 2131100567;
		public static final int dx_889 = 2131100568;
		public static final int dx_89 = 2131099826;
		public static final int dx_890 = 2131100569;
		public static final int dx_891 = 2131100570;
		public static final int dx_892 = 2131100571;
		public static final int dx_893 = 2131100572;
		public static final int dx_894 = 2131100573;
		public static final int dx_895 = 2131100574;
		public static final int dx_896 = 2131100575;
		public static final int dx_897 = 2131100576;
		public static final int dx_898 = 2131100577;
		public static final int dx_899 = 2131100578;
		public static final int dx_9 = 2131099666;
		public static final int dx_90 = 2131099704;
		public static final int dx_900 = 2131100579;
		public static final int dx_901 = 2131100580;
		public static final int dx_902 = 2131100581;
		public static final int dx_903 = 2131100582;
		public static final int dx_904 = 2131100583;
		public static final int dx_905 = 2131100584;
		public static final int dx_906 = 2131100585;
		public static final int dx_907 = 2131100586;
		public static final int dx_908 = 2131100587;
		public static final int dx_909 = 2131100588;
		public static final int dx_91 = 2131099827;
		public static final int dx_910 = 2131100589;
		public static final int dx_911 = 2131100590;
		public static final int dx_912 = 2131100591;
		public static final int dx_913 = 2131100592;
		public static final int dx_914 = 2131100593;
		public static final int dx_915 = 2131100594;
		public static final int dx_916 = 2131100595;
		public static final int dx_917 = 2131100596;
		public static final int dx_918 = 2131100597;
		public static final int dx_919 = 2131100598;
		public static final int dx_92 = 2131099828;
		public static final int dx_920 = 2131100599;
		public static final int dx_921 = 2131100600;
		public static final int dx_922 = 2131100601;
		public static final int dx_923 = 2131100602;
		public static final int dx_924 = 2131100603;
		public static final int dx_925 = 2131100604;
		public static final int dx_926 = 2131100605;
		public static final int dx_927 = 2131100606;
		public static final int dx_928 = 2131100607;
		public static final int dx_929 = 2131100608;
		public static final int dx_93 = 2131099705;
		public static final int dx_930 = 2131099762;
		public static final int dx_931 = 2131100609;
		public static final int dx_932 = 2131100610;
		public static final int dx_933 = 2131100611;
		public static final int dx_934 = 2131100612;
		public static final int dx_935 = 2131100613;
		public static final int dx_936 = 2131100614;
		public static final int dx_937 = 2131100615;
		public static final int dx_938 = 2131100616;
		public static final int dx_939 = 2131100617;
		public static final int dx_94 = 2131099706;
		public static final int dx_940 = 2131100618;
		public static final int dx_941 = 2131100619;
		public static final int dx_942 = 2131100620;
		public static final int dx_943 = 2131100621;
		public static final int dx_944 = 2131100622;
		public static final int dx_945 = 2131100623;
		public static final int dx_946 = 2131100624;
		public static final int dx_947 = 2131100625;
		public static final int dx_948 = 2131100626;
		public static final int dx_949 = 2131100627;
		public static final int dx_95 = 2131099829;
		public static final int dx_950 = 2131100628;
		public static final int dx_951 = 2131100629;
		public static final int dx_952 = 2131100630;
		public static final int dx_953 = 2131100631;
		public static final int dx_954 = 2131100632;
		public static final int dx_955 = 2131100633;
		public static final int dx_956 = 2131100634;
		public static final int dx_957 = 2131100635;
		public static final int dx_958 = 2131100636;
		public static final int dx_959 = 2131100637;
		public static final int dx_96 = 2131099830;
		public static final int dx_960 = 2131100638;
		public static final int dx_961 = 2131100639;
		public static final int dx_962 = 2131100640;
		public static final int dx_963 = 2131100641;
		public static final int dx_964 = 2131100642;
		public static final int dx_965 = 2131100643;
		public static final int dx_966 = 2131100644;
		public static final int dx_967 = 2131100645;
		public static final int dx_968 = 2131100646;
		public static final int dx_969 = 2131100647;
		public static final int dx_97 = 2131099831;
		public static final int dx_970 = 2131100648;
		public static final int dx_971 = 2131100649;
		public static final int dx_972 = 2131100650;
		public static final int dx_973 = 2131100651;
		public static final int dx_974 = 2131100652;
		public static final int dx_975 = 2131100653;
		public static final int dx_976 = 2131100654;
		public static final int dx_977 = 2131100655;
		public static final int dx_978 = 2131100656;
		public static final int dx_979 = 2131100657;
		public static final int dx_98 = 2131099832;
		public static final int dx_980 = 2131100658;
		public static final int dx_981 = 2131100659;
		public static final int dx_982 = 2131100660;
		public static final int dx_983 = 2131100661;
		public static final int dx_984 = 2131100662;
		public static final int dx_985 = 2131100663;
		public static final int dx_986 = 2131100664;
		public static final int dx_987 = 2131100665;
		public static final int dx_988 = 2131100666;
		public static final int dx_989 = 2131100667;
		public static final int dx_99 = 2131099833;
		public static final int dx_990 = 2131100668;
		public static final int dx_991 = 2131100669;
		public static final int dx_992 = 2131100670;
		public static final int dx_993 = 2131100671;
		public static final int dx_994 = 2131100672;
		public static final int dx_995 = 2131100673;
		public static final int dx_996 = 2131100674;
		public static final int dx_997 = 2131100675;
		public static final int dx_998 = 2131100676;
		public static final int dx_999 = 2131100677;
		public static final int dx_f10 = 2131099658;
		public static final int dx_f100 = 2131099775;
		public static final int dx_f12 = 2131099659;
		public static final int dx_f15 = 2131099776;
		public static final int dx_f150 = 2131099778;
		public static final int dx_f190 = 2131100965;
		public static final int dx_f20 = 2131099777;
		public static final int dx_f30 = 2131099655;
		public static final int dx_f43 = 2131099656;
		public static final int dx_f5 = 2131099779;
		public static final int dx_f6 = 2131099657;
		public static final int dx_f67 = 2131099653;
		public static final int dx_f80 = 2131100966;
		public static final int dx_f93 = 2131099654;
                
                public static final int empty_page_size_450 = 2131101129;
                public static final int empty_page_size_98 = 2131101130;
                public static final int empty_page_size_430 = 2131101131;
                public static final int empty_page_size_470 = 2131101132;
                public static final int empty_page_margin_65 = 2131101133;
                public static final int empty_page_margin_246 = 2131101134;
                
                public static final int gamepad_page_margin_221 = 2131101135;
                public static final int gamepad_page_margin_268 = 2131101136;
                public static final int gamepad_page_margin_414 = 2131101137;
                public static final int gamepad_page_margin_534 = 2131101138;
                public static final int gamepad_page_margin_288 = 2131101139;
                public static final int gamepad_page_margin_191 = 2131101140;
                public static final int gamepad_page_margin_550 = 2131101141;
                public static final int gamepad_page_margin_488 = 2131101142;
                public static final int gamepad_page_size_220 = 2131101143;
                public static final int gamepad_page_size_600 = 2131101144;
                public static final int gamepad_page_size_170 = 2131101145;
                public static final int gamepad_page_size_146 = 2131101146;
                public static final int gamepad_page_size_860 = 2131101147;
                public static final int gamepad_page_size_660 = 2131101148;
                public static final int gamepad_page_size_90 = 2131101149;
                public static final int gamepad_page_size_152 = 2131101150;
                public static final int gamepad_page_size_90_ = 2131101151;
                public static final int gamepad_page_size_152_ = 2131101152;
                public static final int gamepad_page_margin_62_ = 2131101153;
                public static final int gamepad_page_margin_36_ = 2131101154;
                public static final int gamepad_page_size_10 = 2131101155;
                public static final int gamepad_page_size_pagedown = 2131101156;
                public static final int gamepad_page_size_pagedown_ = 2131101157;
                public static final int gamepad_page_margin_pagedown = 2131101158;
                public static final int gamepad_page_margin_pageup = 2131101159;
                
		public static final int font_size_24 = 2131101065;
		public static final int font_size_27 = 2131101066;
		public static final int font_size_30 = 2131101067;
		public static final int font_size_32 = 2131101068;
		public static final int font_szie_34 = 2131101069;
		public static final int font_size_34 = 2131101111;
		public static final int font_size_35 = 2131101070;
		public static final int font_size_36 = 2131101071;
		public static final int font_size_37 = 2131101072;
		public static final int font_size_38 = 2131101073;
		public static final int font_size_40 = 2131101074;
		public static final int font_size_42 = 2131101075;
		public static final int font_size_44 = 2131101076;
		public static final int font_size_45 = 2131101077;
		public static final int font_size_48 = 2131101078;
		public static final int font_size_52 = 2131101079;
		public static final int font_size_55 = 2131101080;
		public static final int font_size_56 = 2131101081;
		public static final int font_size_58 = 2131101082;
		public static final int font_size_28 = 2131101184;
		public static final int font_size_29 = 2131101185;
		public static final int font_size_43 = 2131101186;
		public static final int font_size_50 = 2131101187;

		public static final int vote_star_size_24 = 2131101128;
		public static final int vote_star_size_36 = 2131101127;
		public static final int vote_star_space = 2131101126;
                
          public static final int frame_first_margin_left = 2131100961;
          public static final int frame_first_margin_top = 2131100962;
          public static final int game_box_height = 2131101000;
          public static final int game_box_width = 2131100999;
          public static final int game_margin_left = 2131100998;
          public static final int game_box_bg_height = 2131101001;
          public static final int game_box_bg_zoom_height = 2131101002;
          public static final int game_box_text_margin_left_27 = 2131101003;
          public static final int game_box_text_margin_left = 2131101004;
          public static final int game_box_text_margin_bottom = 2131101005;
          public static final int game_box_text_size = 2131101006;
          public static final int game_box_text_zoom_size = 2131101007;
          public static final int game_box_text_zoom_margin_bottom = 2131101008;
          public static final int game_box_total_margin_bottom = 2131101009;
          public static final int game_box_total_size = 2131101010;

		// 首页图框间隔
		public static final int home_frame_padding = 2131100958;
		public static final int home_frame_margin = 2131100959;
		public static final int home_frame_margin_topic = 2131100960;
		// 首页ViewPager距上边的高度
		public static final int home_viewpage_margin_top = 2131100963;
		public static final int quick_open_title_margin_top = 2131100964;
		public static final int setting_qr_size = 2131101034;
		public static final int setting_feedback_width = 2131101025;
		public static final int setting_controller_height = 2131101024;
		public static final int setting_controller_width = 2131101023;
		public static final int icon_padding_top = 2131100972;
		public static final int logo_height = 2131100974;
		public static final int logo_left_margin_94 = 2131100975;
		public static final int logo_width = 2131100973;
		// Tab页面的padding-bottom
		public static final int tab_padding_bottom = 2131100976;
		// 顶部导航文字字号
		public static final int tab_text_font_size = 2131100977;
		// Tab线条高度
		public static final int tab_line_height = 2131100978;
		// Tab线条选中高度
		public static final int tab_line_highlight_height = 2131100979;
		// Tab项宽度
		public static final int tab_item_width = 2131100980;
		// Tab线条距导航项左右的偏移量
		public static final int tab_line_padding = 2131100981;
		// Tab高度
		public static final int tab_height = 2131100982;
		public static final int tab_nav_down_height = 2131100983;
		// 提示信息的偏移量
		public static final int tab_tip_offset_x = 2131100984;
		public static final int tab_tip_offset_y = 2131100985;
		public static final int wifi_icon_size = 2131100971;
		// 时间的右边距
		public static final int time_margin_right = 2131100969;
		public static final int wifi_margin_right = 2131100970;
		
		public static final int person_center_width = 2131101011;
		public static final int person_center_height = 2131101012;

		public static final int person_image_size = 2131101013;
		// 人物图距上
		public static final int person_image_margin_top = 2131101014;
		// 人物下文字距上
		public static final int person_text_margin_top = 2131101015;
		// 人物下文字距底
		public static final int person_text_margin_bottom = 2131101016;
		public static final int person_text_size = 2131101017;
		public static final int person_tip_text_size = 2131101018;
		// 标识框宽度
		public static final int person_tip_width = 2131101019;
		// 标识框高度
		public static final int person_tip_height = 2131101020;
		// 标识框上边距
		public static final int person_tip_margin_top = 2131101021;
		// 标识框左边距
		public static final int person_tip_margin_left = 2131101022;
		
		public static final int setting_about_width = 2131101026;
		public static final int setting_text_margin_bottom = 2131101027;
		// 对话框标题距上边
		public static final int setting_title_margin_top = 2131101028;
		public static final int setting_text_size = 2131101029;
		public static final int setting_text_title_size = 2131101030;
		public static final int setting_text_margin_left = 2131101031;
		public static final int setting_text_margin_top = 2131101032;
		public static final int setting_text_normal_size = 2131101033;
		/**
		 * 版本信息
		 */
		// 版本信息在标题下
		public static final int setting_about_version_margin_top = 2131101035;
		// 版本信息分隔线在版本信息下
		public static final int setting_about_div_margin_top = 2131101036;
		// 版本信息分隔线左边距
		public static final int setting_about_div_margin_left = 2131101037;
		// 版本信息分隔线右边距
		public static final int setting_about_div_margin_right = 2131101038;
		// 说明在分隔线下
		public static final int setting_about_des_margin_top = 2131101039;
		public static final int setting_margin_264 = 2131101040;
		public static final int setting_margin_60 = 2131101041;
		public static final int setting_feedback_margin_100 = 2131101042;
		public static final int setting_feedback_size_362 = 2131101043;
		public static final int setting_feedback_size_660 = 2131101044;
		public static final int setting_feedback_margin_66 = 2131101045;
		public static final int setting_about_size_446 = 2131101046;
		public static final int setting_about_size_426 = 2131101047;
		public static final int setting_about_margin_45 = 2131101048;
		public static final int setting_about_margin_184 = 2131101049;
		public static final int setting_about_margin_32 = 2131101050;
		public static final int setting_about_size_99 = 2131101051;
		public static final int setting_about_size_370 = 2131101052;
		
		public static final int local_list_btn_height_ = 2131101113;
		public static final int local_list_btn_height = 2131101112;
		public static final int local_list_margin_76_ = 2131101114;
		public static final int local_list_margin_76 = 2131101115;
		public static final int local_list_margin_22 = 2131101116;
		public static final int local_list_margin_16 = 2131101117;
		public static final int local_list_margin_14 = 2131101118;
		public static final int local_list_margin_115 = 2131101119;
		public static final int local_list_size_270 = 2131101120;
		public static final int local_list_size_273 = 2131101121;
		public static final int local_list_size_190 = 2131101122;
		public static final int local_list_size_8 = 2131101123;
		public static final int local_list_margin_308 = 2131101124;
		
		public static final int store_list_size_270 = 2131101056;
		public static final int store_list_size_93 = 2131101055;
		public static final int store_list_margin_22 = 2131101054;
		public static final int store_list_margin_14 = 2131101057;
		public static final int store_list_margin_17 = 2131101058;
		public static final int store_list_margin_32 = 2131101059;
		public static final int store_list_margin_26 = 2131101060;
		public static final int store_list_margin_18 = 2131101061;
		public static final int store_list_margin_24 = 2131101062;
		public static final int store_list_margin_28 = 2131101063;
		public static final int store_list_margin_98 = 2131101064;

	}

}
