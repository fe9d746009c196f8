/*
 * Data holder for a list of monthly membership purchase options. Each MemberOrderMonthBean entry
 * pairs a month count with a sales text, a regular price and a discount price. The outer class
 * only stores and hands back that list, and no method here compares the two prices.
 */
package com.branovex.tv.bean;

import java.util.List;

public class MonthProductBean {

    /**
     * Null until set. The getter returns this same list reference, so callers share it and any
     * change they make shows here.
     */
    private List<MemberOrderMonthBean> member_order_month;

    public List<MemberOrderMonthBean> getMember_order_month() {
        return member_order_month;
    }

    public void setMember_order_month(List<MemberOrderMonthBean> member_order_month) {
        this.member_order_month = member_order_month;
    }

    public static class MemberOrderMonthBean {
        private int order_month;
        private String sales_content;

        private int discount_price;
        private int price;

        public int getOrder_month() {
            return order_month;
        }

        public void setOrder_month(int order_month) {
            this.order_month = order_month;
        }

        public String getSales_content() {
            return sales_content;
        }

        public void setSales_content(String sales_content) {
            this.sales_content = sales_content;
        }

        public int getDiscount_price() {
            return discount_price;
        }

        public void setDiscount_price(int discount_price) {
            this.discount_price = discount_price;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }
    }
}
