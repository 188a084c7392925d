package com.dorsarex.model;

import com.dorsarex.model.mine.UserStat;

/**
 * Fields are package-private, so only com.dorsarex.model code reads them directly.
 */
public class AppStatus {
	Boolean success;
	UserStat userStat;
}
