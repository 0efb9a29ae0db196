/*
 * Holds a fixed table of named int constants that other code reads by name instead of writing raw
 * numbers. The class has no methods and no mutable state: each field is public static final with a
 * literal initializer, so each one is a compile-time constant that the Java compiler copies into
 * every class that reads it. The fields appear in ASCII order of their names. Along that order the
 * values rise by one, from ALT at 2131296256 to zoom at 2131296914, which gives 659 distinct
 * values.
 */
package com.welvotec.unicorn;

/**
 * Being final, the class cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one and instances can still be made, but they carry nothing because every
 * member is static.
 */
public final class ViewIds {
  /**
   * This is the base of the sequence: the field at sorted position k, counting ALT as 0, holds
   * 2131296256 + k. That pattern holds only while no field is inserted or removed. A new name
   * placed in sorted order either breaks the pattern or forces every later literal to change.
   * Because these values are inlined at compile time, any changed literal reaches other classes
   * only once they are recompiled.
   */
  public static final int ALT = 2131296256;

  public static final int CTRL = 2131296257;

  /**
   * ChasingDots follows CTRL because ASCII compares the second characters, and 'T' (84) comes
   * before 'h' (104). Every uppercase letter sorts ahead of every lowercase one, so all names
   * starting with a capital sit above account_photo.
   */
  public static final int ChasingDots = 2131296258;

  public static final int Circle = 2131296259;

  public static final int CubeGrid = 2131296260;

  public static final int DoubleBounce = 2131296261;

  public static final int FUNCTION = 2131296262;

  public static final int FadingCircle = 2131296263;

  public static final int FoldingCube = 2131296264;

  public static final int META = 2131296265;

  public static final int MultiplePulse = 2131296266;

  public static final int MultiplePulseRing = 2131296267;

  public static final int Pulse = 2131296268;

  public static final int PulseRing = 2131296269;

  public static final int RotatingCircle = 2131296270;

  public static final int RotatingPlane = 2131296271;

  public static final int SHIFT = 2131296272;

  public static final int SYM = 2131296273;

  public static final int ThreeBounce = 2131296274;

  public static final int WanderingCubes = 2131296275;

  public static final int Wave = 2131296276;

  /**
   * This is the first name starting with a lowercase letter, at position 21, so its value is
   * 2131296256 + 21 = 2131296277.
   */
  public static final int account_photo = 2131296277;

  public static final int account_selector_recycler = 2131296278;

  public static final int action0 = 2131296279;

  public static final int action_add_people = 2131296280;

  public static final int action_bar = 2131296281;

  public static final int action_bar_activity_content = 2131296282;

  public static final int action_bar_container = 2131296283;

  public static final int action_bar_root = 2131296284;

  public static final int action_bar_spinner = 2131296285;

  public static final int action_bar_subtitle = 2131296286;

  public static final int action_bar_title = 2131296287;

  public static final int action_button = 2131296288;

  public static final int action_container = 2131296289;

  public static final int action_context_bar = 2131296290;

  public static final int action_divider = 2131296291;

  public static final int action_export = 2131296292;

  public static final int action_image = 2131296293;

  public static final int action_menu_divider = 2131296294;

  public static final int action_menu_presenter = 2131296295;

  public static final int action_mode_bar = 2131296296;

  public static final int action_mode_bar_stub = 2131296297;

  public static final int action_mode_close_button = 2131296298;

  public static final int action_profile = 2131296299;

  public static final int action_search = 2131296300;

  public static final int action_shareable_link = 2131296301;

  public static final int action_text = 2131296302;

  public static final int action_user_account = 2131296303;

  /**
   * In ASCII, '_' is 95, which is below every lowercase letter, so every action_ name sorts ahead
   * of actions. That puts actions at position 48 with the value 2131296304.
   */
  public static final int actions = 2131296304;

  public static final int activity_chooser_view_content = 2131296305;

  public static final int add = 2131296306;

  public static final int add_group_button = 2131296307;

  public static final int add_to_self_border = 2131296308;

  public static final int add_to_self_container = 2131296309;

  public static final int add_to_self_name = 2131296310;

  public static final int add_to_self_photo = 2131296311;

  public static final int add_to_self_selected_image = 2131296312;

  public static final int adjust_height = 2131296313;

  public static final int adjust_width = 2131296314;

  public static final int alertTitle = 2131296315;

  public static final int all = 2131296316;

  public static final int always = 2131296317;

  public static final int async = 2131296318;

