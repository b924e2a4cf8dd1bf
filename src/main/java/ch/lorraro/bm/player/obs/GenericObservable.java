package ch.lorraro.bm.player.obs;

/**
 * An object that GenericObservers watch; A is the type of the change information it passes along.
 */
public interface GenericObservable<A>
{
}
