package com.dorsarex.im;

/**
 * A callback with one method that receives, as a boolean, whether a login succeeded.
 */
public interface IMLoginResult{
    public void loginResult(boolean loginSuccess);
}