  public static final int audience_border = 2131296319;

  public static final int audience_recycler = 2131296320;

  public static final int audience_text = 2131296321;

  public static final int audience_title = 2131296322;

  public static final int author_block = 2131296323;

  public static final int author_image = 2131296324;

  public static final int author_name = 2131296325;

  public static final int author_name_text = 2131296326;

  public static final int author_names = 2131296327;

  public static final int auto = 2131296328;

  public static final int automatic = 2131296329;

  public static final int background_video = 2131296330;

  public static final int basic = 2131296331;

  public static final int beginning = 2131296332;

  public static final int blocking = 2131296333;

  public static final int border = 2131296334;

  public static final int bottom = 2131296335;

  public static final int box_count = 2131296336;

  public static final int build_version_text = 2131296337;

  /**
   * A name that is a prefix of another sorts first, so button (2131296338) comes directly before
   * buttonPanel (2131296339).
   */
  public static final int button = 2131296338;

  public static final int buttonPanel = 2131296339;

  public static final int camera_text = 2131296340;

  public static final int camera_view = 2131296341;

  public static final int can_reply_container = 2131296342;

  public static final int cancel_action = 2131296343;

  public static final int cancel_button = 2131296344;

  public static final int center = 2131296345;

  public static final int center_horizontal = 2131296346;

  public static final int center_point = 2131296347;

  public static final int center_vertical = 2131296348;

  public static final int chains = 2131296349;

  public static final int checkbox = 2131296350;

  public static final int chronometer = 2131296351;

  public static final int clamp = 2131296352;

  public static final int clear_button = 2131296353;

  public static final int clear_cache_button = 2131296354;

  public static final int clip_horizontal = 2131296355;

  public static final int clip_vertical = 2131296356;

  public static final int close_button = 2131296357;

  public static final int code_confirm_button = 2131296358;

  public static final int code_info_text = 2131296359;

  public static final int code_input = 2131296360;

  public static final int code_input_container = 2131296361;

  public static final int collapseActionView = 2131296362;

  /**
   * Names sharing this com_ prefix form one contiguous run of 19 values, from 2131296363 to
   * 2131296381. A range test on an id can therefore pick out the whole group only while the run
   * stays unbroken.
   */
  public static final int com_facebook_body_frame = 2131296363;

  public static final int com_facebook_button_xout = 2131296364;

  public static final int com_facebook_device_auth_instructions = 2131296365;

  public static final int com_facebook_fragment_container = 2131296366;

  public static final int com_facebook_login_fragment_progress_bar = 2131296367;

  public static final int com_facebook_smart_instructions_0 = 2131296368;

  public static final int com_facebook_smart_instructions_or = 2131296369;

  public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131296370;

  public static final int com_facebook_tooltip_bubble_view_text_body = 2131296371;

  public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131296372;

  public static final int com_mixpanel_android_button_exit_wrapper = 2131296373;

  public static final int com_mixpanel_android_image_close = 2131296374;

  public static final int com_mixpanel_android_notification_bottom_wrapper = 2131296375;

  public static final int com_mixpanel_android_notification_button = 2131296376;

  public static final int com_mixpanel_android_notification_gradient = 2131296377;

  public static final int com_mixpanel_android_notification_image = 2131296378;

  public static final int com_mixpanel_android_notification_second_button = 2131296379;

  public static final int com_mixpanel_android_notification_subtext = 2131296380;

  public static final int com_mixpanel_android_notification_title = 2131296381;

  public static final int comment = 2131296382;

  public static final int comment_button = 2131296383;

  public static final int comment_input_section = 2131296384;

  public static final int comment_input_text = 2131296385;

  public static final int comments_button = 2131296386;

  public static final int comments_count = 2131296387;

  public static final int comments_likes = 2131296388;

  public static final int comments_list = 2131296389;

  public static final int confirm_password_input = 2131296390;

  public static final int confirm_password_input_container = 2131296391;

  public static final int confirmation_code = 2131296392;

  public static final int contact_content_container = 2131296393;

  public static final int contact_header_add_to_divider = 2131296394;

  public static final int contact_header_bottom_divider = 2131296395;

  public static final int contact_header_container = 2131296396;

  public static final int contact_item_container = 2131296397;

  public static final int contact_link = 2131296398;

  public static final int contacts_dialog_icon = 2131296399;

  public static final int contacts_fragment = 2131296400;

  public static final int contacts_recipients_container = 2131296401;

  public static final int contacts_recipients_recycler = 2131296402;

