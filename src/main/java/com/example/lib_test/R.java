package com.example.lib_test;

public final class R {

	public static final class anim {
		public static final int slide_in_from_bottom = 2130968585;
		public static final int slide_in_from_top = 2130968586;
		public static final int slide_out_to_bottom = 2130968587;
		public static final int slide_out_to_top = 2130968588;
		public static final int y_back_left_in = 2130968601;
		public static final int y_back_right_out = 2130968602;
		public static final int y_base_slide_remain = 2130968603;
		public static final int y_base_slide_right_in = 2130968604;
		public static final int y_base_slide_right_out = 2130968605;
		public static final int y_push_left_in = 2130968606;
		public static final int y_push_left_out = 2130968607;
		public static final int y_slide_in_left = 2130968608;
		public static final int y_slide_out_right = 2130968609;
	}

	public static final class attr {
		public static final int YPressImageView_pressColor = 2130772122;
		public static final int YSwitch_bgHeight = 2130772118;
		public static final int YSwitch_bgWidth = 2130772119;
		public static final int YSwitch_fgHeight = 2130772120;
		public static final int YSwitch_fgRes = 2130772117;
		public static final int YSwitch_fgWidth = 2130772121;
		public static final int YSwitch_offBgRes = 2130772116;
		public static final int YSwitch_onBgRes = 2130772115;
		public static final int absListViewStyle = 2130771968;
		public static final int accessibilityFocusable = 2130772045;
		public static final int addStatesFromChildren = 2130772053;
		public static final int alpha = 2130772029;
		public static final int alwaysDrawnWithCache = 2130772052;
		public static final int animateLayoutChanges = 2130772046;
		public static final int animationCache = 2130772050;
		public static final int bgColor = 2130772091;
		public static final int bgHeight = 2130772107;
		public static final int bgRes = 2130772097;
		public static final int bgWidth = 2130772106;
		public static final int bitmapHeight = 2130772100;
		public static final int bitmapWidth = 2130772099;
		public static final int borderColor = 2130772104;
		public static final int borderWidth = 2130772105;
		public static final int border_color = 2130772124;
		public static final int border_width = 2130772123;
		public static final int btnRes = 2130772113;
		public static final int cacheColorHint = 2130772062;
		public static final int choiceMode = 2130772065;
		public static final int circleCount = 2130772093;
		public static final int clickable = 2130772015;
		public static final int clipChildren = 2130772047;
		public static final int clipToPadding = 2130772048;
		public static final int contentDescription = 2130772026;
		public static final int descendantFocusability = 2130772054;
		public static final int dividerHeight = 2130772067;
		public static final int drawSelectorOnTop = 2130772057;
		public static final int drawingCacheQuality = 2130772019;
		public static final int duplicateParentState = 2130772021;
		public static final int editTextNum = 2130772111;
		public static final int fadeScrollbars = 2130771997;
		public static final int fadingEdge = 2130772007;
		public static final int fadingEdgeLength = 2130772009;
		public static final int fastScrollAlwaysVisible = 2130772066;
		public static final int fastScrollEnabled = 2130772063;
		public static final int fgColor = 2130772092;
		public static final int fgHeight = 2130772109;
		public static final int fgRes = 2130772096;
		public static final int fgWidth = 2130772108;
		public static final int filterTouchesWhenObscured = 2130772018;
		public static final int fitsSystemWindows = 2130771993;
		public static final int focusable = 2130771990;
		public static final int focusableInTouchMode = 2130771991;
		public static final int footId = 2130772095;
		public static final int footerDividersEnabled = 2130772069;
		public static final int hapticFeedbackEnabled = 2130772025;
		public static final int headId = 2130772094;
		public static final int headerDividersEnabled = 2130772068;
		public static final int hideable = 2130772112;
		public static final int id = 2130771979;
		public static final int importantForAccessibility = 2130772044;
		public static final int interval = 2130772101;
		public static final int isCustomShape = 2130772098;
		public static final int isScrollContainer = 2130771996;
		public static final int keepScreenOn = 2130772020;
		public static final int layerType = 2130772040;
		public static final int layoutAnimation = 2130772049;
		public static final int layoutDirection = 2130772041;
		public static final int listSelector = 2130772056;
		public static final int listViewStyle = 2130771969;
		public static final int longClickable = 2130772016;
		public static final int marginLeft = 2130772102;
		public static final int marginTop = 2130772103;
		public static final int minHeight = 2130772022;
		public static final int minWidth = 2130772023;
		public static final int nextFocusDown = 2130772013;
		public static final int nextFocusForward = 2130772014;
		public static final int nextFocusLeft = 2130772010;
		public static final int nextFocusRight = 2130772011;
		public static final int nextFocusUp = 2130772012;
		public static final int onClick = 2130772027;
		public static final int overScrollFooter = 2130772071;
		public static final int overScrollHeader = 2130772070;
		public static final int overScrollMode = 2130772028;
		public static final int padding = 2130771983;
		public static final int paddingBottom = 2130771987;
		public static final int paddingEnd = 2130771989;
		public static final int paddingLeft = 2130771984;
		public static final int paddingRight = 2130771986;
		public static final int paddingStart = 2130771988;
		public static final int paddingTop = 2130771985;
		public static final int persistentDrawingCache = 2130772051;
		public static final int plaColumnNumber = 2130771970;
		public static final int plaColumnPaddingLeft = 2130771972;
		public static final int plaColumnPaddingRight = 2130771973;
		public static final int plaLandscapeColumnNumber = 2130771971;
		public static final int ptrAdapterViewBackground = 2130772088;
		public static final int ptrAnimationStyle = 2130772084;
		public static final int ptrArrowMarginRight = 2130771976;
		public static final int ptrDrawable = 2130772078;
		public static final int ptrDrawableBottom = 2130772090;
		public static final int ptrDrawableEnd = 2130772080;
		public static final int ptrDrawableStart = 2130772079;
		public static final int ptrDrawableTop = 2130772089;
		public static final int ptrHeaderBackground = 2130772073;
		public static final int ptrHeaderSubTextColor = 2130772075;
		public static final int ptrHeaderTextAppearance = 2130772082;
		public static final int ptrHeaderTextColor = 2130772074;
		public static final int ptrHeight = 2130771974;
		public static final int ptrLastUpdateTextSize = 2130771978;
		public static final int ptrListViewExtrasEnabled = 2130772086;
		public static final int ptrMode = 2130772076;
		public static final int ptrOverScroll = 2130772081;
		public static final int ptrRefreshableViewBackground = 2130772072;
		public static final int ptrRotateDrawableWhilePulling = 2130772087;
		public static final int ptrScrollingWhileRefreshingEnabled = 2130772085;
		public static final int ptrShowIndicator = 2130772077;
		public static final int ptrSpinnerMarginRight = 2130771975;
		public static final int ptrSubHeaderTextAppearance = 2130772083;
		public static final int ptrTextSize = 2130771977;
		public static final int requiresFadingEdge = 2130772008;
		public static final int rotation = 2130772034;
		public static final int rotationX = 2130772035;
		public static final int rotationY = 2130772036;
		public static final int saveEnabled = 2130772017;
		public static final int scaleX = 2130772037;
		public static final int scaleY = 2130772038;
		public static final int scrollX = 2130771981;
		public static final int scrollY = 2130771982;
		public static final int scrollbarAlwaysDrawHorizontalTrack = 2130772005;
		public static final int scrollbarAlwaysDrawVerticalTrack = 2130772006;
		public static final int scrollbarDefaultDelayBeforeFade = 2130771999;
		public static final int scrollbarFadeDuration = 2130771998;
		public static final int scrollbarSize = 2130772000;
		public static final int scrollbarStyle = 2130771995;
		public static final int scrollbarThumbHorizontal = 2130772001;
		public static final int scrollbarThumbVertical = 2130772002;
		public static final int scrollbarTrackHorizontal = 2130772003;
		public static final int scrollbarTrackVertical = 2130772004;
		public static final int scrollbars = 2130771994;
		public static final int scrollingCache = 2130772059;
		public static final int selected = 2130772110;
		public static final int smoothScrollbar = 2130772064;
		public static final int soundEffectsEnabled = 2130772024;
		public static final int splitMotionEvents = 2130772055;
		public static final int stackFromBottom = 2130772058;
		public static final int tag = 2130771980;
		public static final int textAlignment = 2130772043;
		public static final int textDirection = 2130772042;
		public static final int textFilterEnabled = 2130772060;
		public static final int textSize = 2130772114;
		public static final int transcriptMode = 2130772061;
		public static final int transformPivotX = 2130772032;
		public static final int transformPivotY = 2130772033;
		public static final int translationX = 2130772030;
		public static final int translationY = 2130772031;
		public static final int verticalScrollbarPosition = 2130772039;
		public static final int visibility = 2130771992;
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 2131165189;
		public static final int activity_vertical_margin = 2131165190;
		public static final int header_footer_left_right_padding = 2131165187;
		public static final int header_footer_top_bottom_padding = 2131165188;
		public static final int indicator_corner_radius = 2131165185;
		public static final int indicator_internal_padding = 2131165186;
		public static final int indicator_right_padding = 2131165184;
	}

