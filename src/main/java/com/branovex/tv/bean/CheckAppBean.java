package com.branovex.tv.bean;

/**
 * Server answer listing the player's games; the newer "my games" grid shows its GameListBean entries.
 */
public class CheckAppBean {

    public static class GameListBean {
        private int game_id;
        private long game_size;
        private String package_name;
        private String version_code;
        private String download_url;
        private String game_name;
        private String version_name;
        private String pic_path;
        private VipPackageBean vip_package_info;

        public int getGame_id() {
            return game_id;
        }

        public long getGame_size() {
            return game_size;
        }

        public String getPackage_name() {
            return package_name;
        }

        public String getVersion_code() {
            return version_code;
        }

        public String getDownload_url() {
            return download_url;
        }

        public String getGame_name() {
            return game_name;
        }

        public String getVersion_name() {
            return version_name;
        }

        public String getPic_path() {
            return pic_path;
        }

        public VipPackageBean getVipPackageInfo() {
            return vip_package_info;
        }
    }
}