  public static final int contacts_recipients_send_button = 2131296403;

  public static final int contacts_recycler = 2131296404;

  /**
   * All values here are distinct compile-time constants, so any of these names can label a case in
   * a switch on an int without a duplicate-label error. If two fields ever held the same value, a
   * switch naming both would fail to compile. Check: container is at position 149, and 2131296256
   * + 149 = 2131296405.
   */
  public static final int container = 2131296405;

  public static final int contentPanel = 2131296406;

  public static final int content_container = 2131296407;

  public static final int coordinator = 2131296408;

  public static final int countdown_text = 2131296409;

  public static final int current_user_badge = 2131296410;

  public static final int current_user_button = 2131296411;

  public static final int current_user_container = 2131296412;

  public static final int custom = 2131296413;

  public static final int customPanel = 2131296414;

  public static final int dark = 2131296415;

  public static final int decor_content_parent = 2131296416;

  public static final int default_activity_button = 2131296417;

  public static final int delete = 2131296418;

  public static final int delete_segment_button = 2131296419;

  public static final int description = 2131296420;

  public static final int design_bottom_sheet = 2131296421;

  public static final int design_menu_item_action_area = 2131296422;

  public static final int design_menu_item_action_area_stub = 2131296423;

  public static final int design_menu_item_text = 2131296424;

  public static final int design_navigation_view = 2131296425;

  public static final int disableHome = 2131296426;

  public static final int dismiss_overlay = 2131296427;

  public static final int display_always = 2131296428;

  public static final int divider = 2131296429;

  public static final int dot = 2131296430;

  public static final int drawer_contact_icon = 2131296431;

  public static final int drawer_contact_item = 2131296432;

  public static final int drawer_contact_next_icon = 2131296433;

  public static final int drawer_contact_text = 2131296434;

  public static final int drawer_container = 2131296435;

  public static final int drawer_faq_container = 2131296436;

  public static final int drawer_faq_header = 2131296437;

  public static final int drawer_header_container = 2131296438;

  public static final int drawer_header_icon = 2131296439;

  public static final int drawer_header_name = 2131296440;

  public static final int drawer_header_settings = 2131296441;

  public static final int drawer_help_icon = 2131296442;

  public static final int drawer_help_item = 2131296443;

  public static final int drawer_help_next_icon = 2131296444;

  public static final int drawer_help_text = 2131296445;

  public static final int drawer_inbox_container = 2131296446;

  public static final int drawer_internal_padding = 2131296447;

  public static final int drawer_section_container = 2131296448;

  public static final int drawer_uses_icon = 2131296449;

  public static final int drawer_uses_item = 2131296450;

  public static final int drawer_uses_next_icon = 2131296451;

  public static final int drawer_uses_text = 2131296452;

  public static final int duration_icon = 2131296453;

  /**
   * This gives a midway check that position and value still agree: edit_button is at position 198,
   * and 2131296256 + 198 = 2131296454.
   */
  public static final int edit_button = 2131296454;

  public static final int edit_query = 2131296455;

  public static final int elapsed_time = 2131296456;

  public static final int email_form_container = 2131296457;

  public static final int email_input = 2131296458;

  public static final int email_input_container = 2131296459;

  public static final int empty_container = 2131296460;

  public static final int empty_image = 2131296461;

  public static final int empty_uploads = 2131296462;

  public static final int empty_view = 2131296463;

  public static final int end = 2131296464;

  public static final int end_padder = 2131296465;

  public static final int enterAlways = 2131296466;

  public static final int enterAlwaysCollapsed = 2131296467;

  public static final int exitUntilCollapsed = 2131296468;

  /**
   * The exo_ names form a contiguous run of 21 values, from 2131296469 to 2131296489.
   */
  public static final int exo_artwork = 2131296469;

  public static final int exo_buffering = 2131296470;

  public static final int exo_content_frame = 2131296471;

  public static final int exo_controller = 2131296472;

  public static final int exo_controller_placeholder = 2131296473;

  public static final int exo_duration = 2131296474;

  public static final int exo_error_message = 2131296475;

  public static final int exo_ffwd = 2131296476;

  public static final int exo_next = 2131296477;

  public static final int exo_overlay = 2131296478;

  public static final int exo_pause = 2131296479;

  public static final int exo_play = 2131296480;

  public static final int exo_position = 2131296481;

  public static final int exo_prev = 2131296482;

  public static final int exo_progress = 2131296483;

  public static final int exo_repeat_toggle = 2131296484;

