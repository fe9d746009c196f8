/*
 * Search response holder. It turns raw result games into display entries with a highlighted label.
 * The games come from the nested main → content → game_list path. A separate ref_game_label list
 * supplies the label text, matched to a game by gid equal to game_id. getSearchGames attaches a
 * coloured CharSequence to each matched game and returns the same game objects. Any failure along
 * the way yields an empty list instead of an exception.
 */
package com.branovex.tv.bean;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.List;

public class SearchBean {

    private MainEntity main;

    private List<LabelBean> ref_game_label;

    /**
     * Walks every game against every label (games × labels comparisons) and returns the list held
     * in main, not a copy. If several labels share one gid, each builds a new span and the last
     * match wins, because setColorSpan overwrites the previous value.
     */
    public List<SearchGameBean> getSearchGames() {
        try {
            List<SearchGameBean> games = main.content.game_list;
            for (SearchGameBean gameBean : games) {
                int id = gameBean.game_id;
                // A null ref_game_label throws here, and so does a null main or content above. The
                // catch below then turns that into an empty list.
                for (LabelBean labelBean : ref_game_label) {
                    if (labelBean.gid == id) {
                        String label = labelBean.game_label;
                        if (!TextUtils.isEmpty(label)) {
                            // label format: prefix#@highlighted[#@suffix]
                            String[] arr = label.split("#@");
                            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                            spannableStringBuilder.append(arr.length > 0 ? arr[0] : "");
                            SpannableString spannableString = new SpannableString(arr.length > 1 ? arr[1] : "");
                            // INCLUSIVE_EXCLUSIVE means text inserted at the start of the red run
                            // takes the colour, but text appended after it does not.
                            spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            spannableStringBuilder.append(spannableString);
                            if (arr.length == 3) {
                                spannableStringBuilder.append(arr[2]);
                            }
                            gameBean.setColorSpan(spannableStringBuilder);

                        }
                    }
                }
            }
            return games;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public static class MainEntity {
        private int rows_of_page;
        private int current_page;
        private int total;
        private ContentEntity content;
    }

    public static class ContentEntity {
        private Object channel_title;
        private Object channel_description;
        private Object channel_tag_name;
        private List<?> gift_list;

        private List<SearchGameBean> game_list;
    }

    public static class SearchGameBean {
        private int game_id;
        private String game_name;
        private Object class_id;
        private String class_name;
        private String game_code;
        private String game_icon;
        private String game_label;
        private String game_download_url;
        private String game_type;
        private int game_size;
        private String version_code;
        private String package_name;
        private String tcl_app_id;
        private String version;
        private int demo_time;
        private int is_free_install;
        private int is_camera;
        private Object class_url;
        private int pay_code;
        private int is_discount;
        private int original_price;
        private int price;
        private Object effective_time;
        private Object game_file_md5;
        private int frequency;
        private int network_type;
        private int is_sense;
        private int is_remote_control;
        private int is_mouse;
        private int is_charged;
        private int is_keyboard;
        private int is_handle;
        private int is_game_adaptation;
        private int game_download_count;
        private Object game_download_count_week;
        private String game_detail_url;
        private String game_adv_photo;
        private Object game_recommend_word;
        private Object game_more_gift_url;
        private int game_gift_num;
        private int member_level;
        private Object icon_mark;
        private Object down_pay_desc;
        private int is_mobile_control;
        private int is_sense_gun;
        private Object last_online_time;

        private CharSequence mColored;

        public void setColorSpan(CharSequence spanString) {
            mColored = spanString;
        }

        public CharSequence getColorSpan() {
            return mColored;
        }

        public String getName() {
            return game_name;
        }

        public String getIcon() {
            return game_icon;
        }

        public int getGameId() {
            return game_id;
        }
    }


    public static class LabelBean {
        private int gid;
        private String game_label;

        public String getLabel() {
            return game_label;
        }
    }
}
