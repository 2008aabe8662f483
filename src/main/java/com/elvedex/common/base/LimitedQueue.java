package com.elvedex.common.base;

import java.util.LinkedList;

/** A list that keeps only its newest limit items: adding past the limit drops the oldest. */
public class LimitedQueue<E> extends LinkedList<E> {
    private final int limit;

    public LimitedQueue(int limit) {
        this.limit = limit;
    }

    @Override
    public boolean add(E e) {
        super.add(e);
        while (size() > limit) removeFirst();
        return true;
    }
}