  public static final int exo_rew = 2131296485;

  public static final int exo_shuffle = 2131296486;

  public static final int exo_shutter = 2131296487;

  public static final int exo_subtitles = 2131296488;

  public static final int exo_track_selection_view = 2131296489;

  public static final int expand_activities_button = 2131296490;

  public static final int expanded_menu = 2131296491;

  public static final int export_button = 2131296492;

  public static final int faq_link = 2131296493;

  public static final int feature_flag_list = 2131296494;

  public static final int feature_flag_name = 2131296495;

  public static final int feature_flag_value = 2131296496;

  public static final int feature_flag_values = 2131296497;

  public static final int fill = 2131296498;

  public static final int fill_horizontal = 2131296499;

  public static final int fill_vertical = 2131296500;

  /**
   * In ASCII, '_' (95) sorts below 'n' (110), so first_name_input comes before firstname_input.
   * They are separate constants, 2131296501 and 2131296503, so code comparing against one never
   * matches the other.
   */
  public static final int first_name_input = 2131296501;

  public static final int first_name_input_container = 2131296502;

  public static final int firstname_input = 2131296503;

  public static final int firstname_input_container = 2131296504;

  public static final int fit = 2131296505;

  public static final int fixed = 2131296506;

  public static final int fixed_height = 2131296507;

  public static final int fixed_width = 2131296508;

  public static final int focus_indicator = 2131296509;

  public static final int forever = 2131296510;

  public static final int forgotten_password = 2131296511;

  public static final int gallery_text = 2131296512;

  public static final int ghost_view = 2131296513;

  public static final int group_name_input = 2131296514;

  public static final int group_name_input_container = 2131296515;

  public static final int header_border = 2131296516;

  public static final int header_title = 2131296517;

  public static final int header_underline = 2131296518;

  public static final int hidden_replies = 2131296519;

  public static final int home = 2131296520;

  public static final int homeAsUp = 2131296521;

  public static final int horizontal_divider = 2131296522;

  public static final int icon = 2131296523;

  public static final int icon_group = 2131296524;

  public static final int icon_only = 2131296525;

  public static final int ifRoom = 2131296526;

  public static final int image = 2131296527;

  public static final int inbox_container = 2131296528;

  public static final int inbox_fragment = 2131296529;

  public static final int inbox_icon = 2131296530;

  public static final int inbox_icon_container = 2131296531;

  public static final int inbox_item_container = 2131296532;

  public static final int inbox_name = 2131296533;

  public static final int inbox_notification_badge = 2131296534;

  public static final int inbox_private_channel = 2131296535;

  public static final int inbox_subscribed_button = 2131296536;

  public static final int inbox_view = 2131296537;

  public static final int info = 2131296538;

  public static final int info_button = 2131296539;

  public static final int info_container = 2131296540;

  public static final int info_text = 2131296541;

  public static final int inline = 2131296542;

  public static final int input_container = 2131296543;

  public static final int instruction_description = 2131296544;

  public static final int instruction_header = 2131296545;

  public static final int instruction_image = 2131296546;

  public static final int instructions_pager = 2131296547;

  public static final int invite_button = 2131296548;

  public static final int is_new = 2131296549;

  public static final int italic = 2131296550;

  public static final int item_accounts_button = 2131296551;

  public static final int item_bottom_border = 2131296552;

  public static final int item_name = 2131296553;

  /**
   * Check: item_photo is at position 298, and 2131296256 + 298 = 2131296554.
   */
  public static final int item_photo = 2131296554;

  public static final int item_photo_badge = 2131296555;

  public static final int item_photo_container = 2131296556;

  public static final int item_private_image = 2131296557;

  public static final int item_selected_image = 2131296558;

  public static final int item_touch_helper_previous_elevation = 2131296559;

  public static final int join_team = 2131296560;

  public static final int large = 2131296561;

  public static final int largeLabel = 2131296562;

  public static final int large_like_image = 2131296563;

  /**
   * The same '_' ordering puts last_name_input (2131296564) ahead of lastname_input (2131296567).
   * The two values differ, so the two names are not interchangeable.
   */
  public static final int last_name_input = 2131296564;

  public static final int last_name_input_container = 2131296565;

  public static final int last_updated_text = 2131296566;

  public static final int lastname_input = 2131296567;

  public static final int lastname_input_container = 2131296568;

  public static final int left = 2131296569;

  public static final int light = 2131296570;

  public static final int like_button = 2131296571;