	public static final class drawable {
		public static final int ad_button_015_refresh_down_arrow = 2130837504;
		public static final int arrow = 2130837506;
		public static final int bg_baise_aoxia = 2130837510;
		public static final int bg_btn_baise_fangjiao = 2130837511;
		public static final int bg_btn_baise_fangjiao_pre = 2130837512;
		public static final int bg_btn_baise_fangjiao_selector = 2130837513;
		public static final int bg_fengetiao = 2130838140;
		public static final int default_ptr_flip = 2130837592;
		public static final int default_ptr_rotate = 2130837593;
		public static final int ic_empty = 2130837674;
		public static final int ic_error = 2130837682;
		public static final int ic_launcher = 2130837724;
		public static final int ic_morenyiyuan = 2130837736;
		public static final int ic_stub = 2130837820;
		public static final int img_loading1 = 2130837889;
		public static final int img_loading2 = 2130837890;
		public static final int img_loading3 = 2130837891;
		public static final int indicator_arrow = 2130837903;
		public static final int indicator_bg_bottom = 2130837904;
		public static final int indicator_bg_top = 2130837905;
		public static final int meinv1 = 2130837907;
		public static final int meinv_da = 2130837908;
		public static final int red = 2130838139;
		public static final int shade_shape = 2130837934;
		public static final int updating = 2130838130;
		public static final int updating_spinner = 2130838131;
		public static final int xlistview_arrow_bodyart = 2130838134;
		public static final int xlistview_pb_bodyart = 2130838136;
		public static final int ywaterfall_arrow = 2130838138;
	}

