/*
 * Keeps one lazily created instance that holds the enter-game flag callers set.
 */
package com.lanrato.h5gamessdk.manager;

public class AntiAddictionManager {

    private static AntiAddictionManager instance;
    // Whether the player is in the game.
    private boolean enterGame;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static AntiAddictionManager getInstance() {
        if (instance == null) {
            instance = new AntiAddictionManager();
        }
        return instance;
    }

    public void setEnterGame(boolean enterGame) { this.enterGame = enterGame; }
}