  public static final int likes = 2131296572;

  /**
   * line3 directly follows line1, at 2131296573 and then 2131296574. The values track sorted
   * position, not the digit inside the name.
   */
  public static final int line1 = 2131296573;

  public static final int line3 = 2131296574;

  public static final int listMode = 2131296575;

  public static final int list_item = 2131296576;

  public static final int loading_indicator = 2131296577;

  public static final int login = 2131296578;

  public static final int login_button = 2131296579;

  public static final int login_container = 2131296580;

  public static final int login_scroll_container = 2131296581;

  public static final int login_tape_logo = 2131296582;

  public static final int logo = 2131296583;

  public static final int logo_image = 2131296584;

  public static final int logout = 2131296585;

  /**
   * main_container is at position 330, and 2131296256 + 330 = 2131296586, roughly the middle of
   * the sequence.
   */
  public static final int main_container = 2131296586;

  public static final int masked = 2131296587;

  public static final int media_actions = 2131296588;

  public static final int menu_badge = 2131296589;

  public static final int menu_badge_icon = 2131296590;

  public static final int message = 2131296591;

  public static final int messenger_send_button = 2131296592;

  public static final int metadata = 2131296593;

  public static final int middle = 2131296594;

  public static final int mini = 2131296595;

  public static final int mirror = 2131296596;

  public static final int multiply = 2131296597;

  public static final int name = 2131296598;

  public static final int nav_button = 2131296599;

  public static final int nav_button_container = 2131296600;

  public static final int nav_section = 2131296601;

  public static final int navigation_header_container = 2131296602;

  public static final int negative_button = 2131296603;

  public static final int never = 2131296604;

  public static final int never_display = 2131296605;

  public static final int new_password_input = 2131296606;

  public static final int new_password_input_container = 2131296607;

  public static final int new_posts_button = 2131296608;

  public static final int new_recording_button = 2131296609;

  public static final int new_team = 2131296610;

  public static final int next_button = 2131296611;

  public static final int next_icon = 2131296612;

  public static final int none = 2131296613;

  public static final int normal = 2131296614;

  public static final int notification_background = 2131296615;

  public static final int notification_badge = 2131296616;

  public static final int notification_main_column = 2131296617;

  public static final int notification_main_column_container = 2131296618;

  public static final int one = 2131296619;

  public static final int open_graph = 2131296620;

  public static final int org_name_input = 2131296621;

  public static final int org_name_input_container = 2131296622;

  public static final int org_photo = 2131296623;

  public static final int org_photo_button = 2131296624;

  public static final int org_photo_container = 2131296625;

  public static final int org_photo_subtitle = 2131296626;

  public static final int organization_name = 2131296627;

  public static final int organizations_list = 2131296628;

  public static final int organizations_recycler_view = 2131296629;

  public static final int packed = 2131296630;

  public static final int page = 2131296631;

  public static final int page_title = 2131296632;

  public static final int pager_indicator = 2131296633;

  public static final int parallax = 2131296634;

  public static final int parent = 2131296635;

  public static final int parentPanel = 2131296636;

  public static final int parent_matrix = 2131296637;

  public static final int password_input = 2131296638;

  public static final int password_input_container = 2131296639;

  public static final int photo = 2131296640;

  public static final int photo_container = 2131296641;

  public static final int pin = 2131296642;

  public static final int play_all_button = 2131296643;

  public static final int play_pause_button = 2131296644;

  public static final int playback_controls = 2131296645;

  public static final int playback_speed_button = 2131296646;

  public static final int positive_button = 2131296647;

  public static final int post_nav_bar = 2131296648;

  public static final int post_stats = 2131296649;

  public static final int post_stats_container = 2131296650;

  public static final int post_stats_dismiss_button = 2131296651;

  public static final int post_stats_header_container_view = 2131296652;

  public static final int posts_image = 2131296653;

  /**
   * Check: prepare_status_image is at position 398, and 2131296256 + 398 = 2131296654.
   */
  public static final int prepare_status_image = 2131296654;

  public static final int prepare_status_text = 2131296655;

  public static final int preview = 2131296656;

  public static final int preview_image = 2131296657;

  public static final int preview_image_button = 2131296658;

  public static final int preview_image_container = 2131296659;

  public static final int preview_image_overlay = 2131296660;

  public static final int preview_play_all = 2131296661;

  public static final int preview_segment_delete = 2131296662;

  public static final int preview_segment_image = 2131296663;

  public static final int privacy_link = 2131296664;

