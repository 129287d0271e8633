/*
 * Keeps only the newest limit elements in insertion order and reads back the most recent ones,
 * newest first.
 */
package com.gardevik.dormelor.rtmp.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class LimitedQueue<E> {

    private static final long serialVersionUID = 1L;

    private LinkedList<E> linkedList = new LinkedList<>();

    private int limit;

    public LimitedQueue(int limit) {
        this.limit = limit;
    }

    public boolean add(E o) {
        linkedList.add(o);

        // Oldest entries are dropped from the head; with limit 3, adding a, b, c, d leaves b, c,
        // d. A limit of zero or less keeps nothing.
        while (linkedList.size() > limit) {
            linkedList.remove();
        }

        return true;
    }

    public List<E> peekLast(int sum) {
        List<E> list = new ArrayList<>();
        Iterator<E> iterator = linkedList.descendingIterator();
        while (iterator.hasNext() && sum-- > 0) {
            E e = iterator.next();
            list.add(e);
        }
        return list;
    }
}
