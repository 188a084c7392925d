/*
 * Display entry for one authentication: icon, name and status code.
 */
package com.dorsarex.model.ChefModel;

public class Authentication {
	public String icon;
    public String name;
    /**
    1-在审 2-审核中 3-审核通过（其他审核状态，不需要视为未通过处理）
    **/
    public Integer status;
}
