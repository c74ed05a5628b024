// Stand-in for ShareSDK (third-party sign-in and sharing), which is not rebuilt here: a platform
// (QQ, WeChat, Weibo) that is unavailable. authorize() reports an error to the listener at once;
// there is no account, so no user to show or remove.
package cn.sharesdk.framework;

public class Platform {
    private static final int ACTION_AUTHORIZING = 1;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        if (listener != null) {
            listener.onError(this, ACTION_AUTHORIZING, new UnsupportedOperationException(name + " sign-in is not available"));
        }
    }

    public void showUser(String account) {
    }

    public void removeAccount(boolean removeCookie) {
    }

    public PlatformDb getDb() {
        return new PlatformDb();
    }
}
