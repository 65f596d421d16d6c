package cn.hzw.doodle.core;

/**
 * Stand-in for a doodle library's drawn item (one stroke).
 */
public interface IDoodleItem {
}
