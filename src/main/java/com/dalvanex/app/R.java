package com.dalvanex.app;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int dalvanex_bg_primary = 2131034139;

    public static int dalvanex_bg_surface = 2131034140;

    public static int dalvanex_blue = 2131034141;

    public static int black = 2131034148;

    public static int white = 2131034244;
  }

  public static final class drawable {
    private drawable() {}

    public static int ic_launcher_background = 2131165321;

    public static int ic_launcher_foreground = 2131165322;
  }

  public static final class font {
    private font() {}

    public static int inter = 2131230720;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131558400;

    public static int ic_launcher_round = 2131558401;
  }

  public static final class string {
    private string() {}

    public static int about_body = 2131689499;

    public static int action_back = 2131689500;

    public static int action_buy = 2131689501;

    public static int action_cancel = 2131689502;

    public static int action_close = 2131689503;

    public static int action_open = 2131689504;

    public static int action_retry = 2131689505;

    public static int action_sell = 2131689506;

    public static int action_view = 2131689507;

    public static int ai_insight_new = 2131689508;

    public static int ai_lab_nudge = 2131689509;

    public static int ai_lab_nudge_subtitle = 2131689510;

    public static int ai_strategy_lab = 2131689511;

    public static int ailab_asset_picker_subtitle = 2131689512;

    public static int ailab_asset_picker_title = 2131689513;

    public static int ailab_bullet_1 = 2131689514;

    public static int ailab_bullet_2 = 2131689515;

    public static int ailab_bullet_3 = 2131689516;

    public static int ailab_locked_subtitle = 2131689517;

    public static int ailab_locked_title = 2131689518;

    public static int app_name = 2131689522;

    public static int app_tagline = 2131689523;

    public static int asset_picker_empty = 2131689524;

    public static int asset_picker_held_format = 2131689525;

    public static int asset_picker_search_placeholder = 2131689526;

    public static int asset_picker_subtitle_count_format = 2131689527;

    public static int asset_picker_title = 2131689528;

    public static int badge_free = 2131689529;

    public static int balance_today_change_format = 2131689530;

    public static int balance_total_change_format = 2131689531;

    public static int bias_probability_format = 2131689532;

    public static int bias_section_title = 2131689533;

    public static int bias_takeaway_label = 2131689534;

    public static int bracket_add_cta = 2131689535;

    public static int bracket_current_price_format = 2131689536;

    public static int bracket_hint = 2131689537;

    public static int bracket_levels_label = 2131689538;

    public static int bracket_save_cta = 2131689539;

    public static int bracket_sheet_subtitle = 2131689540;

    public static int bracket_sheet_title = 2131689541;

    public static int bracket_sl_above_current_warning = 2131689542;

    public static int bracket_smart_cta = 2131689543;

    public static int bracket_smart_failed = 2131689544;

    public static int bracket_smart_loading = 2131689545;

    public static int bracket_stop_loss = 2131689546;

    public static int bracket_take_profit = 2131689547;

    public static int bracket_toggle = 2131689548;

    public static int bracket_tp_below_current_warning = 2131689549;

    public static int backend_base_url = 2131689498;

    public static int buying_power = 2131689550;

    public static int com_google_firebase_crashlytics_mapping_file_id = 2131689560;

    public static int coming_soon = 2131689584;

    public static int copy_to_portfolio = 2131689603;

    public static int copy_trade_action_open = 2131689605;

    public static int copy_trade_error = 2131689606;

    public static int copy_trade_insufficient_cash = 2131689607;

    public static int copy_trade_no_signal = 2131689608;

    public static int copy_trade_success = 2131689609;

    public static int country_picker_search_placeholder = 2131689610;

    public static int country_picker_title = 2131689611;

    public static int cta_open_first_trade = 2131689612;

    public static int cta_open_trade = 2131689613;

    public static int cta_sign_in = 2131689614;

    public static int cta_start_practicing = 2131689615;

    public static int cta_unlock_now = 2131689616;

    public static int demo_insight_pattern_breakout = 2131689619;

    public static int demo_insight_pattern_pullback = 2131689620;

    public static int demo_insight_pattern_range = 2131689621;

    public static int demo_insight_pattern_uptrend = 2131689622;

    public static int empty_history_subtitle = 2131689624;

    public static int empty_history_title = 2131689625;

    public static int empty_orders_subtitle = 2131689626;

    public static int empty_orders_title = 2131689627;

    public static int empty_portfolio_subtitle = 2131689628;

    public static int empty_portfolio_title = 2131689629;

    public static int error_email_invalid = 2131689630;

    public static int error_load_insight = 2131689631;

    public static int error_name_invalid = 2131689632;

    public static int error_name_too_short = 2131689633;

    public static int error_phone_long = 2131689634;

    public static int error_phone_short = 2131689635;

    public static int error_required = 2131689636;

    public static int field_email = 2131689641;

    public static int field_first_name = 2131689642;

    public static int field_last_name = 2131689643;

    public static int field_phone = 2131689644;

    public static int free_no_signup = 2131689645;

    public static int free_trial_7_days = 2131689646;

    public static int gcm_defaultSenderId = 2131689647;

    public static int google_api_key = 2131689648;

    public static int google_app_id = 2131689649;

    public static int google_crash_reporting_api_key = 2131689650;

    public static int google_storage_bucket = 2131689651;

    public static int greeting_afternoon = 2131689652;

    public static int greeting_evening = 2131689653;

    public static int greeting_morning = 2131689654;

    public static int help_body = 2131689655;

    public static int history = 2131689656;

    public static int history_card_subtitle_format = 2131689657;

    public static int holding_avg_price = 2131689658;

    public static int holding_bracket_edit = 2131689659;

    public static int holding_bracket_unset = 2131689660;

    public static int holding_sl_label = 2131689661;

    public static int holding_tp_label = 2131689662;

    public static int holdings = 2131689663;

    public static int insight_label_average_duration = 2131689666;

    public static int insight_label_current = 2131689667;

    public static int insight_label_downward_resolution = 2131689668;

    public static int insight_label_median_followthrough = 2131689669;

    public static int insight_label_resistance = 2131689670;

    public static int insight_label_similar_setups = 2131689671;

    public static int insight_label_support = 2131689672;

    public static int insight_label_upward_resolution = 2131689673;

    public static int insight_section_historical = 2131689674;

    public static int insight_section_key_levels = 2131689675;

    public static int insight_section_pattern_analysis = 2131689676;

    public static int insights_bullet_1 = 2131689677;

    public static int insights_bullet_2 = 2131689678;

    public static int insights_bullet_3 = 2131689679;

    public static int insights_locked_subtitle = 2131689680;

    public static int insights_locked_title = 2131689681;

    public static int insights_new_this_week_count = 2131689682;

    public static int label_7d = 2131689683;

    public static int label_7d_short = 2131689684;

    public static int label_period_days = 2131689685;

    public static int label_realtime = 2131689686;

    public static int language_de = 2131689687;

    public static int language_en = 2131689688;

    public static int language_es = 2131689689;

    public static int language_fr = 2131689690;

    public static int language_it = 2131689691;

    public static int language_picker_title = 2131689692;

    public static int language_pt_br = 2131689693;

    public static int language_ru = 2131689694;

    public static int live = 2131689695;

    public static int live_trade_feed = 2131689696;

    public static int loading = 2131689697;

    public static int locked = 2131689698;

    public static int manual_entry_date = 2131689756;

    public static int manual_entry_hint = 2131689757;

    public static int manual_entry_price = 2131689758;

    public static int manual_entry_toggle = 2131689759;

    public static int markets = 2131689760;

    public static int markets_offline_retry = 2131689761;

    public static int markets_offline_subtitle = 2131689762;

    public static int markets_offline_title = 2131689763;

    public static int nav_ai_lab = 2131689765;

    public static int nav_home = 2131689766;

    public static int nav_insights = 2131689767;

    public static int nav_practice = 2131689768;

    public static int nav_profile = 2131689769;

    public static int notif_channel_trades_desc = 2131689772;

    public static int notif_channel_trades_name = 2131689773;

    public static int notif_trade_body_format = 2131689774;

    public static int notif_trade_manual_title = 2131689775;

    public static int notif_trade_sl_title = 2131689776;

    public static int notif_trade_tp_title = 2131689777;

    public static int notifications_empty_subtitle = 2131689778;

    public static int notifications_empty_title = 2131689779;

    public static int notifications_inbox_title = 2131689780;

    public static int notifications_none = 2131689781;

    public static int notifications_toggle_label = 2131689782;

    public static int notifications_toggle_subtitle = 2131689783;

    public static int onboarding_1_body = 2131689784;

    public static int onboarding_1_title = 2131689785;

    public static int onboarding_2_body = 2131689786;

    public static int onboarding_2_title = 2131689787;

    public static int onboarding_3_blocked_subtitle = 2131689788;

    public static int onboarding_3_blocked_title = 2131689789;

    public static int onboarding_3_body = 2131689790;

    public static int onboarding_3_body_blocked = 2131689791;

    public static int onboarding_3_title = 2131689792;

    public static int onboarding_continue = 2131689793;

    public static int onboarding_get_started = 2131689794;

    public static int onboarding_no_signup = 2131689795;

    public static int onboarding_skip = 2131689796;

    public static int order_action_cancel = 2131689797;

    public static int order_card_subtitle_format = 2131689798;

    public static int order_cash_available = 2131689799;

    public static int order_cta_buy_format = 2131689800;

    public static int order_cta_sell_format = 2131689801;

    public static int order_estimated_total = 2131689802;

    public static int order_field_limit_price = 2131689803;

    public static int order_field_qty = 2131689804;

    public static int order_field_stop_price = 2131689805;

    public static int order_market_price_format = 2131689806;

    public static int order_position_available = 2131689807;

    public static int order_qty_all = 2131689808;

    public static int order_sheet_title = 2131689809;

    public static int order_type_limit = 2131689810;

    public static int order_type_market = 2131689811;

    public static int order_type_stop = 2131689812;

    public static int orders = 2131689813;

    public static int paper_trading_title = 2131689814;

    public static int placeholder_email = 2131689815;

    public static int placeholder_first_name = 2131689816;

    public static int placeholder_last_name = 2131689817;

    public static int placeholder_phone = 2131689818;

    public static int portfolio = 2131689819;

    public static int practice_bullet_1 = 2131689820;

    public static int practice_bullet_2 = 2131689821;

    public static int practice_bullet_3 = 2131689822;

    public static int practice_cta = 2131689823;

    public static int practice_free_subtitle = 2131689824;

    public static int practice_free_title = 2131689825;

    public static int practice_subtitle = 2131689826;

    public static int practice_title = 2131689827;

    public static int premium_badge = 2131689828;

    public static int premium_coming_soon = 2131689829;

    public static int premium_headline = 2131689830;

    public static int premium_per_month = 2131689831;

    public static int premium_perks = 2131689832;

    public static int premium_try_free = 2131689833;

    public static int privacy_body = 2131689834;

    public static int profile_setting_about = 2131689835;

    public static int profile_signin_subtitle = 2131689836;

    public static int profile_signin_title = 2131689837;

    public static int profile_signout_message = 2131689838;

    public static int profile_signout_title = 2131689839;

    public static int profile_title = 2131689840;

    public static int project_id = 2131689841;

    public static int quicktrade_more = 2131689842;

    public static int regwall_cta = 2131689845;

    public static int regwall_expires_in = 2131689846;

    public static int regwall_expires_label = 2131689847;

    public static int regwall_signin_cta = 2131689848;

    public static int regwall_signin_link = 2131689849;

    public static int regwall_signin_subtitle = 2131689850;

    public static int regwall_signin_title = 2131689851;

    public static int regwall_signup_link = 2131689852;

    public static int regwall_social_proof = 2131689853;

    public static int regwall_subtitle = 2131689854;

    public static int regwall_terms = 2131689855;

    public static int regwall_this_week = 2131689856;

    public static int regwall_title = 2131689857;

    public static int reset_portfolio = 2131689858;

    public static int risk_disclaimer_full = 2131689859;

    public static int risk_disclaimer_short = 2131689860;

    public static int section_settings = 2131689862;

    public static int see_all = 2131689863;

    public static int setting_help = 2131689865;

    public static int setting_language = 2131689866;

    public static int setting_notifications = 2131689867;

    public static int setting_off = 2131689868;

    public static int setting_privacy = 2131689869;

    public static int setting_theme = 2131689870;

    public static int sign_out = 2131689871;

    public static int similar_setups_card_title = 2131689872;

    public static int similar_setups_count_label = 2131689873;

    public static int similar_setups_period_format = 2131689874;

    public static int similar_setups_resolved_up_format = 2131689875;

    public static int simulated_trades_notice = 2131689876;

    public static int simulation_label = 2131689877;

    public static int social_joined_count = 2131689878;

    public static int stat_label_max_drawdown = 2131689879;

    public static int stat_label_sharpe = 2131689880;

    public static int stat_label_total_return = 2131689881;

    public static int stat_label_trades = 2131689882;

    public static int stat_label_win_rate = 2131689883;

    public static int stat_trades = 2131689884;

    public static int stat_virtual = 2131689885;

    public static int stat_win_rate = 2131689886;

    public static int strategy_conservative = 2131689891;

    public static int strategy_error = 2131689892;

    public static int strategy_loading = 2131689893;

    public static int strategy_momentum = 2131689894;

    public static int strategy_no_trades_yet = 2131689895;

    public static int strategy_scalper = 2131689896;

    public static int strategy_swing = 2131689897;

    public static int tag_educational = 2131689900;

    public static int tag_pattern = 2131689901;

    public static int tap_to_reveal = 2131689902;

    public static int theme_mode_auto = 2131689904;

    public static int theme_mode_dark = 2131689905;

    public static int theme_mode_light = 2131689906;

    public static int time_hours_ago = 2131689907;

    public static int time_hours_ago_short = 2131689908;

    public static int time_just_now = 2131689909;

    public static int time_min_ago_short = 2131689910;

    public static int time_minutes_ago = 2131689911;

    public static int total_pnl = 2131689914;

    public static int trade_dialog_coming_soon = 2131689915;

    public static int trade_entry_at = 2131689916;

    public static int trade_exit_at = 2131689917;

    public static int trade_new_asset = 2131689918;

    public static int trade_pnl_lost_format = 2131689919;

    public static int trade_pnl_pending = 2131689920;

    public static int trade_pnl_won_format = 2131689921;

    public static int trade_status_closed = 2131689922;

    public static int trade_status_filled = 2131689923;

    public static int trade_status_pending = 2131689924;

    public static int trades_copied_toast = 2131689925;

    public static int upgrade_premium = 2131689926;

    public static int virtual_balance = 2131689927;

    public static int virtual_portfolio = 2131689928;

    public static int watch_live = 2131689929;
  }

  public static final class style {
    private style() {}

    public static int Theme_Dalvanex = 2131755280;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 2131886081;

    public static int data_extraction_rules = 2131886083;

    public static int locale_config = 2131886086;
  }
}
