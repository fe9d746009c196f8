/*
 * Parcelable page holder for one tab's content. It nests ChannelContentEntity (id, name and a list
 * of ModulesEntity), and each module holds ChannelBean items plus an optional "more" item and
 * display flags. The module accessors only see types 1 and 2. getAllModules builds a new filtered
 * list on every call, and getModules, getMoreContent and getModuleCount all index into that
 * filtered view. removeUnSupportBean applies the same filter to the stored list. Each
 * writeToParcel must stay in the exact field order that its matching Parcel constructor reads.
 */
package com.branovex.tv.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TabContentBean implements Parcelable {

    public int channel_page_type;
    public int total;
    public int rows_of_page;
    public int current_page;
    private ChannelContentEntity channel_content;

    /**
     * Returns null, not an empty list, when channel_content or modules is missing. Example:
     * modules of types [1, 3, 2] give a two-element list of the type-1 and type-2 modules.
     */
    public List<ModulesEntity> getAllModules() {
        if (channel_content != null && channel_content.modules != null) {
            List<ModulesEntity> returnList = new ArrayList<>();
            for (ModulesEntity bean : channel_content.modules) {
                // only module types 1 and 2 are supported
                if (bean.type == 1 || bean.type == 2) {
                    returnList.add(bean);
                }
            }
            return returnList;
        }
        return null;
    }

    /**
     * Replaces the stored list with the filtered one. After this call the raw list and
     * getAllModules hold the same entries. A missing list stays null.
     */
    public void removeUnSupportBean() {
        if (channel_content != null && channel_content.modules != null) {
            List<ModulesEntity> returnList = new ArrayList<>();
            for (ModulesEntity bean : channel_content.modules) {
                if (bean.type == 1 || bean.type == 2) {
                    returnList.add(bean);
                }
            }

            channel_content.modules = returnList;
        }
    }


    /**
     * position counts only supported modules. With types [1, 3, 2], position 1 is the type-2
     * module. A position at or past the filtered size throws IndexOutOfBoundsException, and a null
     * module list gives null.
     */
    public ModulesEntity getModules(int position) {
        List<ModulesEntity> list = getAllModules();
        return list != null ? list.get(position) : null;
    }

    public ChannelBean getMoreContent(int position) {
        ModulesEntity modulesEntity = getModules(position);
        return modulesEntity == null ? null : modulesEntity.more_content;
    }

    /**
     * Builds and filters a new list on each call, so calling it in a loop costs a full scan every
     * time.
     */
    public int getModuleCount() {
        List<ModulesEntity> list = getAllModules();
        return list == null ? 0 : list.size();
    }

    public String getTabId() {
        return channel_content.id + "";
    }

    public String getTabName() {
        return channel_content.name;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * channel_content is written with writeParcelable, so a null value is recorded as null and
     * comes back as null on read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.channel_page_type);
        dest.writeInt(this.total);
        dest.writeInt(this.rows_of_page);
        dest.writeInt(this.current_page);
        dest.writeParcelable(this.channel_content, flags);
    }

    public TabContentBean() {
    }

    protected TabContentBean(Parcel in) {
        this.channel_page_type = in.readInt();
        this.total = in.readInt();
        this.rows_of_page = in.readInt();
        this.current_page = in.readInt();
        // The class loader of ChannelContentEntity lets Parcel find that class's CREATOR.
        this.channel_content = in.readParcelable(ChannelContentEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<TabContentBean> CREATOR = new Parcelable.Creator<TabContentBean>() {
        @Override
        public TabContentBean createFromParcel(Parcel source) {
            return new TabContentBean(source);
        }

        @Override
        public TabContentBean[] newArray(int size) {
            return new TabContentBean[size];
        }
    };


    public static class ChannelContentEntity implements Parcelable {
        private int id;
        public String name;
        public String icon_url;
        public int type;

        private List<ModulesEntity> modules;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeString(this.icon_url);
            dest.writeInt(this.type);
            // writeList stores each module as a Parcelable value. A null list is written as a -1
            // length, which readList below turns into an empty list, so null modules come back
            // empty after a round trip.
            dest.writeList(this.modules);
        }

        public ChannelContentEntity() {
        }

        protected ChannelContentEntity(Parcel in) {
            this.id = in.readInt();
            this.name = in.readString();
            this.icon_url = in.readString();
            this.type = in.readInt();
            // A fresh list is needed because readList fills an existing list instead of creating
            // one.
            this.modules = new ArrayList<ModulesEntity>();
            in.readList(this.modules, ModulesEntity.class.getClassLoader());
        }

        public static final Parcelable.Creator<ChannelContentEntity> CREATOR = new Parcelable.Creator<ChannelContentEntity>() {
            @Override
            public ChannelContentEntity createFromParcel(Parcel source) {
                return new ChannelContentEntity(source);
            }

            @Override
            public ChannelContentEntity[] newArray(int size) {
                return new ChannelContentEntity[size];
            }
        };

    }

    public static class ModulesEntity implements Parcelable {
        public int id;
        public String title;
        public int type;
        public int height;
        private int is_show_module_title;
        private int is_show_content_title;
        private int is_show_content_desc;
        private int is_show_rank_tag;
        private ChannelBean more_content;

        public void addData() {
            contents.addAll(contents);
        }

        /**
         * Returns null when position is past the end. A null contents list is not guarded here.
         */
        public ChannelBean getContent(int position) {
            return position < contents.size() ? contents.get(position) : null;
        }

        /**
         * A null contents list counts as 0 items.
         */
        public int getContentSize() {
            return contents == null ? 0 : contents.size();
        }

        public boolean isShowContentTitle() {
            // Each is_show_* flag counts only the value 1. Any other value, including 0 or 2,
            // means hidden.
            return is_show_content_title == 1;
        }

        public boolean isShowContentDesc() {
            return is_show_content_desc == 1;
        }

        public boolean isShowModuleTitle() {
            return is_show_module_title == 1;
        }

        public boolean isMarkShow() {
            return is_show_rank_tag == 1;
        }

        private List<ChannelBean> contents;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.title);
            dest.writeInt(this.type);
            dest.writeInt(this.height);
            // is_show_content_desc is written before is_show_content_title. The constructor reads
            // them in the same order, so the two lists must change together.
            dest.writeInt(this.is_show_module_title);
            dest.writeInt(this.is_show_content_desc);
            dest.writeInt(this.is_show_content_title);
            dest.writeInt(this.is_show_rank_tag);
            dest.writeParcelable(this.more_content, flags);
            // A typed list is written without class names and is rebuilt with ChannelBean.CREATOR
            // in the constructor.
            dest.writeTypedList(this.contents);
        }

        public ModulesEntity() {
        }

        protected ModulesEntity(Parcel in) {
            this.id = in.readInt();
            this.title = in.readString();
            this.type = in.readInt();
            this.height = in.readInt();
            this.is_show_module_title = in.readInt();
            this.is_show_content_desc = in.readInt();
            this.is_show_content_title = in.readInt();
            this.is_show_rank_tag = in.readInt();
            this.more_content = in.readParcelable(ChannelBean.class.getClassLoader());
            this.contents = in.createTypedArrayList(ChannelBean.CREATOR);
        }

        public static final Parcelable.Creator<ModulesEntity> CREATOR = new Parcelable.Creator<ModulesEntity>() {
            @Override
            public ModulesEntity createFromParcel(Parcel source) {
                return new ModulesEntity(source);
            }

            @Override
            public ModulesEntity[] newArray(int size) {
                return new ModulesEntity[size];
            }
        };

    }
}
