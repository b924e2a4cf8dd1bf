/*
 * Empty class with no fields or methods, so it carries no data.
 */
package ch.lorraro.bm.player.obs;

public class PlayerUpdate
{
}
