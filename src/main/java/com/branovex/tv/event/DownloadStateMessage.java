/*
 * Carries either a download progress or a state with a game id.
 */
package com.branovex.tv.event;

public class DownloadStateMessage {
    public float progress;
    public String gameId;
    public int state;

    /**
     * Each constructor sets only its own fields, so the rest stay 0, 0f or null; toString prints
     * all three either way.
     */
    public DownloadStateMessage(float progress) {
        this.progress = progress;
    }

    public DownloadStateMessage(int state, String gameId) {
        this.state = state;
        this.gameId = gameId;
    }

    @Override
    public String toString() {
        return "DownloadStateMessage{" +
                "progress=" + progress +
                ", gameId='" + gameId + '\'' +
                ", state=" + state +
                '}';
    }
}