	public static final class id {
		public static final int RelativeLayout1 = 2131100081;
		public static final int action_settings = 2131100610;
		public static final int afterDescendants = 2131099687;
		public static final int all = 2131099685;
		public static final int always = 2131099661;
		public static final int alwaysScroll = 2131099691;
		public static final int animation = 2131099683;
		public static final int anyRtl = 2131099674;
		public static final int auto = 2131099658;
		public static final int beforeDescendants = 2131099686;
		public static final int blocksDescendants = 2131099688;
		public static final int both = 2131099698;
		public static final int button1 = 2131099743;
		public static final int card_list = 2131100352;
		public static final int center = 2131099678;
		public static final int defaultPosition = 2131099664;
		public static final int disabled = 2131099689;
		public static final int firstStrong = 2131099673;
		public static final int fl_inner = 2131100316;
		public static final int flip = 2131099703;
		public static final int gone = 2131099650;
		public static final int gravity = 2131099675;
		public static final int gridview = 2131099704;
		public static final int hardware = 2131099668;
		public static final int high = 2131099660;
		public static final int horizontal = 2131099652;
		public static final int ifContentScrolls = 2131099662;
		public static final int img_ind = 2131100088;
		public static final int img_load = 2131100551;
		public static final int img_tab_bg = 2131100384;
		public static final int indicator = 2131099832;
		public static final int inherit = 2131099671;
		public static final int insideInset = 2131099655;
		public static final int insideOverlay = 2131099654;
		public static final int invisible = 2131099649;
		public static final int iv_banner = 2131100080;
		public static final int layout_indicator = 2131100087;
		public static final int layout_title = 2131100383;
		public static final int left = 2131099665;
		public static final int like = 2131100354;
		public static final int list = 2131099775;
		public static final int locale = 2131099672;
		public static final int low = 2131099659;
		public static final int ltr = 2131099669;
		public static final int manualOnly = 2131099699;
		public static final int multipleChoice = 2131099693;
		public static final int multipleChoiceModal = 2131099694;
		public static final int never = 2131099663;
		public static final int no = 2131099682;
		public static final int none = 2131099651;
		public static final int normal = 2131099690;
		public static final int outsideInset = 2131099657;
		public static final int outsideOverlay = 2131099656;
		public static final int pager = 2131100046;
		public static final int ptr_id_arrow = 2131100314;
		public static final int ptr_id_header = 2131100310;
		public static final int ptr_id_header_container = 2131100309;
		public static final int ptr_id_last_updated = 2131100313;
		public static final int ptr_id_spinner = 2131100315;
		public static final int ptr_id_text = 2131100312;
		public static final int ptr_id_textwrapper = 2131100311;
		public static final int pullDownFromTop = 2131099700;
		public static final int pullFromEnd = 2131099697;
		public static final int pullFromStart = 2131099696;
		public static final int pullUpFromBottom = 2131099701;
		public static final int pull_to_refresh_image = 2131100300;
		public static final int pull_to_refresh_progress = 2131100301;
		public static final int pull_to_refresh_sub_text = 2131100299;
		public static final int pull_to_refresh_text = 2131100298;
		public static final int right = 2131099666;
		public static final int rl = 2131100082;
		public static final int rotate = 2131099702;
		public static final int rtl = 2131099670;
		public static final int scrapped_view = 2131099695;
		public static final int scrolling = 2131099684;
		public static final int scrollview = 2131099706;
		public static final int singleChoice = 2131099692;
		public static final int software = 2131099667;
		public static final int tabhost = 2131100045;
		public static final int textEnd = 2131099677;
		public static final int textStart = 2131099676;
		public static final int textView1 = 2131099749;
		public static final int thumbnail = 2131100353;
		public static final int tv_ind = 2131100047;
		public static final int tv_load = 2131100552;
		public static final int tv_tab_title = 2131100385;
		public static final int vertical = 2131099653;
		public static final int viewEnd = 2131099680;
		public static final int viewStart = 2131099679;
		public static final int visible = 2131099648;
		public static final int webview = 2131099705;
		public static final int xlistview_footer_content = 2131100547;
		public static final int xlistview_footer_hint_textview = 2131100549;
		public static final int xlistview_footer_progressbar = 2131100548;
		public static final int xlistview_header_arrow = 2131100021;
		public static final int xlistview_header_content = 2131100017;
		public static final int xlistview_header_hint_textview = 2131100019;
		public static final int xlistview_header_progressbar = 2131100022;
		public static final int xlistview_header_text = 2131100018;
		public static final int xlistview_header_time = 2131100020;
		public static final int yes = 2131099681;
	}

