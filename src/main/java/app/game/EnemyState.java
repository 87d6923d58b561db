/*
 * Lists three enemy states; the enum carries no fields or behaviour.
 */
package app.game;

public enum EnemyState {
   PATROL,
   ENGAGE,
   CHASE;

   EnemyState() {}
}
