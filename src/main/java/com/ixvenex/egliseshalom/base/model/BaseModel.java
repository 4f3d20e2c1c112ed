package com.ixvenex.egliseshalom.base.model;

/**
 * Common parent of the models read from the API.
 */
public class BaseModel {
}
