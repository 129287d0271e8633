/*
 * Reusable-object pool: take hands out the oldest pooled item or a fresh one from create, and add
 * stores an item unless an equal one is already held.
 */
package app.glass.util;

import java.util.ArrayList;
import java.util.List;

public abstract class ObjectPool<T> {

    public List<T> items = new ArrayList<>();

    public abstract T create();

    public void add(T t) {
        // Locks on ObjectPool.class, so every instance of every subclass shares one lock, and
        // create runs while that lock is held.
        synchronized (ObjectPool.class) {
            if (!items.contains(t)) {
                items.add(t);
            }
        }
    }

    public T take() {
        synchronized (ObjectPool.class) {
            if (items.size() > 0) {
                return items.remove(0);
            }
            return create();
        }
    }

    public void clear() {
        synchronized (ObjectPool.class) {
            items.clear();
        }
    }

}
