/*
 * Chooses how the next network of a scene is picked.
 */
package com.draviza.mediation.constants;

/**
 * How DraviZa picks the next network of a scene: in turn, which it starts with, or by priority.
 */
public enum DraviZaShowAdMechanism {
    RoundRobin, Priority
}
