/*
 * Enumerates the game's top-level states: menu, play, win, lose and pause.
 */
package app.game;

public enum GameState {
    MENU, PLAY, WIN, LOSE, PAUSE
}
