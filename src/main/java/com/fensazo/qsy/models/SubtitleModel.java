/*
 * Holds one subtitle entry: its line number, start and end times, text, and two horizontal floats.
 * Entries sort by start time through compareTo. Collections.sort on a list of them therefore
 * orders the subtitles by start and keeps entries with equal starts in their original order.
 */
package com.fensazo.qsy.models;

import android.support.annotation.NonNull;

public class SubtitleModel implements Comparable {

    private int node; //节点名(字幕所在行数)
    private int start; //起始时间
    private int end; //结束时间
    private String context; //字幕内容
    /**
     * Set only by the six-argument constructor, while the other constructors leave left and right
     * at 0.
     */
    private float left;
    private float right;


    /**
     * Leaves every field at its default: zero for the numbers and a null context.
     */
    public SubtitleModel() {

    }

    public SubtitleModel(int start, int end, String context) {
        this.start = start;
        this.end = end;
        this.context = context;
    }

    public SubtitleModel(int node, int start, int end, String context) {
        this.node = node;
        this.start = start;
        this.end = end;
        this.context = context;
    }

    public SubtitleModel(int node, int start, int end, String context, float left, float right) {
        this.node = node;
        this.start = start;
        this.end = end;
        this.context = context;
        this.left = left;
        this.right = right;
    }

    public float getRight() {
        return right;
    }

    public float getLeft() {
        return left;
    }

    public int getNode() {
        return node;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public String getContext() {
        return context;
    }

    /**
     * The only setter, so node is the one field that can change after construction.
     */
    public void setNode(int node) {
        this.node = node;
    }

    @Override
    public String toString() {
        return "SubtitleModel{" +
                "right=" + right +
                ", left=" + left +
                ", node=" + node +
                ", start=" + start +
                ", end=" + end +
                ", context='" + context + '\'' +
                '}';
    }

    /**
     * Casts the argument, so anything other than a SubtitleModel throws ClassCastException. The
     * same instance, or one with the same start, compares as 0. A later start sorts after an
     * earlier one.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        if (this==o){
            return 0;
        }
        SubtitleModel otherModel= (SubtitleModel) o;
        if (this.getStart()>otherModel.getStart()){
            return 1;
        }
        // Equal starts return 0 whatever the end or text, so a sorted set would keep only one of
        // two entries sharing a start.
        if (this.getStart()==otherModel.getStart()){
            return 0;
        }
        return -1;
    }
}
