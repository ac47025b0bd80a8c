/*
 * KICK frees a slot by kicking a player; RESERVED admits players into reserved slots.
 */
package de.dratanix.slots.data;

public enum Mode {
    KICK,
    RESERVED
}
