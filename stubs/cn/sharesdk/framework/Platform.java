// Stand-in for the ShareSDK social sign-in SDK: showUser grants the account in the system property
// sharesdk.<NAME> = userId,userName,iconUrl and refuses without it.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    private final String name = getClass().getSimpleName(); // each platform class is named as its NAME
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public static class PlatformDb {
        private String userId, userName, userIcon;

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserIcon() {
            return userIcon;
        }
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * The flag is ignored in this stub, unlike ShareSDK, where true turns off client single
     * sign-on so authorisation goes through the web page.
     */
    public void SSOSetting(boolean disabled) {
    }

    public void showUser(String account) {
        String granted = System.getProperty("sharesdk." + name);
        if (granted == null) {
            listener.onError(this, 8, new Throwable(name + " 未授权"));
            return;
        }
        String[] user = granted.split(",", 3);
        db.userId = user[0];
        db.userName = user[1];
        db.userIcon = user[2];
        listener.onComplete(this, 8, new HashMap<String, Object>());
    }

    public PlatformDb getDb() {
        return db;
    }

    public void removeAccount() {
        db.userId = db.userName = db.userIcon = null;
    }
}
