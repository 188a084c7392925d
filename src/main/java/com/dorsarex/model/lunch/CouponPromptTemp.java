/*
 * Carries a prompt's title, content and tips, with a flag for whether it follows a successful
 * registration.
 */
package com.dorsarex.model.lunch;

public class CouponPromptTemp {
    /**
     * Leaves every field null or false, to be filled in by direct assignment.
     */
    public CouponPromptTemp(){}
    public CouponPromptTemp(String title, String content,String tips,boolean isFromRegSuccess){
        this.title = title;
        this.content = content;
        this.tips = tips;
        this.isFromRegSuccess = isFromRegSuccess;
    }
    public String title;
    public String content;
    public String tips;
    public boolean isFromRegSuccess;
}