  public static final int profile_build_version_text = 2131296665;

  public static final int profile_container = 2131296666;

  public static final int profile_edit = 2131296667;

  public static final int profile_email = 2131296668;

  public static final int profile_logout_link = 2131296669;

  public static final int profile_name = 2131296670;

  public static final int profile_photo = 2131296671;

  public static final int profile_photo_button = 2131296672;

  public static final int profile_photo_container = 2131296673;

  public static final int profile_privacy_link = 2131296674;

  public static final int profile_reset_password = 2131296675;

  public static final int profile_terms_link = 2131296676;

  public static final int profile_website_link = 2131296677;

  public static final int progress_bar = 2131296678;

  public static final int progress_circular = 2131296679;

  public static final int progress_horizontal = 2131296680;

  public static final int progress_scrubber = 2131296681;

  public static final int progress_view = 2131296682;

  public static final int radio = 2131296683;

  public static final int recipient_badge = 2131296684;

  public static final int recipient_image = 2131296685;

  public static final int recipient_name = 2131296686;

  public static final int recipients_container = 2131296687;

  public static final int record_button = 2131296688;

  public static final int recorder_bottom_container = 2131296689;

  public static final int recorder_camera_surface = 2131296690;

  public static final int recorder_cancel_button = 2131296691;

  public static final int recorder_flip_camera_button = 2131296692;

  public static final int recorder_next_button = 2131296693;

  public static final int recorder_next_image = 2131296694;

  public static final int recorder_next_text = 2131296695;

  public static final int recorder_record_button = 2131296696;

  public static final int recorder_record_circle = 2131296697;

  public static final int recorder_record_controls = 2131296698;

  public static final int recorder_record_duration = 2131296699;

  public static final int recorder_record_duration_container = 2131296700;

  public static final int recorder_record_icon = 2131296701;

  public static final int recorder_record_progress = 2131296702;

  public static final int recorder_template_name = 2131296703;

  public static final int recycler = 2131296704;

  public static final int refresh_button = 2131296705;

  public static final int register_button = 2131296706;

  public static final int register_container = 2131296707;

  public static final int remaining_chars_text = 2131296708;

  public static final int remind_all_button = 2131296709;

  /**
   * Check: repeat is at position 454, and 2131296256 + 454 = 2131296710.
   */
  public static final int repeat = 2131296710;

  public static final int replay_button = 2131296711;

  public static final int replay_button_container = 2131296712;

  public static final int replay_button_icon = 2131296713;

  public static final int reply_button = 2131296714;

  public static final int reply_button_container = 2131296715;

  public static final int reply_button_icon = 2131296716;

  public static final int reset_button = 2131296717;

  public static final int responses = 2131296718;

  public static final int responses_divider = 2131296719;

  public static final int right = 2131296720;

  public static final int right_icon = 2131296721;

  public static final int right_side = 2131296722;

  public static final int save_button = 2131296723;

  public static final int save_image_matrix = 2131296724;

  public static final int save_non_transition_alpha = 2131296725;

  public static final int save_scale_type = 2131296726;

  public static final int screen = 2131296727;

  public static final int scroll = 2131296728;

  public static final int scrollIndicatorDown = 2131296729;

  public static final int scrollIndicatorUp = 2131296730;

  public static final int scrollView = 2131296731;

  public static final int scroll_container = 2131296732;

  public static final int scrollable = 2131296733;

  public static final int search_badge = 2131296734;

  public static final int search_bar = 2131296735;

  public static final int search_button = 2131296736;

  public static final int search_close_btn = 2131296737;

  public static final int search_edit_frame = 2131296738;

  public static final int search_go_btn = 2131296739;

  public static final int search_mag_icon = 2131296740;

  public static final int search_plate = 2131296741;

  public static final int search_src_text = 2131296742;

  public static final int search_voice_btn = 2131296743;

  public static final int searchable_contacts_container = 2131296744;

  public static final int searchable_contacts_dismiss_overlay = 2131296745;

  public static final int searchable_contacts_loading_container = 2131296746;

  public static final int searchable_contacts_loading_indicator = 2131296747;

  public static final int searchable_contacts_recycler_view = 2131296748;

  public static final int section_icon = 2131296749;

  public static final int section_name = 2131296750;

  public static final int section_text = 2131296751;

  public static final int segment_index = 2131296752;

  public static final int segment_info = 2131296753;

  /**
   * Check: segment_thumbnail_recycler is at position 498, and 2131296256 + 498 = 2131296754.
   */
  public static final int segment_thumbnail_recycler = 2131296754;