	public static final class layout {
		public static final int activity_first = 2130903059;
		public static final int activity_main = 2130903071;
		public static final int activity_main1 = 2130903072;
		public static final int fragment_bottomtabpage = 2130903104;
		public static final int fragment_img = 2130903110;
		public static final int fragment_indicator_viewpager = 2130903111;
		public static final int fragment_tabpage = 2130903116;
		public static final int fragment_toptabpage = 2130903117;
		public static final int pull_to_refresh_header = 2130903165;
		public static final int pull_to_refresh_header_horizontal = 2130903166;
		public static final int pull_to_refresh_header_vertical = 2130903167;
		public static final int sample_act = 2130903184;
		public static final int sample_item = 2130903185;
		public static final int sample_pull_to_refresh_act = 2130903186;
		public static final int tab_item = 2130903193;
		public static final int tab_item_bottom = 2130903194;
		public static final int yautoloadscrollview_foot = 2130903239;
		public static final int ywaterfall_footer = 2130903243;
		public static final int ywaterfall_header = 2130903244;
	}

	public static final class menu {
		public static final int first = 2131427342;
		public static final int main = 2131427354;
		public static final int test_json = 2131427363;
	}

	public static final class string {
		public static final int action_settings = 2131230731;
		public static final int app_name = 2131230720;
		public static final int hello_world = 2131230732;
		public static final int ptr_last_updated = 2131230724;
		public static final int ptr_loading = 2131230723;
		public static final int ptr_pull_to_refresh = 2131230721;
		public static final int ptr_release_to_refresh = 2131230722;
		public static final int pull_to_refresh_from_bottom_pull_label = 2131230728;
		public static final int pull_to_refresh_from_bottom_refreshing_label = 2131230730;
		public static final int pull_to_refresh_from_bottom_release_label = 2131230729;
		public static final int pull_to_refresh_pull_label = 2131230725;
		public static final int pull_to_refresh_refreshing_label = 2131230727;
		public static final int pull_to_refresh_release_label = 2131230726;
		public static final int title_activity_first = 2131230740;
		public static final int title_activity_test_json = 2131230733;
		public static final int xlistview_footer_hint_normal = 2131230738;
		public static final int xlistview_footer_hint_ready = 2131230739;
		public static final int xlistview_header_hint_loading = 2131230736;
		public static final int xlistview_header_hint_normal = 2131230734;
		public static final int xlistview_header_hint_ready = 2131230735;
		public static final int xlistview_header_last_time = 2131230737;
	}

