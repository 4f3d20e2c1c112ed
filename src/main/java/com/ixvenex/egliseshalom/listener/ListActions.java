/*
 * Empty marker interface that declares no methods for implementers.
 */
package com.ixvenex.egliseshalom.listener;

public interface ListActions {
}
