package com.ixvenex.egliseshalom.listener;

/**
 * Whatever a row's view model reports its clicks to; rows cast it to the listener type they need.
 */
public interface ItemListener {
}
