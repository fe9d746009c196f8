/*
 * Plain data holder for an account check result: an existence flag and a user id, both ints, read
 * and written through getters and setters.
 */
package com.branovex.tv.user.beans;

import android.support.annotation.Keep;

@Keep
public class CheckAccountBean
{
    private int is_exist;
    private int u_id;

    public int getIs_exist() {
        return is_exist;
    }

    public void setIs_exist(int is_exist) {
        this.is_exist = is_exist;
    }

    public int getU_id() {
        return u_id;
    }

    public void setU_id(int u_id) {
        this.u_id = u_id;
    }
}
