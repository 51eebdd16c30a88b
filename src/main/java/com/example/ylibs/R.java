package com.example.ylibs;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f070005;
        public static final int activity_vertical_margin = 0x7f070006;
        public static final int header_footer_left_right_padding = 0x7f070003;
        public static final int header_footer_top_bottom_padding = 0x7f070004;
        public static final int indicator_corner_radius = 0x7f070001;
        public static final int indicator_internal_padding = 0x7f070002;
        public static final int indicator_right_padding = 0x7f070000;
    }

    public static final class attr {
        public static final int YPressImageView_pressColor = 0x7f01009a;
        public static final int YSwitch_bgHeight = 0x7f010096;
        public static final int YSwitch_bgWidth = 0x7f010097;
        public static final int YSwitch_fgHeight = 0x7f010098;
        public static final int YSwitch_fgRes = 0x7f010095;
        public static final int YSwitch_fgWidth = 0x7f010099;
        public static final int YSwitch_offBgRes = 0x7f010094;
        public static final int YSwitch_onBgRes = 0x7f010093;
        public static final int absListViewStyle = 0x7f010000;
        public static final int accessibilityFocusable = 0x7f01004d;
        public static final int addStatesFromChildren = 0x7f010055;
        public static final int alpha = 0x7f01003d;
        public static final int alwaysDrawnWithCache = 0x7f010054;
        public static final int animateLayoutChanges = 0x7f01004e;
        public static final int animationCache = 0x7f010052;
        public static final int bgColor = 0x7f01007b;
        public static final int bgHeight = 0x7f01008b;
        public static final int bgRes = 0x7f010081;
        public static final int bgWidth = 0x7f01008a;
        public static final int bitmapHeight = 0x7f010084;
        public static final int bitmapWidth = 0x7f010083;
        public static final int borderColor = 0x7f010088;
        public static final int borderWidth = 0x7f010089;
        public static final int border_color = 0x7f01009c;
        public static final int border_width = 0x7f01009b;
        public static final int btnRes = 0x7f010091;
        public static final int cacheColorHint = 0x7f01005e;
        public static final int choiceMode = 0x7f010061;
        public static final int circleCount = 0x7f01007d;
        public static final int clickable = 0x7f01002f;
        public static final int clipChildren = 0x7f01004f;
        public static final int clipToPadding = 0x7f010050;
        public static final int contentDescription = 0x7f01003a;
        public static final int descendantFocusability = 0x7f010056;
        public static final int dividerHeight = 0x7f010063;
        public static final int drawSelectorOnTop = 0x7f010059;
        public static final int drawingCacheQuality = 0x7f010033;
        public static final int duplicateParentState = 0x7f010035;
        public static final int editTextNum = 0x7f01008f;
        public static final int fadeScrollbars = 0x7f01001d;
        public static final int fadingEdge = 0x7f010027;
        public static final int fadingEdgeLength = 0x7f010029;
        public static final int fastScrollAlwaysVisible = 0x7f010062;
        public static final int fastScrollEnabled = 0x7f01005f;
        public static final int fgColor = 0x7f01007c;
        public static final int fgHeight = 0x7f01008d;
        public static final int fgRes = 0x7f010080;
        public static final int fgWidth = 0x7f01008c;
        public static final int filterTouchesWhenObscured = 0x7f010032;
        public static final int fitsSystemWindows = 0x7f010019;
        public static final int focusable = 0x7f010016;
        public static final int focusableInTouchMode = 0x7f010017;
        public static final int footId = 0x7f01007f;
        public static final int footerDividersEnabled = 0x7f010065;
        public static final int hapticFeedbackEnabled = 0x7f010039;
        public static final int headId = 0x7f01007e;
        public static final int headerDividersEnabled = 0x7f010064;
        public static final int hideable = 0x7f010090;
        public static final int id = 0x7f01000b;
        public static final int importantForAccessibility = 0x7f01004c;
        public static final int interval = 0x7f010085;
        public static final int isCustomShape = 0x7f010082;
        public static final int isScrollContainer = 0x7f01001c;
        public static final int keepScreenOn = 0x7f010034;
        public static final int layerType = 0x7f010048;
        public static final int layoutAnimation = 0x7f010051;
        public static final int layoutDirection = 0x7f010049;
        public static final int listSelector = 0x7f010058;
        public static final int listViewStyle = 0x7f010001;
        public static final int longClickable = 0x7f010030;
        public static final int marginLeft = 0x7f010086;
        public static final int marginTop = 0x7f010087;
        public static final int minHeight = 0x7f010036;
        public static final int minWidth = 0x7f010037;
        public static final int nextFocusDown = 0x7f01002d;
        public static final int nextFocusForward = 0x7f01002e;
        public static final int nextFocusLeft = 0x7f01002a;
        public static final int nextFocusRight = 0x7f01002b;
        public static final int nextFocusUp = 0x7f01002c;
        public static final int onClick = 0x7f01003b;
        public static final int overScrollFooter = 0x7f010067;
        public static final int overScrollHeader = 0x7f010066;
        public static final int overScrollMode = 0x7f01003c;
        public static final int padding = 0x7f01000f;
        public static final int paddingBottom = 0x7f010013;
        public static final int paddingEnd = 0x7f010015;
        public static final int paddingLeft = 0x7f010010;
        public static final int paddingRight = 0x7f010012;
        public static final int paddingStart = 0x7f010014;
        public static final int paddingTop = 0x7f010011;
        public static final int persistentDrawingCache = 0x7f010053;
        public static final int plaColumnNumber = 0x7f010002;
        public static final int plaColumnPaddingLeft = 0x7f010004;
        public static final int plaColumnPaddingRight = 0x7f010005;
        public static final int plaLandscapeColumnNumber = 0x7f010003;
        public static final int ptrAdapterViewBackground = 0x7f010078;
        public static final int ptrAnimationStyle = 0x7f010074;
        public static final int ptrArrowMarginRight = 0x7f010008;
        public static final int ptrDrawable = 0x7f01006e;
        public static final int ptrDrawableBottom = 0x7f01007a;
        public static final int ptrDrawableEnd = 0x7f010070;
        public static final int ptrDrawableStart = 0x7f01006f;
        public static final int ptrDrawableTop = 0x7f010079;
        public static final int ptrHeaderBackground = 0x7f010069;
        public static final int ptrHeaderSubTextColor = 0x7f01006b;
        public static final int ptrHeaderTextAppearance = 0x7f010072;
        public static final int ptrHeaderTextColor = 0x7f01006a;
        public static final int ptrHeight = 0x7f010006;
        public static final int ptrLastUpdateTextSize = 0x7f01000a;
        public static final int ptrListViewExtrasEnabled = 0x7f010076;
        public static final int ptrMode = 0x7f01006c;
        public static final int ptrOverScroll = 0x7f010071;
        public static final int ptrRefreshableViewBackground = 0x7f010068;
        public static final int ptrRotateDrawableWhilePulling = 0x7f010077;
        public static final int ptrScrollingWhileRefreshingEnabled = 0x7f010075;
        public static final int ptrShowIndicator = 0x7f01006d;
        public static final int ptrSpinnerMarginRight = 0x7f010007;
        public static final int ptrSubHeaderTextAppearance = 0x7f010073;
        public static final int ptrTextSize = 0x7f010009;
        public static final int requiresFadingEdge = 0x7f010028;
        public static final int rotation = 0x7f010042;
        public static final int rotationX = 0x7f010043;
        public static final int rotationY = 0x7f010044;
        public static final int saveEnabled = 0x7f010031;
        public static final int scaleX = 0x7f010045;
        public static final int scaleY = 0x7f010046;
        public static final int scrollX = 0x7f01000d;
        public static final int scrollY = 0x7f01000e;
        public static final int scrollbarAlwaysDrawHorizontalTrack = 0x7f010025;
        public static final int scrollbarAlwaysDrawVerticalTrack = 0x7f010026;
        public static final int scrollbarDefaultDelayBeforeFade = 0x7f01001f;
        public static final int scrollbarFadeDuration = 0x7f01001e;
        public static final int scrollbarSize = 0x7f010020;
        public static final int scrollbarStyle = 0x7f01001b;
        public static final int scrollbarThumbHorizontal = 0x7f010021;
        public static final int scrollbarThumbVertical = 0x7f010022;
        public static final int scrollbarTrackHorizontal = 0x7f010023;
        public static final int scrollbarTrackVertical = 0x7f010024;
        public static final int scrollbars = 0x7f01001a;
        public static final int scrollingCache = 0x7f01005b;
        public static final int selected = 0x7f01008e;
        public static final int smoothScrollbar = 0x7f010060;
        public static final int soundEffectsEnabled = 0x7f010038;
        public static final int splitMotionEvents = 0x7f010057;
        public static final int stackFromBottom = 0x7f01005a;
        public static final int tag = 0x7f01000c;
        public static final int textAlignment = 0x7f01004b;
        public static final int textDirection = 0x7f01004a;
        public static final int textFilterEnabled = 0x7f01005c;
        public static final int textSize = 0x7f010092;
        public static final int transcriptMode = 0x7f01005d;
        public static final int transformPivotX = 0x7f010040;
        public static final int transformPivotY = 0x7f010041;
        public static final int translationX = 0x7f01003e;
        public static final int translationY = 0x7f01003f;
        public static final int verticalScrollbarPosition = 0x7f010047;
        public static final int visibility = 0x7f010018;
    }

    public static final class drawable {
        public static final int ad_button_015_refresh_down_arrow = 0x7f020000;
        public static final int arrow = 0x7f020002;
        public static final int bg_baise_aoxia = 0x7f020006;
        public static final int bg_btn_baise_fangjiao = 0x7f020007;
        public static final int bg_btn_baise_fangjiao_pre = 0x7f020008;
        public static final int bg_btn_baise_fangjiao_selector = 0x7f020009;
        public static final int bg_fengetiao = 0x7f02027c;
        public static final int default_ptr_flip = 0x7f020058;
        public static final int default_ptr_rotate = 0x7f020059;
        public static final int ic_empty = 0x7f0200aa;
        public static final int ic_error = 0x7f0200b2;
        public static final int ic_launcher = 0x7f0200dc;
        public static final int ic_morenyiyuan = 0x7f0200e8;
        public static final int ic_stub = 0x7f02013c;
        public static final int img_loading1 = 0x7f020181;
        public static final int img_loading2 = 0x7f020182;
        public static final int img_loading3 = 0x7f020183;
        public static final int indicator_arrow = 0x7f02018f;
        public static final int indicator_bg_bottom = 0x7f020190;
        public static final int indicator_bg_top = 0x7f020191;
        public static final int meinv1 = 0x7f020193;
        public static final int meinv_da = 0x7f020194;
        public static final int red = 0x7f02027b;
        public static final int shade_shape = 0x7f0201ae;
        public static final int updating = 0x7f020272;
        public static final int updating_spinner = 0x7f020273;
        public static final int xlistview_arrow_bodyart = 0x7f020276;
        public static final int xlistview_pb_bodyart = 0x7f020278;
        public static final int ywaterfall_arrow = 0x7f02027a;
    }

    public static final class id {
        public static final int RelativeLayout1 = 0x7f0601b1;
        public static final int action_settings = 0x7f0603c2;
        public static final int afterDescendants = 0x7f060027;
        public static final int all = 0x7f060025;
        public static final int always = 0x7f06000d;
        public static final int alwaysScroll = 0x7f06002b;
        public static final int animation = 0x7f060023;
        public static final int anyRtl = 0x7f06001a;
        public static final int auto = 0x7f06000a;
        public static final int beforeDescendants = 0x7f060026;
        public static final int blocksDescendants = 0x7f060028;
        public static final int both = 0x7f060032;
        public static final int button1 = 0x7f06005f;
        public static final int card_list = 0x7f0602c0;
        public static final int center = 0x7f06001e;
        public static final int defaultPosition = 0x7f060010;
        public static final int disabled = 0x7f060029;
        public static final int firstStrong = 0x7f060019;
        public static final int flip = 0x7f060037;
        public static final int fl_inner = 0x7f06029c;
        public static final int gone = 0x7f060002;
        public static final int gravity = 0x7f06001b;
        public static final int gridview = 0x7f060038;
        public static final int hardware = 0x7f060014;
        public static final int high = 0x7f06000c;
        public static final int horizontal = 0x7f060004;
        public static final int ifContentScrolls = 0x7f06000e;
        public static final int img_ind = 0x7f0601b8;
        public static final int img_load = 0x7f060387;
        public static final int img_tab_bg = 0x7f0602e0;
        public static final int indicator = 0x7f0600b8;
        public static final int inherit = 0x7f060017;
        public static final int insideInset = 0x7f060007;
        public static final int insideOverlay = 0x7f060006;
        public static final int invisible = 0x7f060001;
        public static final int iv_banner = 0x7f0601b0;
        public static final int layout_indicator = 0x7f0601b7;
        public static final int layout_title = 0x7f0602df;
        public static final int left = 0x7f060011;
        public static final int like = 0x7f0602c2;
        public static final int list = 0x7f06007f;
        public static final int locale = 0x7f060018;
        public static final int low = 0x7f06000b;
        public static final int ltr = 0x7f060015;
        public static final int manualOnly = 0x7f060033;
        public static final int multipleChoice = 0x7f06002d;
        public static final int multipleChoiceModal = 0x7f06002e;
        public static final int never = 0x7f06000f;
        public static final int no = 0x7f060022;
        public static final int none = 0x7f060003;
        public static final int normal = 0x7f06002a;
        public static final int outsideInset = 0x7f060009;
        public static final int outsideOverlay = 0x7f060008;
        public static final int pager = 0x7f06018e;
        public static final int ptr_id_arrow = 0x7f06029a;
        public static final int ptr_id_header = 0x7f060296;
        public static final int ptr_id_header_container = 0x7f060295;
        public static final int ptr_id_last_updated = 0x7f060299;
        public static final int ptr_id_spinner = 0x7f06029b;
        public static final int ptr_id_text = 0x7f060298;
        public static final int ptr_id_textwrapper = 0x7f060297;
        public static final int pullDownFromTop = 0x7f060034;
        public static final int pullFromEnd = 0x7f060031;
        public static final int pullFromStart = 0x7f060030;
        public static final int pullUpFromBottom = 0x7f060035;
        public static final int pull_to_refresh_image = 0x7f06028c;
        public static final int pull_to_refresh_progress = 0x7f06028d;
        public static final int pull_to_refresh_sub_text = 0x7f06028b;
        public static final int pull_to_refresh_text = 0x7f06028a;
        public static final int right = 0x7f060012;
        public static final int rl = 0x7f0601b2;
        public static final int rotate = 0x7f060036;
        public static final int rtl = 0x7f060016;
        public static final int scrapped_view = 0x7f06002f;
        public static final int scrolling = 0x7f060024;
        public static final int scrollview = 0x7f06003a;
        public static final int singleChoice = 0x7f06002c;
        public static final int software = 0x7f060013;
        public static final int tabhost = 0x7f06018d;
        public static final int textEnd = 0x7f06001d;
        public static final int textStart = 0x7f06001c;
        public static final int textView1 = 0x7f060065;
        public static final int thumbnail = 0x7f0602c1;
        public static final int tv_ind = 0x7f06018f;
        public static final int tv_load = 0x7f060388;
        public static final int tv_tab_title = 0x7f0602e1;
        public static final int vertical = 0x7f060005;
        public static final int viewEnd = 0x7f060020;
        public static final int viewStart = 0x7f06001f;
        public static final int visible = 0x7f060000;
        public static final int webview = 0x7f060039;
        public static final int xlistview_footer_content = 0x7f060383;
        public static final int xlistview_footer_hint_textview = 0x7f060385;
        public static final int xlistview_footer_progressbar = 0x7f060384;
        public static final int xlistview_header_arrow = 0x7f060175;
        public static final int xlistview_header_content = 0x7f060171;
        public static final int xlistview_header_hint_textview = 0x7f060173;
        public static final int xlistview_header_progressbar = 0x7f060176;
        public static final int xlistview_header_text = 0x7f060172;
        public static final int xlistview_header_time = 0x7f060174;
        public static final int yes = 0x7f060021;
    }

    public static final class styleable {
        public static final int[] AbsListView = {
            0x7f010058, 0x7f010059, 0x7f01005a, 0x7f01005b,
            0x7f01005c, 0x7f01005d, 0x7f01005e, 0x7f01005f,
            0x7f010060, 0x7f010061, 0x7f010062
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
        public static final int[] CircleImageView = {
            0x7f01009b, 0x7f01009c
        };
        public static final int CircleImageView_border_color = 1;
        public static final int CircleImageView_border_width = 0;
        public static final int[] ListView = {
            0x7f010063, 0x7f010064, 0x7f010065, 0x7f010066,
            0x7f010067
        };
        public static final int ListView_dividerHeight = 0;
        public static final int ListView_footerDividersEnabled = 2;
        public static final int ListView_headerDividersEnabled = 1;
        public static final int ListView_overScrollFooter = 4;
        public static final int ListView_overScrollHeader = 3;
        public static final int[] MultiColumnListView = {
            0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005
        };
        public static final int MultiColumnListView_plaColumnNumber = 0;
        public static final int MultiColumnListView_plaColumnPaddingLeft = 2;
        public static final int MultiColumnListView_plaColumnPaddingRight = 3;
        public static final int MultiColumnListView_plaLandscapeColumnNumber = 1;
        public static final int[] PullToRefresh = {
            0x7f010068, 0x7f010069, 0x7f01006a, 0x7f01006b,
            0x7f01006c, 0x7f01006d, 0x7f01006e, 0x7f01006f,
            0x7f010070, 0x7f010071, 0x7f010072, 0x7f010073,
            0x7f010074, 0x7f010075, 0x7f010076, 0x7f010077,
            0x7f010078, 0x7f010079, 0x7f01007a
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
        public static final int[] PullToRefreshView = {
            0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
            0x7f01000a
        };
        public static final int PullToRefreshView_ptrArrowMarginRight = 2;
        public static final int PullToRefreshView_ptrHeight = 0;
        public static final int PullToRefreshView_ptrLastUpdateTextSize = 4;
        public static final int PullToRefreshView_ptrSpinnerMarginRight = 1;
        public static final int PullToRefreshView_ptrTextSize = 3;
        public static final int[] View = {
            0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e,
            0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012,
            0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016,
            0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a,
            0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e,
            0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022,
            0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026,
            0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a,
            0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e,
            0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032,
            0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036,
            0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a,
            0x7f01003b, 0x7f01003c, 0x7f01003d, 0x7f01003e,
            0x7f01003f, 0x7f010040, 0x7f010041, 0x7f010042,
            0x7f010043, 0x7f010044, 0x7f010045, 0x7f010046,
            0x7f010047, 0x7f010048, 0x7f010049, 0x7f01004a,
            0x7f01004b, 0x7f01004c, 0x7f01004d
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
        public static final int[] ViewGroup = {
            0x7f01004e, 0x7f01004f, 0x7f010050, 0x7f010051,
            0x7f010052, 0x7f010053, 0x7f010054, 0x7f010055,
            0x7f010056, 0x7f010057
        };
        public static final int ViewGroup_addStatesFromChildren = 7;
        public static final int ViewGroup_alwaysDrawnWithCache = 6;
        public static final int ViewGroup_animateLayoutChanges = 0;
        public static final int ViewGroup_animationCache = 4;
        public static final int ViewGroup_clipChildren = 1;
        public static final int ViewGroup_clipToPadding = 2;
        public static final int ViewGroup_descendantFocusability = 8;
        public static final int ViewGroup_layoutAnimation = 3;
        public static final int ViewGroup_persistentDrawingCache = 5;
        public static final int ViewGroup_splitMotionEvents = 9;
        public static final int[] yr = {
            0x7f01007b, 0x7f01007c, 0x7f01007d, 0x7f01007e,
            0x7f01007f, 0x7f010080, 0x7f010081, 0x7f010082,
            0x7f010083, 0x7f010084, 0x7f010085, 0x7f010086,
            0x7f010087, 0x7f010088, 0x7f010089, 0x7f01008a,
            0x7f01008b, 0x7f01008c, 0x7f01008d, 0x7f01008e,
            0x7f01008f, 0x7f010090, 0x7f010091, 0x7f010092,
            0x7f010093, 0x7f010094, 0x7f010095, 0x7f010096,
            0x7f010097, 0x7f010098, 0x7f010099, 0x7f01009a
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

    public static final class layout {
        public static final int activity_first = 0x7f030013;
        public static final int activity_main = 0x7f03001f;
        public static final int activity_main1 = 0x7f030020;
        public static final int fragment_bottomtabpage = 0x7f030040;
        public static final int fragment_img = 0x7f030046;
        public static final int fragment_indicator_viewpager = 0x7f030047;
        public static final int fragment_tabpage = 0x7f03004c;
        public static final int fragment_toptabpage = 0x7f03004d;
        public static final int pull_to_refresh_header = 0x7f03007d;
        public static final int pull_to_refresh_header_horizontal = 0x7f03007e;
        public static final int pull_to_refresh_header_vertical = 0x7f03007f;
        public static final int sample_act = 0x7f030090;
        public static final int sample_item = 0x7f030091;
        public static final int sample_pull_to_refresh_act = 0x7f030092;
        public static final int tab_item = 0x7f030099;
        public static final int tab_item_bottom = 0x7f03009a;
        public static final int yautoloadscrollview_foot = 0x7f0300c7;
        public static final int ywaterfall_footer = 0x7f0300cb;
        public static final int ywaterfall_header = 0x7f0300cc;
    }

    public static final class anim {
        public static final int slide_in_from_bottom = 0x7f040009;
        public static final int slide_in_from_top = 0x7f04000a;
        public static final int slide_out_to_bottom = 0x7f04000b;
        public static final int slide_out_to_top = 0x7f04000c;
        public static final int y_back_left_in = 0x7f040019;
        public static final int y_back_right_out = 0x7f04001a;
        public static final int y_base_slide_remain = 0x7f04001b;
        public static final int y_base_slide_right_in = 0x7f04001c;
        public static final int y_base_slide_right_out = 0x7f04001d;
        public static final int y_push_left_in = 0x7f04001e;
        public static final int y_push_left_out = 0x7f04001f;
        public static final int y_slide_in_left = 0x7f040020;
        public static final int y_slide_out_right = 0x7f040021;
    }

    public static final class menu {
        public static final int first = 0x7f0b000e;
        public static final int main = 0x7f0b001a;
        public static final int test_json = 0x7f0b0023;
    }

    public static final class string {
        public static final int action_settings = 0x7f08000b;
        public static final int app_name = 0x7f080000;
        public static final int hello_world = 0x7f08000c;
        public static final int ptr_last_updated = 0x7f080004;
        public static final int ptr_loading = 0x7f080003;
        public static final int ptr_pull_to_refresh = 0x7f080001;
        public static final int ptr_release_to_refresh = 0x7f080002;
        public static final int pull_to_refresh_from_bottom_pull_label = 0x7f080008;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f08000a;
        public static final int pull_to_refresh_from_bottom_release_label = 0x7f080009;
        public static final int pull_to_refresh_pull_label = 0x7f080005;
        public static final int pull_to_refresh_refreshing_label = 0x7f080007;
        public static final int pull_to_refresh_release_label = 0x7f080006;
        public static final int title_activity_first = 0x7f080014;
        public static final int title_activity_test_json = 0x7f08000d;
        public static final int xlistview_footer_hint_normal = 0x7f080012;
        public static final int xlistview_footer_hint_ready = 0x7f080013;
        public static final int xlistview_header_hint_loading = 0x7f080010;
        public static final int xlistview_header_hint_normal = 0x7f08000e;
        public static final int xlistview_header_hint_ready = 0x7f08000f;
        public static final int xlistview_header_last_time = 0x7f080011;
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f090001;
        /**
            Application theme.
         */
        public static final int AppTheme = 0x7f090000;
    }

}
