/*
 * Defines integer identifier constants, one per name, as static fields of a final class with no
 * methods or instance state. The values are contiguous, from 2131296256 for ALT to 2131296757 for
 * wrap_content, and rise by exactly one per name in the character-code order of the names. Most
 * fields are set where they are declared. Fifteen are blank finals that the static initializer at
 * the end assigns once, when the class is first initialized. Callers only read the fields, so
 * nothing here depends on the order of calls.
 */
package app.res;

/**
 * Every member is static, so callers read fields as ViewIds.NAME without creating an instance, and
 * final on the class stops subclassing. Each field whose declaration has a constant initializer is
 * a compile-time constant under Java rules. The compiler copies its value into any code that
 * references it, so changing a number here only takes effect in a caller once that caller is
 * recompiled.
 */
public final class ViewIds {
   /**
    * Uppercase names come first because the order compares character codes, and every uppercase
    * letter sorts before every lowercase one. ALT through SYM are six names holding the six values
    * 2131296256 to 2131296261.
    */
   public static final int ALT = 2131296256;
   public static final int CTRL = 2131296257;
   public static final int FUNCTION = 2131296258;
   public static final int META = 2131296259;
   public static final int SHIFT = 2131296260;
   public static final int SYM = 2131296261;
   /**
    * This is the first lowercase name, and its value 2131296262 is one past SYM's 2131296261, so
    * the sequence continues unbroken across the change of case.
    */
   public static final int about_nav_container = 2131296262;
   /**
    * accessibility_action_clickable_span comes before the custom action names because, after the
    * shared prefix "accessibility_", 'a' sorts before 'c'.
    */
   public static final int accessibility_action_clickable_span = 2131296263;
   public static final int accessibility_custom_action_0 = 2131296264;
   public static final int accessibility_custom_action_1 = 2131296265;
   /**
    * Numeric suffixes sort as text, not as numbers. _0 is 2131296264 and _1 is 2131296265, then
    * _10 to _19 take 2131296266 to 2131296275, and only after them does _2 get 2131296276. So the
    * value for suffix N cannot be computed as the value of _0 plus N; look each one up by name.
    */
   public static final int accessibility_custom_action_10 = 2131296266;
   public static final int accessibility_custom_action_11 = 2131296267;
   public static final int accessibility_custom_action_12 = 2131296268;
   public static final int accessibility_custom_action_13 = 2131296269;
   public static final int accessibility_custom_action_14 = 2131296270;
   public static final int accessibility_custom_action_15 = 2131296271;
   public static final int accessibility_custom_action_16 = 2131296272;
   public static final int accessibility_custom_action_17 = 2131296273;
   public static final int accessibility_custom_action_18 = 2131296274;
   public static final int accessibility_custom_action_19 = 2131296275;
   /**
    * The same text ordering repeats. _2 is 2131296276, _20 to _29 follow at 277 to 286, then _3 is
    * 287, _30 is 288 and _31 is 289. _4 to _9 then run singly from 290 to 295, which is why _9
    * holds the largest value of the 32 numbered names.
    */
   public static final int accessibility_custom_action_2 = 2131296276;
   public static final int accessibility_custom_action_20 = 2131296277;
   public static final int accessibility_custom_action_21 = 2131296278;
   public static final int accessibility_custom_action_22 = 2131296279;
   public static final int accessibility_custom_action_23 = 2131296280;
   public static final int accessibility_custom_action_24 = 2131296281;
   public static final int accessibility_custom_action_25 = 2131296282;
   public static final int accessibility_custom_action_26 = 2131296283;
   public static final int accessibility_custom_action_27 = 2131296284;
   public static final int accessibility_custom_action_28 = 2131296285;
   public static final int accessibility_custom_action_29 = 2131296286;
   public static final int accessibility_custom_action_3 = 2131296287;
   public static final int accessibility_custom_action_30 = 2131296288;
   public static final int accessibility_custom_action_31 = 2131296289;
   public static final int accessibility_custom_action_4 = 2131296290;
   public static final int accessibility_custom_action_5 = 2131296291;
   public static final int accessibility_custom_action_6 = 2131296292;
   public static final int accessibility_custom_action_7 = 2131296293;
   public static final int accessibility_custom_action_8 = 2131296294;
   public static final int accessibility_custom_action_9 = 2131296295;
   /**
    * The sequence resumes right after accessibility_custom_action_9 (2131296295), with 2131296296
    * here.
    */
   public static final int accredited_network_container = 2131296296;
   public static final int accredited_network_img = 2131296297;
   public static final int accredited_network_label = 2131296298;
   public static final int accredited_network_layout = 2131296299;
   /**
    * action0 sorts before action_bar because the digit '0' (code 48) is lower than the underscore
    * (code 95). So action0 gets 2131296300 and action_bar gets 2131296301.
    */
   public static final int action0 = 2131296300;
   /**
    * A name that is a prefix of another sorts first. action_bar (2131296301) therefore precedes
    * action_bar_activity_content (2131296302) and the other action_bar_ names that follow.
    */
   public static final int action_bar = 2131296301;
   public static final int action_bar_activity_content = 2131296302;
   public static final int action_bar_container = 2131296303;
   public static final int action_bar_root = 2131296304;
   public static final int action_bar_spinner = 2131296305;
   public static final int action_bar_subtitle = 2131296306;
   public static final int action_bar_title = 2131296307;
   public static final int action_container = 2131296308;
   public static final int action_context_bar = 2131296309;
   public static final int action_divider = 2131296310;
   public static final int action_image = 2131296311;
   public static final int action_list = 2131296312;
   public static final int action_menu_divider = 2131296313;
   public static final int action_menu_presenter = 2131296314;
   public static final int action_mode_bar = 2131296315;
   public static final int action_mode_bar_stub = 2131296316;
   public static final int action_mode_close_button = 2131296317;
   public static final int action_route = 2131296318;
   public static final int action_text = 2131296319;
   public static final int actions = 2131296320;
   public static final int activity_chooser_view_content = 2131296321;
   public static final int add = 2131296322;
   public static final int adjust_height = 2131296323;
   public static final int adjust_width = 2131296324;
   /**
    * alertTitle comes before all because the two names first differ at the third character, where
    * 'e' sorts before 'l'. The uppercase T inside a name only matters when the letters before it
    * are equal.
    */
   public static final int alertTitle = 2131296325;
   public static final int all = 2131296326;
   public static final int always = 2131296327;
   public static final int association_date = 2131296328;
   public static final int association_date_layout = 2131296329;
   public static final int async = 2131296330;
   public static final int auto = 2131296331;
   /**
    * balance, balance_label and balance_meter take three consecutive values, 2131296332 to
    * 2131296334. The bare name comes first because it is a prefix of the other two.
    */
   public static final int balance = 2131296332;
   public static final int balance_label = 2131296333;
   public static final int balance_meter = 2131296334;
   public static final int barrier = 2131296335;
   public static final int beginning = 2131296336;
   public static final int blocking = 2131296337;
   public static final int bottom = 2131296338;
   public static final int button = 2131296339;
   public static final int buttonPanel = 2131296340;
   public static final int buttons_container = 2131296341;
   public static final int cancel_action = 2131296342;
   public static final int card_label = 2131296343;
   public static final int card_number_label = 2131296344;
   public static final int card_number_text_view = 2131296345;
   public static final int card_status_label = 2131296346;
   public static final int card_status_layout = 2131296347;
   public static final int cars_image_view = 2131296348;
   public static final int center = 2131296349;
   public static final int center_horizontal = 2131296350;
   public static final int center_vertical = 2131296351;
   public static final int chains = 2131296352;
   /**
    * After the shared prefix "change_limit_", the names differ in their next character. "button"
    * ('b') comes first, then the three "cota" names ('c'), then img, label and layout ('i', 'l').
    * The cota names therefore take 2131296354 to 2131296356, ahead of change_limit_img at
    * 2131296357.
    */
   public static final int change_limit_button = 2131296353;
   public static final int change_limit_cota_img = 2131296354;
   public static final int change_limit_cota_label = 2131296355;
   public static final int change_limit_cota_layout = 2131296356;
   public static final int change_limit_img = 2131296357;
   public static final int change_limit_label = 2131296358;
   public static final int change_limit_layout = 2131296359;
   public static final int checkbox = 2131296360;
   public static final int chronometer = 2131296361;
   public static final int clear_btn = 2131296362;
   public static final int clip_horizontal = 2131296363;
   public static final int clip_vertical = 2131296364;
   /**
    * collapseActionView lands between clip_vertical and confirm_button because "cl" sorts before
    * "co", and within "co", 'l' sorts before 'n'.
    */
   public static final int collapseActionView = 2131296365;
   public static final int confirm_button = 2131296366;
   public static final int contact_input = 2131296367;
   public static final int contact_input_layout = 2131296368;
   public static final int container = 2131296369;
   public static final int content = 2131296370;
   public static final int contentPanel = 2131296371;
   public static final int contract_balance_container = 2131296372;
   public static final int coordinator = 2131296373;
   public static final int cpf_cnpj_input = 2131296374;
   public static final int cpf_cnpj_input_layout = 2131296375;
   public static final int cpf_text_view = 2131296376;
   public static final int custom = 2131296377;
   public static final int customPanel = 2131296378;
   public static final int daily_report_img = 2131296379;
   public static final int daily_report_label = 2131296380;
   public static final int daily_report_layout = 2131296381;
   public static final int daily_report_list = 2131296382;
   public static final int dark = 2131296383;
   public static final int decor_content_parent = 2131296384;
   public static final int default_activity_button = 2131296385;
   public static final int description_input = 2131296386;
   public static final int description_input_layout = 2131296387;
   public static final int design_bottom_sheet = 2131296388;
   public static final int design_menu_item_action_area = 2131296389;
   public static final int design_menu_item_action_area_stub = 2131296390;
   public static final int design_menu_item_text = 2131296391;
   public static final int design_navigation_view = 2131296392;
   public static final int detail_actions = 2131296393;
   public static final int details_container = 2131296394;
   public static final int dialog_button = 2131296395;
   public static final int dimensions = 2131296396;
   public static final int direct = 2131296397;
   public static final int disableHome = 2131296398;
   public static final int divider = 2131296399;
   public static final int driver_status_layout = 2131296400;
   public static final int dummy_view = 2131296401;
   public static final int dummy_view_a = 2131296402;
   public static final int dummy_view_b = 2131296403;
   public static final int edit_query = 2131296404;
   public static final int email_login_form = 2131296405;
   public static final int email_sign_in_button = 2131296406;
   public static final int empty_img = 2131296407;
   public static final int empty_msg = 2131296408;
   public static final int empty_view = 2131296409;
   /**
    * end (2131296410), end_padder (2131296411) and enterAlways (2131296412) show two rules at
    * work. A prefix sorts before its extensions, and after "en" the 'd' of "end" sorts before the
    * 't' of "ent".
    */
   public static final int end = 2131296410;
   public static final int end_padder = 2131296411;
   public static final int enterAlways = 2131296412;
   public static final int enterAlwaysCollapsed = 2131296413;
   /**
    * Every name beginning "establishment_" sorts before establishments_list (2131296419), because
    * at the fourteenth character the underscore (95) is lower than 's' (115).
    */
   public static final int establishment_address_line1 = 2131296414;
   public static final int establishment_address_line2 = 2131296415;
   public static final int establishment_distance = 2131296416;
   public static final int establishment_name = 2131296417;
   public static final int establishment_phone = 2131296418;
   public static final int establishments_list = 2131296419;
   public static final int exitUntilCollapsed = 2131296420;
   public static final int expand_activities_button = 2131296421;
   public static final int expanded_menu = 2131296422;
   public static final int fill = 2131296423;
   public static final int fill_horizontal = 2131296424;
   public static final int fill_vertical = 2131296425;
   public static final int filled = 2131296426;
   public static final int fixed = 2131296427;
   public static final int floating_button = 2131296428;
   public static final int forever = 2131296429;
   public static final int forgot_password = 2131296430;
   public static final int fragment_container = 2131296431;
   public static final int fuel_level = 2131296432;
   public static final int fuel_meter = 2131296433;
   public static final int fuel_meter_container = 2131296434;
   /**
    * There is no initializer here, so the static block below must assign this field exactly once.
    * It gets 2131296435, filling the gap between fuel_meter_container (2131296434) and
    * generic_autocomplete_image (2131296437). Because it is not a compile-time constant, it cannot
    * appear as a case label in a switch. Code elsewhere reads its value at run time rather than
    * having it copied in, and that read initializes this class first if it has not been
    * initialized yet.
    */
   public static final int gas_network_map_filter_layout;
   /**
    * The static block assigns 2131296436 here, directly after gas_network_map_filter_layout,
    * because "f" sorts before "r".
    */
   public static final int gas_network_map_route_layout;
   public static final int generic_autocomplete_image = 2131296437;
   /**
    * Like the two fields above, this blank final gets its value, 2131296438, in the static block.
    * That value sits between generic_autocomplete_image (2131296437) and ghost_view (2131296439),
    * so the range stays contiguous.
    */
   public static final int generic_autocomplete_text;
   public static final int ghost_view = 2131296439;
   public static final int gone = 2131296440;
   public static final int group_divider = 2131296441;
   public static final int groups = 2131296442;
   public static final int home = 2131296443;
   public static final int homeAsUp = 2131296444;
   public static final int hybrid = 2131296445;
   public static final int icon = 2131296446;
   public static final int icon_group = 2131296447;
   public static final int icon_only = 2131296448;
   public static final int ifRoom = 2131296449;
   public static final int image = 2131296450;
   public static final int indicate_establishment_container = 2131296451;
   /**
    * info (2131296452) precedes the info_ names because it is their prefix. Those names then
    * follow in order at 2131296453 to 2131296457: address_line1, address_line2, name, phone and
    * phone_image.
    */
   public static final int info = 2131296452;
   public static final int info_address_line1 = 2131296453;
   public static final int info_address_line2 = 2131296454;
   public static final int info_name = 2131296455;
   public static final int info_phone = 2131296456;
   public static final int info_phone_image = 2131296457;
   public static final int input_layout = 2131296458;
   public static final int invisible = 2131296459;
   public static final int italic = 2131296460;
   public static final int item_date_picker = 2131296461;
   public static final int item_restriction_check = 2131296462;
   public static final int item_touch_helper_previous_elevation = 2131296463;
   public static final int labeled = 2131296464;
   public static final int largeLabel = 2131296465;
   public static final int left = 2131296466;
   public static final int light = 2131296467;
   public static final int limit_increase_decrease = 2131296468;
   public static final int limit_input = 2131296469;
   public static final int limit_input_layout = 2131296470;
   public static final int limit_period = 2131296471;
   public static final int line1 = 2131296472;
   public static final int line3 = 2131296473;
   public static final int listMode = 2131296474;
   public static final int list_container = 2131296475;
   public static final int list_item = 2131296476;
   /**
    * loading is a blank final that the static block sets to 2131296477. That value falls between
    * list_item (2131296476) and loading_img (2131296478), because "loading" is a prefix of
    * "loading_img".
    */
   public static final int loading;
   public static final int loading_img = 2131296478;
   public static final int login = 2131296479;
   public static final int login_input = 2131296480;
   public static final int login_input_layout = 2131296481;
   public static final int logo = 2131296482;
   public static final int logout_container = 2131296483;
   public static final int masked = 2131296484;
   public static final int matricle_input_layout = 2131296485;
   public static final int matricule_edit_text = 2131296486;
   public static final int max_price_input = 2131296487;
   public static final int max_price_layout = 2131296488;
   public static final int media_actions = 2131296489;
   public static final int message = 2131296490;
   public static final int middle = 2131296491;
   public static final int mini = 2131296492;
   public static final int mtrl_child_content_container = 2131296493;
   public static final int mtrl_internal_children_alpha_tag = 2131296494;
   public static final int multiply = 2131296495;
   public static final int name_input = 2131296496;
   public static final int name_input_layout = 2131296497;
   public static final int name_text_view = 2131296498;
   public static final int navigation_header_container = 2131296499;
   public static final int never = 2131296500;
   /**
    * Ten blank finals from here to new_accredited_network_places_layout get 2131296501 to
    * 2131296510 in the static block, in the order declared. They sit between never (2131296500)
    * and new_limit (2131296511), because "new_a" sorts before "new_l".
    */
   public static final int new_accredited_network_details_close_button;
   public static final int new_accredited_network_details_distance;
   public static final int new_accredited_network_details_estab_address;
   public static final int new_accredited_network_details_estab_city;
   public static final int new_accredited_network_details_estab_name;
   public static final int new_accredited_network_details_estab_phone;
   public static final int new_accredited_network_details_layout;
   public static final int new_accredited_network_details_phone_button;
   public static final int new_accredited_network_map;
   public static final int new_accredited_network_places_layout;
   /**
    * new_limit follows the ten new_accredited_network names directly. Its value 2131296511 is one
    * past the last value, 2131296510, that the static block assigns to that group.
    */
   public static final int new_limit = 2131296511;
   public static final int none = 2131296512;
   public static final int normal = 2131296513;
   public static final int notification_background = 2131296514;
   public static final int notification_main_column = 2131296515;
   public static final int notification_main_column_container = 2131296516;
   public static final int outline = 2131296517;
   public static final int overlay = 2131296518;
   public static final int packed = 2131296519;
   public static final int parallax = 2131296520;
   public static final int parent = 2131296521;
   public static final int parentPanel = 2131296522;
   public static final int parent_matrix = 2131296523;
   public static final int password = 2131296524;
   public static final int percent = 2131296525;
   public static final int perimeter_switch = 2131296526;
   public static final int phone_container = 2131296527;
   public static final int phone_input = 2131296528;
   public static final int phone_input_layout = 2131296529;
   public static final int pin = 2131296530;
   public static final int places_autocomplete_action_bar = 2131296531;
   public static final int places_autocomplete_back_button = 2131296532;
   public static final int places_autocomplete_clear_button = 2131296533;
   public static final int places_autocomplete_content = 2131296534;
   public static final int places_autocomplete_edit_text = 2131296535;
   public static final int places_autocomplete_error = 2131296536;
   public static final int places_autocomplete_error_message = 2131296537;
   public static final int places_autocomplete_error_progress = 2131296538;
   public static final int places_autocomplete_list = 2131296539;
   public static final int places_autocomplete_overlay_content = 2131296540;
   public static final int places_autocomplete_overlay_root = 2131296541;
   public static final int places_autocomplete_powered_by_google = 2131296542;
   public static final int places_autocomplete_powered_by_google_separator = 2131296543;
   public static final int places_autocomplete_prediction_primary_text = 2131296544;
   public static final int places_autocomplete_prediction_secondary_text = 2131296545;
   public static final int places_autocomplete_progress = 2131296546;
   public static final int places_autocomplete_sad_cloud = 2131296547;
   public static final int places_autocomplete_search_bar = 2131296548;
   public static final int places_autocomplete_search_bar_container = 2131296549;
   public static final int places_autocomplete_search_bar_separator = 2131296550;
   public static final int places_autocomplete_search_button = 2131296551;
   public static final int places_autocomplete_search_input = 2131296552;
   public static final int places_autocomplete_separator = 2131296553;
   public static final int places_autocomplete_try_again = 2131296554;
   public static final int places_autocomplete_try_again_progress = 2131296555;
   /**
    * The point_a_ and point_b_ groups each hold container, input and layout, in that alphabetical
    * order. That gives 2131296556 to 2131296558 for a and 2131296559 to 2131296561 for b.
    */
   public static final int point_a_container = 2131296556;
   public static final int point_a_input = 2131296557;
   public static final int point_a_layout = 2131296558;
   public static final int point_b_container = 2131296559;
   public static final int point_b_input = 2131296560;
   public static final int point_b_layout = 2131296561;
   public static final int presentation_begin = 2131296562;
   public static final int presentation_left_arrow = 2131296563;
   public static final int presentation_nav_one = 2131296564;
   public static final int presentation_nav_three = 2131296565;
   public static final int presentation_nav_two = 2131296566;
   public static final int presentation_pager = 2131296567;
   public static final int presentation_right_arrow = 2131296568;
   public static final int product_label = 2131296569;
   public static final int product_spinner = 2131296570;
   public static final int products_img = 2131296571;
   public static final int products_label = 2131296572;
   public static final int products_layout = 2131296573;
   public static final int products_list = 2131296574;
   public static final int progress_circular = 2131296575;
   public static final int progress_horizontal = 2131296576;
   public static final int radio = 2131296577;
   public static final int radio_active = 2131296578;
   /**
    * radio_blocked (2131296579) and radio_bloqued (2131296580) are separate names with distinct
    * values. An int compared against one never matches the other. "blocked" sorts first because
    * 'c' is lower than 'q'.
    */
   public static final int radio_blocked = 2131296579;
   public static final int radio_bloqued = 2131296580;
   public static final int radio_canceled = 2131296581;
   public static final int radio_email = 2131296582;
   public static final int radio_group = 2131296583;
   public static final int radio_hint = 2131296584;
   public static final int radio_inactive = 2131296585;
   public static final int radio_sms = 2131296586;
   public static final int reason_hint = 2131296587;
   public static final int reason_input = 2131296588;
   public static final int reason_input_layout = 2131296589;
   public static final int recent_label = 2131296590;
   public static final int recent_text = 2131296591;
   public static final int recents_container = 2131296592;
   public static final int recents_list = 2131296593;
   public static final int reference_point_container = 2131296594;
   public static final int reference_point_input = 2131296595;
   public static final int reference_point_input_layout = 2131296596;
   public static final int release_button = 2131296597;
   public static final int release_reason_input = 2131296598;
   public static final int release_restriction_img = 2131296599;
   public static final int release_restriction_label = 2131296600;
   public static final int release_restriction_layout = 2131296601;
   public static final int release_restriction_recycler = 2131296602;
   public static final int release_restriction_recycler_divider_bottom = 2131296603;
   public static final int release_restriction_recycler_divider_top = 2131296604;
   public static final int release_restriction_scroll = 2131296605;
   public static final int release_restriction_search = 2131296606;
   public static final int release_select_all_button = 2131296607;
   public static final int release_unselect_all_button = 2131296608;
   public static final int request_second_copy_img = 2131296609;
   public static final int request_second_copy_label = 2131296610;
   public static final int request_second_copy_layout = 2131296611;
   public static final int reserve_card_hint = 2131296612;
   public static final int reserve_card_img = 2131296613;
   public static final int reserve_card_label = 2131296614;
   public static final int reserve_card_layout = 2131296615;
   public static final int reserve_card_spinner = 2131296616;
   public static final int right = 2131296617;
   public static final int right_icon = 2131296618;
   public static final int right_side = 2131296619;
   /**
    * row_saldo (2131296620) comes before row_saldo_cota (2131296621) because the shorter name is a
    * prefix of the longer one.
    */
   public static final int row_saldo = 2131296620;
   public static final int row_saldo_cota = 2131296621;
   public static final int sac_container = 2131296622;
   public static final int satellite = 2131296623;
   public static final int save_image_matrix = 2131296624;
   public static final int save_non_transition_alpha = 2131296625;
   public static final int save_scale_type = 2131296626;
   public static final int screen = 2131296627;
   public static final int scroll = 2131296628;
   /**
    * scroll (628), scrollIndicatorDown (629), scrollIndicatorUp (630), scrollView (631) and
    * scrollable (632) all take the 2131296 prefix. They show that the uppercase 'I' and 'V' sort
    * before the lowercase 'a', so camel-case names come before all-lowercase ones that share a
    * stem.
    */
   public static final int scrollIndicatorDown = 2131296629;
   public static final int scrollIndicatorUp = 2131296630;
   public static final int scrollView = 2131296631;
   public static final int scrollable = 2131296632;
   public static final int search_badge = 2131296633;
   public static final int search_bar = 2131296634;
   public static final int search_button = 2131296635;
   public static final int search_close_btn = 2131296636;
   public static final int search_edit_frame = 2131296637;
   public static final int search_go_btn = 2131296638;
   public static final int search_img = 2131296639;
   public static final int search_label = 2131296640;
   public static final int search_mag_icon = 2131296641;
   public static final int search_plate = 2131296642;
   public static final int search_src_text = 2131296643;
   /**
    * search_vehicle_edit_text comes after search_src_text because "sr" sorts before "sv".
    * search_vehicle_layout then comes next, since 'e' sorts before 'l'.
    */
   public static final int search_vehicle_edit_text = 2131296644;
   public static final int search_vehicle_layout = 2131296645;
   public static final int search_voice_btn = 2131296646;
   public static final int second_copy_spinner = 2131296647;
   public static final int select_dialog_listview = 2131296648;
   public static final int selected = 2131296649;
   public static final int shortcut = 2131296650;
   public static final int showCustom = 2131296651;
   public static final int showHome = 2131296652;
   public static final int showTitle = 2131296653;
   public static final int smallLabel = 2131296654;
   public static final int snackbar_action = 2131296655;
   public static final int snackbar_text = 2131296656;
   public static final int snap = 2131296657;
   public static final int snapMargins = 2131296658;
   public static final int spacer = 2131296659;
   public static final int split_action_bar = 2131296660;
   public static final int spread = 2131296661;
   public static final int spread_inside = 2131296662;
   public static final int src_atop = 2131296663;
   public static final int src_in = 2131296664;
   public static final int src_over = 2131296665;
   public static final int standard = 2131296666;
   public static final int start = 2131296667;
   /**
    * The statement_ names take img, label, layout and list in that order, at 2131296668 to
    * 2131296671. The same img/label/layout pattern seen in the daily_report_ and products_ groups
    * holds here too.
    */
   public static final int statement_img = 2131296668;
   public static final int statement_label = 2131296669;
   public static final int statement_layout = 2131296670;
   public static final int statement_list = 2131296671;
   public static final int status_bar_latest_event_content = 2131296672;
   public static final int status_radio_group = 2131296673;
   public static final int status_text_view = 2131296674;
   public static final int streetviewpanorama = 2131296675;
   public static final int stretch = 2131296676;
   public static final int submenuarrow = 2131296677;
   public static final int submit_area = 2131296678;
   public static final int success_layout = 2131296679;
   public static final int switch_control = 2131296680;
   public static final int tabMode = 2131296681;
   public static final int tag_accessibility_actions = 2131296682;
   public static final int tag_accessibility_clickable_spans = 2131296683;
   public static final int tag_accessibility_heading = 2131296684;
   public static final int tag_accessibility_pane_title = 2131296685;
   public static final int tag_screen_reader_focusable = 2131296686;
   public static final int tag_transition_group = 2131296687;
   public static final int tag_unhandled_key_event_manager = 2131296688;
   public static final int tag_unhandled_key_listeners = 2131296689;
   public static final int terrain = 2131296690;
   /**
    * This run shows the full character order. text (2131296691) comes first, then text2, then the
    * textSpacer and textStart names, then text_input_password_toggle, then the textinput_ names.
    * That is digit, then uppercase, then underscore, then lowercase, which matches codes 50, 83,
    * 95 and 105 for '2', 'S', '_' and 'i'.
    */
   public static final int text = 2131296691;
   public static final int text2 = 2131296692;
   public static final int textSpacerNoButtons = 2131296693;
   public static final int textSpacerNoTitle = 2131296694;
   public static final int textStart = 2131296695;
   public static final int text_input_password_toggle = 2131296696;
   public static final int textinput_counter = 2131296697;
   public static final int textinput_error = 2131296698;
   public static final int textinput_helper_text = 2131296699;
   public static final int time = 2131296700;
   public static final int title = 2131296701;
   public static final int titleDividerNoCustom = 2131296702;
   public static final int title_template = 2131296703;
   public static final int toolbar = 2131296704;
   /**
    * toolbar_return is the last blank final. The static block sets it to 2131296705, between
    * toolbar (2131296704) and top (2131296706).
    */
   public static final int toolbar_return;
   public static final int top = 2131296706;
   public static final int topPanel = 2131296707;
   public static final int total = 2131296708;
   public static final int total_label = 2131296709;
   public static final int touch_outside = 2131296710;
   public static final int transition_current_scene = 2131296711;
   public static final int transition_layout_save = 2131296712;
   public static final int transition_position = 2131296713;
   public static final int transition_scene_layoutid_cache = 2131296714;
   public static final int transition_transform = 2131296715;
   public static final int uniform = 2131296716;
   public static final int unlabeled = 2131296717;
   public static final int up = 2131296718;
   public static final int useLogo = 2131296719;
   public static final int user = 2131296720;
   /**
    * vehicle_balance_cota_label (2131296721) precedes vehicle_balance_label (2131296722) because
    * 'c' sorts before 'l' after the shared "vehicle_balance_" prefix.
    */
   public static final int vehicle_balance_cota_label = 2131296721;
   public static final int vehicle_balance_label = 2131296722;
   public static final int vehicle_daily_report_amount = 2131296723;
   public static final int vehicle_daily_report_date = 2131296724;
   public static final int vehicle_daily_report_driver_name = 2131296725;
   public static final int vehicle_daily_report_establishment_label = 2131296726;
   /**
    * guideline_1 and guideline_2 sort by their final digit, giving 2131296727 and 2131296728, the
    * only place here where text order and numeric order agree.
    */
   public static final int vehicle_daily_report_guideline_1 = 2131296727;
   public static final int vehicle_daily_report_guideline_2 = 2131296728;
   public static final int vehicle_daily_report_product = 2131296729;
   public static final int vehicle_daily_report_value = 2131296730;
   public static final int vehicle_detail_header = 2131296731;
   public static final int vehicle_img = 2131296732;
   public static final int vehicle_limit_cota_label = 2131296733;
   public static final int vehicle_limit_label = 2131296734;
   public static final int vehicle_model_label = 2131296735;
   public static final int vehicle_plate_label = 2131296736;
   public static final int vehicle_statement_establishment_label = 2131296737;
   public static final int vehicle_statement_guideline_1 = 2131296738;
   public static final int vehicle_statement_guideline_2 = 2131296739;
   public static final int vehicle_statement_transaction_date = 2131296740;
   public static final int vehicle_statement_transaction_informed_value = 2131296741;
   public static final int vehicle_statement_transaction_parameterized_value = 2131296742;
   public static final int vehicle_statement_transaction_reason = 2131296743;
   public static final int vehicle_statement_transaction_status = 2131296744;
   public static final int vehicle_statement_transaction_status_layout = 2131296745;
   public static final int vehicle_statement_transaction_type = 2131296746;
   public static final int vehicle_statement_transaction_value = 2131296747;
   public static final int vehicle_statement_user_name = 2131296748;
   /**
    * vehicles_list comes after every vehicle_ name because the underscore (95) sorts before 's'
    * (115). That puts it at 2131296749, after vehicle_statement_user_name at 2131296748.
    */
   public static final int vehicles_list = 2131296749;
   public static final int view_offset_helper = 2131296750;
   public static final int visible = 2131296751;
   public static final int webview = 2131296752;
   public static final int wide = 2131296753;
   public static final int window = 2131296754;
   public static final int withText = 2131296755;
   public static final int wrap = 2131296756;
   /**
    * wrap_content closes the range at 2131296757. There are 502 fields, and 2131296757 minus
    * 2131296256 is 501, so every value in the range is used exactly once with no repeats. The top
    * value is far below Integer.MAX_VALUE (2147483647), so these ints carry no overflow risk. A
    * new field that reused one of these values could not be told apart from the existing name by
    * int comparison.
    */
   public static final int wrap_content = 2131296757;

