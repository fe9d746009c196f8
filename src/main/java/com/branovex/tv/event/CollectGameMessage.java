/*
 * Carries one add or delete change for a game, with its id, name and icon URL; type holds TYPE_ADD
 * (1) or TYPE_DELETE (2) and is not checked.
 */
package com.branovex.tv.event;

public class CollectGameMessage {
    public static final int TYPE_ADD = 1;
    public static final int TYPE_DELETE = 2;

    public int type;
    public int gameId;
    public String gameName;
    public String iconUrl;

    public CollectGameMessage(int type, int gameId, String gameName, String iconUrl) {
        this.type = type;
        this.gameId = gameId;
        this.gameName = gameName;
        this.iconUrl = iconUrl;
    }

}
