/*
 * Holds a float array m, view and matched sizes, and a normalized scale.
 */
package com.dorsarex.model;

public class ImageState {
    public float m[];
    public float matchViewWidth;
    public float matchViewHeight;
    public float viewWidth;
    public float viewHeight;
    public float normalizedScale;
}
