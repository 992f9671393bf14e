/*
 * Declares named int constants, one per field, with no methods or state, so callers only read the
 * values. The values rise strictly in the same order as the field names sort alphabetically, from
 * 2131623936 for the first field to 2131624263 for the last, and no two are equal. Every field is
 * static final with a literal initializer, so each is a compile-time constant that javac copies
 * into the classes reading it; editing a value here changes nothing in already compiled callers
 * until they are rebuilt. The same property lets these fields serve as switch case labels.
 */
package com.quavotia.guigui.core;

public final class StringResourceIds {

    /**
     * The first 27 fields take the consecutive values 2131623936 through 2131623962, one per line
     * in declaration order; inserting a name mid-run would mean shifting every later value to keep
     * the ascending order seen across the file.
     */
    public static final int abc_action_bar_home_description = 2131623936;
    public static final int abc_action_bar_up_description = 2131623937;
    public static final int abc_action_menu_overflow_description = 2131623938;
    public static final int abc_action_mode_done = 2131623939;
    public static final int abc_activity_chooser_view_see_all = 2131623940;
    public static final int abc_activitychooserview_choose_application = 2131623941;
    public static final int abc_capital_off = 2131623942;
    public static final int abc_capital_on = 2131623943;
    public static final int abc_menu_alt_shortcut_label = 2131623944;
    public static final int abc_menu_ctrl_shortcut_label = 2131623945;
    public static final int abc_menu_delete_shortcut_label = 2131623946;
    public static final int abc_menu_enter_shortcut_label = 2131623947;
    public static final int abc_menu_function_shortcut_label = 2131623948;
    public static final int abc_menu_meta_shortcut_label = 2131623949;
    public static final int abc_menu_shift_shortcut_label = 2131623950;
    public static final int abc_menu_space_shortcut_label = 2131623951;
    public static final int abc_menu_sym_shortcut_label = 2131623952;
    public static final int abc_prepend_shortcut_label = 2131623953;
    public static final int abc_search_hint = 2131623954;
    public static final int abc_searchview_description_clear = 2131623955;
    public static final int abc_searchview_description_query = 2131623956;
    public static final int abc_searchview_description_search = 2131623957;
    public static final int abc_searchview_description_submit = 2131623958;
    public static final int abc_searchview_description_voice = 2131623959;
    public static final int abc_shareactionprovider_share_with = 2131623960;
    public static final int abc_shareactionprovider_share_with_application = 2131623961;
    public static final int abc_toolbar_collapse_description = 2131623962;
    /**
     * These three continue the same run, ending at 2131623965 for bottom_sheet_behavior.
     */
    public static final int app_name = 2131623963;
    public static final int appbar_scrolling_view_behavior = 2131623964;
    public static final int bottom_sheet_behavior = 2131623965;
    /**
     * The numbering jumps from 2131623965 to 2131623981 here, so an id cannot be derived from the
     * previous field by adding one; read each value by name.
     */
    public static final int character_counter_content_description = 2131623981;
    public static final int character_counter_overflowed_content_description = 2131623982;
    public static final int character_counter_pattern = 2131623983;
    public static final int chip_text = 2131623984;
    public static final int clear_text_end_icon_content_description = 2131623985;
    /**
     * connect through connection_test_testing form a run of seven consecutive values, 2131623987
     * to 2131623993; the value 2131623986 between this run and the one above belongs to no field
     * in this class.
     */
    public static final int connect = 2131623987;
    public static final int connecting = 2131623988;
    public static final int connection_test_available = 2131623989;
    public static final int connection_test_error = 2131623990;
    public static final int connection_test_error_status_code = 2131623991;
    public static final int connection_test_fail = 2131623992;
    public static final int connection_test_testing = 2131623993;
    public static final int error_icon_content_description = 2131624002;
    public static final int exposed_dropdown_menu_content_description = 2131624003;
    public static final int fab_transformation_scrim_behavior = 2131624004;
    public static final int fab_transformation_sheet_behavior = 2131624005;
    public static final int forward_success = 2131624022;
    public static final int hide_bottom_view_on_scroll_behavior = 2131624023;
    public static final int icon_content_description = 2131624025;
    public static final int invalid_server = 2131624026;
    /**
     * From here through path_password_strike_through the values run without a break for 40 fields,
     * 2131624053 to 2131624092, and the 34 mtrl_ fields take the first 34 of them.
     */
    public static final int mtrl_badge_numberless_content_description = 2131624053;
    public static final int mtrl_chip_close_icon_content_description = 2131624054;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131624055;
    public static final int mtrl_picker_a11y_next_month = 2131624056;
    public static final int mtrl_picker_a11y_prev_month = 2131624057;
    public static final int mtrl_picker_announce_current_selection = 2131624058;
    public static final int mtrl_picker_cancel = 2131624059;
    public static final int mtrl_picker_confirm = 2131624060;
    public static final int mtrl_picker_date_header_selected = 2131624061;
    public static final int mtrl_picker_date_header_title = 2131624062;
    public static final int mtrl_picker_date_header_unselected = 2131624063;
    public static final int mtrl_picker_day_of_week_column_header = 2131624064;
    public static final int mtrl_picker_invalid_format = 2131624065;
    public static final int mtrl_picker_invalid_format_example = 2131624066;
    public static final int mtrl_picker_invalid_format_use = 2131624067;
    public static final int mtrl_picker_invalid_range = 2131624068;
    public static final int mtrl_picker_navigate_to_year_description = 2131624069;
    public static final int mtrl_picker_out_of_range = 2131624070;
    public static final int mtrl_picker_range_header_only_end_selected = 2131624071;
    public static final int mtrl_picker_range_header_only_start_selected = 2131624072;
    public static final int mtrl_picker_range_header_selected = 2131624073;
    public static final int mtrl_picker_range_header_title = 2131624074;
    public static final int mtrl_picker_range_header_unselected = 2131624075;
    public static final int mtrl_picker_save = 2131624076;
    public static final int mtrl_picker_text_input_date_hint = 2131624077;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131624078;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131624079;
    public static final int mtrl_picker_text_input_day_abbr = 2131624080;
    public static final int mtrl_picker_text_input_month_abbr = 2131624081;
    public static final int mtrl_picker_text_input_year_abbr = 2131624082;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131624083;
    public static final int mtrl_picker_toggle_to_day_selection = 2131624084;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131624085;
    public static final int mtrl_picker_toggle_to_year_selection = 2131624086;
    /**
     * not_connected continues that run at 2131624087 because it sorts right after the last mtrl_
     * name.
     */
    public static final int not_connected = 2131624087;
    public static final int password_toggle_content_description = 2131624088;
    public static final int path_password_eye = 2131624089;
    public static final int path_password_eye_mask_strike_through = 2131624090;
    public static final int path_password_eye_mask_visible = 2131624091;
    public static final int path_password_strike_through = 2131624092;
    /**
     * This pair, 2131624116 and 2131624117, starts after a jump of 24 from 2131624092.
     */
    public static final int profile_empty = 2131624116;
    public static final int proxy_empty = 2131624117;
    public static final int reboot_required = 2131624120;
    public static final int received = 2131624121;
    /**
     * search_menu_title through service_vpn are ten consecutive values, 2131624131 to 2131624140.
     */
    public static final int search_menu_title = 2131624131;
    public static final int sent = 2131624132;
    public static final int service_failed = 2131624133;
    /**
     * The three service_mode fields sort before service_proxy, so they take 2131624134 to
     * 2131624137 and the remaining service_ fields follow at 2131624138 to 2131624140.
     */
    public static final int service_mode = 2131624134;
    public static final int service_mode_proxy = 2131624135;
    public static final int service_mode_transproxy = 2131624136;
    public static final int service_mode_vpn = 2131624137;
    public static final int service_proxy = 2131624138;
    public static final int service_transproxy = 2131624139;
    public static final int service_vpn = 2131624140;
    /**
     * speed and speed_traffic are the only consecutive pair between 2131624140 and 2131624169.
     */
    public static final int speed = 2131624150;
    public static final int speed_traffic = 2131624151;

    /**
     * status_bar_notification_info_overflow stands alone at 2131624169, and the next value,
     * 2131624177, is eight higher.
     */
    public static final int status_bar_notification_info_overflow = 2131624169;

    public static final int stop = 2131624177;
    public static final int stopping = 2131624178;
    /**
     * traffic follows the largest jump in the class, from 2131624178 to 2131624256, a difference
     * of 78.
     */
    public static final int traffic = 2131624256;
    /**
     * The last three fields are consecutive, 2131624261 to 2131624263, and the final value is the
     * highest in the class.
     */
    public static final int vpn_connected = 2131624261;
    public static final int vpn_error = 2131624262;
    public static final int vpn_permission_denied = 2131624263;

}
