/*
 * Wraps one ChannelBean, tag_pop_over, with a plain getter and setter.
 */
package com.branovex.tv.bean;

public class ClientPop  {

    private ChannelBean tag_pop_over;

    public ChannelBean getTag_pop_over() {
        return tag_pop_over;
    }

    public void setTag_pop_over(ChannelBean tag_pop_over) {
        this.tag_pop_over = tag_pop_over;
    }

}