   static {
      // This block runs once, statement by statement in textual order, when the class is
      // initialized. Java rejects a blank static final that is never assigned or is assigned
      // twice, so each of these fifteen lines must stay, and each may appear only once. The values
      // interleave with the declared ones, keeping the whole range contiguous.
      gas_network_map_filter_layout = 2131296435;
      gas_network_map_route_layout = 2131296436;
      generic_autocomplete_text = 2131296438;
      loading = 2131296477;
      // These ten lines assign 2131296501 through 2131296510 in declaration order, close_button
      // first and places_layout last. A field's position in that order matches where its name
      // sorts among the group.
      new_accredited_network_details_close_button = 2131296501;
      new_accredited_network_details_distance = 2131296502;
      new_accredited_network_details_estab_address = 2131296503;
      new_accredited_network_details_estab_city = 2131296504;
      new_accredited_network_details_estab_name = 2131296505;
      new_accredited_network_details_estab_phone = 2131296506;
      new_accredited_network_details_layout = 2131296507;
      new_accredited_network_details_phone_button = 2131296508;
      new_accredited_network_map = 2131296509;
      new_accredited_network_places_layout = 2131296510;
      // This is the last of the fifteen assignments. Once it runs, every blank final declared
      // above holds its value, 2131296705 here.
      toolbar_return = 2131296705;
   }
}
