/*
 * Keeps a set of registered listeners plus a single current listener. clear empties both.
 */
package toa.tasks;

import com.google.inject.Singleton;

import java.util.HashSet;
import java.util.Set;

@Singleton
public class TargetTracker {

    /**
     * A HashSet, so registering the same listener twice keeps only one copy.
     */
    private final Set<Listener> listeners = new HashSet<>();

    private Listener current;

    public void register(Listener listener) {

        this.listeners.add(listener);

    }

    public void clear() {
        this.listeners.clear();
        this.current = null;
    }


    public Listener getCurrent() {
        return current;
    }

    public void setCurrent(Listener current) {
        this.current = current;
    }

}
