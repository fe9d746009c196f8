/*
 * Holds a list of product name and id pairs. getPackageList creates an empty list on first call
 * when none is set, so callers never get null.
 */
package com.branovex.tv.bean;

import java.util.ArrayList;
import java.util.List;

public class YueAuthBean {

    private List<PackageListBean> packageList;

    public List<PackageListBean> getPackageList() {
        if (packageList == null) {
            packageList = new ArrayList<>();
        }
        return packageList;


    }

    public static class PackageListBean {
        public String product_name;
        public String product_id;
    }
}
