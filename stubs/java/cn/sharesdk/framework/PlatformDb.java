// Stand-in for ShareSDK (third-party sign-in and sharing), which is not rebuilt here: the store of a
// platform's account, always empty.
package cn.sharesdk.framework;

public class PlatformDb {
    /** No account is ever signed in. */
    public String getUserId() {
        return null;
    }
}
