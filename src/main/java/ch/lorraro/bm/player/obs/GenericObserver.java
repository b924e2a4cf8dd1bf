package ch.lorraro.bm.player.obs;

/**
 * S is the observed type, A the type of the change information it passes along.
 */
public interface GenericObserver<S extends GenericObservable<A>, A>
{
    /**
     * is called, when the observed object is changed. The observers parameter allows to throw an information
     * about the changes.
     * 
     * @param ob observable object
     * @param arg allows to throw an information about the changes
     */
    void update(S ob, A arg);
    
}