	public static final class style {
		public static final int AppBaseTheme = 2131296257;
		public static final int AppTheme = 2131296256;
	}

	public static final class styleable {
		public static final int[] AbsListView = new int[] {
				2130772056
				, 2130772057
				, 2130772058
				, 2130772059
				, 2130772060
				, 2130772061
				, 2130772062
				, 2130772063
				, 2130772064
				, 2130772065
				, 2130772066
		};
		public static final int AbsListView_cacheColorHint = 6;
		public static final int AbsListView_choiceMode = 9;
		public static final int AbsListView_drawSelectorOnTop = 1;
		public static final int AbsListView_fastScrollAlwaysVisible = 10;
		public static final int AbsListView_fastScrollEnabled = 7;
		public static final int AbsListView_listSelector = 0;
		public static final int AbsListView_scrollingCache = 3;
		public static final int AbsListView_smoothScrollbar = 8;
		public static final int AbsListView_stackFromBottom = 2;
		public static final int AbsListView_textFilterEnabled = 4;
		public static final int AbsListView_transcriptMode = 5;
		public static final int[] CircleImageView = new int[] {
				2130772123
				, 2130772124
		};
		public static final int CircleImageView_border_color = 1;
		public static final int CircleImageView_border_width = 0;
		public static final int[] ListView = new int[] {
				2130772067
				, 2130772068
				, 2130772069
				, 2130772070
				, 2130772071
		};
		public static final int ListView_dividerHeight = 0;
		public static final int ListView_footerDividersEnabled = 2;
		public static final int ListView_headerDividersEnabled = 1;
		public static final int ListView_overScrollFooter = 4;
		public static final int ListView_overScrollHeader = 3;
		public static final int[] MultiColumnListView = new int[] {
				2130771970
				, 2130771971
				, 2130771972
				, 2130771973
		};
		public static final int MultiColumnListView_plaColumnNumber = 0;
		public static final int MultiColumnListView_plaColumnPaddingLeft = 2;
		public static final int MultiColumnListView_plaColumnPaddingRight = 3;
		public static final int MultiColumnListView_plaLandscapeColumnNumber = 1;
		public static final int[] PullToRefresh = new int[] {
				2130772072,
				2130772073,
				2130772074,
				2130772075,
				2130772076,
				2130772077,
				2130772078,
				2130772079,
				2130772080,
				2130772081,
				2130772082,
				2130772083,
				2130772084,
				2130772085,
				2130772086,
				2130772087,
				2130772088,
				2130772089,
				2130772090,
		};
		public static final int PullToRefresh_ptrAdapterViewBackground = 16;
		public static final int PullToRefresh_ptrAnimationStyle = 12;
		public static final int PullToRefresh_ptrDrawable = 6;
		public static final int PullToRefresh_ptrDrawableBottom = 18;
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		public static final int PullToRefresh_ptrDrawableStart = 7;
		public static final int PullToRefresh_ptrDrawableTop = 17;
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
		public static final int PullToRefresh_ptrMode = 4;
		public static final int PullToRefresh_ptrOverScroll = 9;
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
		public static final int PullToRefresh_ptrShowIndicator = 5;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
		public static final int[] PullToRefreshView = new int[] {
				2130771974
				, 2130771975
				, 2130771976
				, 2130771977
				, 2130771978
		};
		public static final int PullToRefreshView_ptrArrowMarginRight = 2;
		public static final int PullToRefreshView_ptrHeight = 0;
		public static final int PullToRefreshView_ptrLastUpdateTextSize = 4;
		public static final int PullToRefreshView_ptrSpinnerMarginRight = 1;
		public static final int PullToRefreshView_ptrTextSize = 3;
		public static final int[] View = new int[] {
				2130771979
				, 2130771980
				, 2130771981
				, 2130771982
				, 2130771983
				, 2130771984
				, 2130771985
				, 2130771986
				, 2130771987
				, 2130771988
				, 2130771989
				, 2130771990
				, 2130771991
				, 2130771992
				, 2130771993
				, 2130771994
				, 2130771995
				, 2130771996
				, 2130771997
				, 2130771998
				, 2130771999
				, 2130772000
				, 2130772001
				, 2130772002
				, 2130772003
				, 2130772004
				, 2130772005
				, 2130772006
				, 2130772007
				, 2130772008
				, 2130772009
				, 2130772010
				, 2130772011
				, 2130772012
				, 2130772013
				, 2130772014
				, 2130772015
				, 2130772016
				, 2130772017
				, 2130772018
				, 2130772019
				, 2130772020
				, 2130772021
				, 2130772022
				, 2130772023
				, 2130772024
				, 2130772025
				, 2130772026
				, 2130772027
				, 2130772028
				, 2130772029
				, 2130772030
				, 2130772031
				, 2130772032
				, 2130772033
				, 2130772034
				, 2130772035
				, 2130772036
				, 2130772037
				, 2130772038
				, 2130772039
				, 2130772040
				, 2130772041
				, 2130772042
				, 2130772043
				, 2130772044
				, 2130772045
		};
		public static final int View_accessibilityFocusable = 66;
		public static final int View_alpha = 50;
		public static final int View_clickable = 36;
		public static final int View_contentDescription = 47;
		public static final int View_drawingCacheQuality = 40;
		public static final int View_duplicateParentState = 42;
		public static final int View_fadeScrollbars = 18;
		public static final int View_fadingEdge = 28;
		public static final int View_fadingEdgeLength = 30;
		public static final int View_filterTouchesWhenObscured = 39;
		public static final int View_fitsSystemWindows = 14;
		public static final int View_focusable = 11;
		public static final int View_focusableInTouchMode = 12;
		public static final int View_hapticFeedbackEnabled = 46;
		public static final int View_id = 0;
		public static final int View_importantForAccessibility = 65;
		public static final int View_isScrollContainer = 17;
		public static final int View_keepScreenOn = 41;
		public static final int View_layerType = 61;
		public static final int View_layoutDirection = 62;
		public static final int View_longClickable = 37;
		public static final int View_minHeight = 43;
		public static final int View_minWidth = 44;
		public static final int View_nextFocusDown = 34;
		public static final int View_nextFocusForward = 35;
		public static final int View_nextFocusLeft = 31;
		public static final int View_nextFocusRight = 32;
		public static final int View_nextFocusUp = 33;
		public static final int View_onClick = 48;
		public static final int View_overScrollMode = 49;
		public static final int View_padding = 4;
		public static final int View_paddingBottom = 8;
		public static final int View_paddingEnd = 10;
		public static final int View_paddingLeft = 5;
		public static final int View_paddingRight = 7;
		public static final int View_paddingStart = 9;
		public static final int View_paddingTop = 6;
		public static final int View_requiresFadingEdge = 29;
		public static final int View_rotation = 55;
		public static final int View_rotationX = 56;
		public static final int View_rotationY = 57;
		public static final int View_saveEnabled = 38;
		public static final int View_scaleX = 58;
		public static final int View_scaleY = 59;
		public static final int View_scrollX = 2;
		public static final int View_scrollY = 3;
		public static final int View_scrollbarAlwaysDrawHorizontalTrack = 26;
		public static final int View_scrollbarAlwaysDrawVerticalTrack = 27;
		public static final int View_scrollbarDefaultDelayBeforeFade = 20;
		public static final int View_scrollbarFadeDuration = 19;
		public static final int View_scrollbarSize = 21;
		public static final int View_scrollbarStyle = 16;
		public static final int View_scrollbarThumbHorizontal = 22;
		public static final int View_scrollbarThumbVertical = 23;
		public static final int View_scrollbarTrackHorizontal = 24;
		public static final int View_scrollbarTrackVertical = 25;
		public static final int View_scrollbars = 15;
		public static final int View_soundEffectsEnabled = 45;
		public static final int View_tag = 1;
		public static final int View_textAlignment = 64;
		public static final int View_textDirection = 63;
		public static final int View_transformPivotX = 53;
		public static final int View_transformPivotY = 54;
		public static final int View_translationX = 51;
		public static final int View_translationY = 52;
		public static final int View_verticalScrollbarPosition = 60;
		public static final int View_visibility = 13;
		public static final int[] yr = new int[] {
				2130772091
				, 2130772092
				, 2130772093
				, 2130772094
				, 2130772095
				, 2130772096
				, 2130772097
				, 2130772098
				, 2130772099
				, 2130772100
				, 2130772101
				, 2130772102
				, 2130772103
				, 2130772104
				, 2130772105
				, 2130772106
				, 2130772107
				, 2130772108
				, 2130772109
				, 2130772110
				, 2130772111
				, 2130772112
				, 2130772113
				, 2130772114
				, 2130772115
				, 2130772116
				, 2130772117
				, 2130772118
				, 2130772119
				, 2130772120
				, 2130772121
				, 2130772122
		};
		public static final int yr_YPressImageView_pressColor = 31;
		public static final int yr_YSwitch_bgHeight = 27;
		public static final int yr_YSwitch_bgWidth = 28;
		public static final int yr_YSwitch_fgHeight = 29;
		public static final int yr_YSwitch_fgRes = 26;
		public static final int yr_YSwitch_fgWidth = 30;
		public static final int yr_YSwitch_offBgRes = 25;
		public static final int yr_YSwitch_onBgRes = 24;
		public static final int yr_bgColor = 0;
		public static final int yr_bgHeight = 16;
		public static final int yr_bgRes = 6;
		public static final int yr_bgWidth = 15;
		public static final int yr_bitmapHeight = 9;
		public static final int yr_bitmapWidth = 8;
		public static final int yr_borderColor = 13;
		public static final int yr_borderWidth = 14;
		public static final int yr_btnRes = 22;
		public static final int yr_circleCount = 2;
		public static final int yr_editTextNum = 20;
		public static final int yr_fgColor = 1;
		public static final int yr_fgHeight = 18;
		public static final int yr_fgRes = 5;
		public static final int yr_fgWidth = 17;
		public static final int yr_footId = 4;
		public static final int yr_headId = 3;
		public static final int yr_hideable = 21;
		public static final int yr_interval = 10;
		public static final int yr_isCustomShape = 7;
		public static final int yr_marginLeft = 11;
		public static final int yr_marginTop = 12;
		public static final int yr_selected = 19;
		public static final int yr_textSize = 23;
	}
}