  public static final int select_dialog_listview = 2131296755;

  public static final int selected_image = 2131296756;

  public static final int send_to_group_badge = 2131296757;

  public static final int send_to_group_border = 2131296758;

  public static final int send_to_group_container = 2131296759;

  public static final int send_to_group_name = 2131296760;

  public static final int send_to_group_photo = 2131296761;

  public static final int send_to_group_photo_container = 2131296762;

  public static final int send_to_group_selected_image = 2131296763;

  public static final int settings_button = 2131296764;

  public static final int shadow_alpha = 2131296765;

  public static final int shadow_gradual = 2131296766;

  public static final int share_button = 2131296767;

  public static final int share_with_others_container = 2131296768;

  public static final int share_with_others_name = 2131296769;

  public static final int share_with_others_photo = 2131296770;

  public static final int share_with_others_selected_image = 2131296771;

  public static final int shareable_link_button = 2131296772;

  public static final int shareable_link_warning_text = 2131296773;

  public static final int shortcut = 2131296774;

  public static final int showCustom = 2131296775;

  public static final int showHome = 2131296776;

  public static final int showTitle = 2131296777;

  /**
   * The camelCase show names come before show_instructions_link because 'C', 'H' and 'T' (67, 72,
   * 84) all sort below '_' (95).
   */
  public static final int show_instructions_link = 2131296778;

  public static final int signup_button = 2131296779;

  public static final int skip_button = 2131296780;

  public static final int small = 2131296781;

  public static final int smallLabel = 2131296782;

  public static final int snackbar_action = 2131296783;

  public static final int snackbar_text = 2131296784;

  public static final int snap = 2131296785;

  public static final int spacer = 2131296786;

  public static final int spherical_view = 2131296787;

  public static final int split_action_bar = 2131296788;

  public static final int spread = 2131296789;

  public static final int spread_inside = 2131296790;

  public static final int src_atop = 2131296791;

  public static final int src_in = 2131296792;

  public static final int src_over = 2131296793;

  public static final int standard = 2131296794;

  public static final int start = 2131296795;

  public static final int status_bar_latest_event_content = 2131296796;

  public static final int status_image = 2131296797;

  public static final int status_text = 2131296798;

  public static final int submenuarrow = 2131296799;

  public static final int submit_area = 2131296800;

  public static final int surface_view = 2131296801;

  public static final int tabMode = 2131296802;

  public static final int tag_transition_group = 2131296803;

  public static final int tape_logo = 2131296804;

  public static final int team_code = 2131296805;

  public static final int template_info = 2131296806;

  public static final int template_name = 2131296807;

  public static final int template_selected_icon = 2131296808;

  public static final int templates_button = 2131296809;

  public static final int templates_recycler = 2131296810;

  public static final int terms_link = 2131296811;

  public static final int text = 2131296812;

  /**
   * After text come text2, then textSpacerNoButtons, then text_input_password_toggle, then
   * textinput_counter. This follows ASCII order: '2' (50) < 'S' (83) < '_' (95) < 'i' (105).
   */
  public static final int text2 = 2131296813;

  public static final int textSpacerNoButtons = 2131296814;

  public static final int textSpacerNoTitle = 2131296815;

  public static final int text_input_password_toggle = 2131296816;

  public static final int textinput_counter = 2131296817;

  public static final int textinput_error = 2131296818;

  public static final int texture_view = 2131296819;

  public static final int thread_date = 2131296820;

  public static final int thread_title = 2131296821;

  public static final int thread_title_input = 2131296822;

  public static final int thread_title_input_container = 2131296823;

  public static final int time = 2131296824;

  public static final int time_count_text = 2131296825;

  public static final int time_duration_text = 2131296826;

  public static final int time_text = 2131296827;

  public static final int title = 2131296828;

  public static final int titleDividerNoCustom = 2131296829;

  public static final int title_edit = 2131296830;

  public static final int title_template = 2131296831;

  public static final int toolbar = 2131296832;

  public static final int toolbar_search_view = 2131296833;

  public static final int toolbar_title = 2131296834;

  public static final int top = 2131296835;

  public static final int topPanel = 2131296836;

  public static final int top_right_container_view = 2131296837;

  public static final int total_posts = 2131296838;

  public static final int total_posts_block = 2131296839;

  public static final int touch_outside = 2131296840;

  public static final int transition_current_scene = 2131296841;

  public static final int transition_layout_save = 2131296842;

