package com.branovex.tv.bean;

/**
 * A peripheral recommended on a game detail (JSON ref_device_list[]); nothing reads its fields.
 */
public class RefDeviceBean {
}
