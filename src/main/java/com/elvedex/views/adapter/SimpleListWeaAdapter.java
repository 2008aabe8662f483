package com.elvedex.views.adapter;

/**
 * The base the holders fill in for ListWeaView.
 */
public abstract class SimpleListWeaAdapter implements ListWeaAdapter {
}
