package com.branovex.tv.bean;

/**
 * One video of a game detail (JSON game_video[]); nothing reads its fields.
 */
public class GameVideoBean {
}