  public static final int transition_position = 2131296843;

  public static final int transition_scene_layoutid_cache = 2131296844;

  public static final int transition_transform = 2131296845;

  /**
   * The unicorn_toolbar names form a contiguous run of 10 values, from 2131296846 to 2131296855.
   */
  public static final int unicorn_toolbar = 2131296846;

  public static final int unicorn_toolbar_border = 2131296847;

  public static final int unicorn_toolbar_invite_button = 2131296848;

  public static final int unicorn_toolbar_nav_badge = 2131296849;

  public static final int unicorn_toolbar_nav_container = 2131296850;

  public static final int unicorn_toolbar_nav_icon = 2131296851;

  public static final int unicorn_toolbar_nav_profile = 2131296852;

  public static final int unicorn_toolbar_private = 2131296853;

  /**
   * Check: unicorn_toolbar_profile_alert is at position 598, and 2131296256 + 598 = 2131296854.
   */
  public static final int unicorn_toolbar_profile_alert = 2131296854;

  public static final int unicorn_toolbar_title = 2131296855;

  public static final int uniform = 2131296856;

  public static final int unknown = 2131296857;

  public static final int unread_indicator = 2131296858;

  public static final int unseen = 2131296859;

  public static final int unseen_badge = 2131296860;

  public static final int unseen_indicator = 2131296861;

  public static final int up = 2131296862;

  public static final int upload_cancel_button = 2131296863;

  public static final int upload_manager_title = 2131296864;

  public static final int upload_preview_image = 2131296865;

  public static final int upload_progress_bar = 2131296866;

  public static final int upload_recycler = 2131296867;

  public static final int upload_session_id_input = 2131296868;

  public static final int upload_status_message = 2131296869;

  public static final int upload_thread_title = 2131296870;

  public static final int uploads_button = 2131296871;

  public static final int uploads_count = 2131296872;

  public static final int uploads_pill = 2131296873;

  public static final int uploads_pill_icon = 2131296874;

  public static final int uploads_pill_progress = 2131296875;

  public static final int uploads_pill_text = 2131296876;

  /**
   * useLogo sits between uploads_pill_text and user_full_name_text. It follows uploads because 's'
   * (115) comes after 'p' (112), and it precedes user because uppercase 'L' (76) sorts below 'r'
   * (114).
   */
  public static final int useLogo = 2131296877;

  public static final int user_full_name_text = 2131296878;

  public static final int user_name = 2131296879;

  public static final int user_photo = 2131296880;

  public static final int user_profile_image = 2131296881;

  public static final int user_reaction_image = 2131296882;

  public static final int uses_link = 2131296883;

  public static final int verify_status_image = 2131296884;

  public static final int verify_status_text = 2131296885;

  public static final int video_duration = 2131296886;

  public static final int video_frame = 2131296887;

  public static final int video_player_container = 2131296888;

  public static final int video_preview = 2131296889;

  public static final int video_preview_back_button = 2131296890;

  public static final int video_preview_controls_container = 2131296891;

  public static final int video_preview_fragment_container = 2131296892;

  public static final int video_preview_overlay = 2131296893;

  public static final int video_preview_overlay_image = 2131296894;

  public static final int video_preview_play_pause_button = 2131296895;

  public static final int video_preview_play_pause_image = 2131296896;

  public static final int video_preview_play_pause_text = 2131296897;

  public static final int video_preview_send_button = 2131296898;

  public static final int video_preview_send_button_image = 2131296899;

  public static final int video_preview_send_button_text = 2131296900;

  public static final int video_preview_texture_view = 2131296901;

  public static final int video_recorder_page = 2131296902;

  public static final int video_view = 2131296903;

  public static final int view_offset_helper = 2131296904;

  public static final int views = 2131296905;

  public static final int visible = 2131296906;

  public static final int web_view = 2131296907;

  public static final int website_link = 2131296908;

  public static final int when_playing = 2131296909;

  public static final int wide = 2131296910;

  public static final int withText = 2131296911;

  public static final int wrap = 2131296912;

  public static final int wrap_content = 2131296913;

  /**
   * This is the last field, at position 658, so its value is 2131296256 + 658 = 2131296914. That
   * leaves 16186733 values below Integer.MAX_VALUE (2147483647), so the constants fit in an int
   * without overflow. The class assigns no values automatically, so a name sorting after zoom
   * keeps the sequence only if it is written as 2131296915.
   */
  public static final int zoom = 2131296914;
}
