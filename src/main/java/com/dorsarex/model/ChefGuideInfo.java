package com.dorsarex.model;

/**
 * Holds separate guides for openDorsarex and openLunch; either may be null.
 */
public class ChefGuideInfo {
	public ChefGuide openDorsarex;
	public ChefGuide openLunch;
}
