package com.talneren.entivity;

/**
 * A child video of a catalog entry.
 */
public class Childe_Entity {
}
