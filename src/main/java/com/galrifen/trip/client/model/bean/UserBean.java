/*
 * Holds the login-state data the server returns: socket address, port and upload frequency, an
 * identity token, several user ids and statuses, and two timestamps. It is plain mutable state
 * with a getter and setter per field. Instances come either from the no-argument constructor
 * followed by setters, from the all-fields constructor, or from the nested builder, whose build()
 * hands its collected values to that constructor. Only the builder overrides toString here, so a
 * UserBean prints with the default Object form.
 */
package com.galrifen.trip.client.model.bean;

/**
 * @Description: 服务器返回的登录态信息
 */
public class UserBean {
    /**
     * 连接Socket的地址
     */
    private String socketIp;
    /**
     * socketPort Socket 端口
     */
    private int socketPort;
    /**
     * socketFrequency 上传经纬度的频率
     */
    private int socketFrequency;
    /**
     * token 用来标识身份
     */
    private String token;
    /**
     * 深圳用户ID
     */
    private String shenzhenUid;
    /**
     * 同盟会状态
     */
    private String leagueStatus;
    /**
     * 环信ID
     */
    private String huanXinUid;
    /**
     * 登陆时间
     */
    private long currentTime;
    /**
     * 是否首次登陆
     */
    private boolean isFirstLogin;
    /**
     * 更新时间
     */
    private long updateTime;


    public String getSocketIp() {
        return socketIp;
    }

    public void setSocketIp(String socketIp) {
        this.socketIp = socketIp;
    }

    public int getSocketPort() {
        return socketPort;
    }

    public void setSocketPort(int socketPort) {
        this.socketPort = socketPort;
    }

    public int getSocketFrequency() {
        return socketFrequency;
    }

    public void setSocketFrequency(int socketFrequency) {
        this.socketFrequency = socketFrequency;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getShenzhenUid() {
        return shenzhenUid;
    }

    public void setShenzhenUid(String shenzhenUid) {
        this.shenzhenUid = shenzhenUid;
    }

    public String getLeagueStatus() {
        return leagueStatus;
    }

    public void setLeagueStatus(String leagueStatus) {
        this.leagueStatus = leagueStatus;
    }

    public String getHuanXinUid() {
        return huanXinUid;
    }

    public void setHuanXinUid(String huanXinUid) {
        this.huanXinUid = huanXinUid;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    /**
     * Named getIsFirstLogin rather than isFirstLogin, so JavaBeans introspection sees a property
     * called "isFirstLogin", which matches the setter setIsFirstLogin below.
     */
    public boolean getIsFirstLogin() {
        return isFirstLogin;
    }

    public void setIsFirstLogin(boolean isFirstLogin) {
        this.isFirstLogin = isFirstLogin;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * The parameter order must match the positional call in UserBeanBuilder.build(). socketPort
     * and socketFrequency are both int, and currentTime and updateTime are both long, so
     * reordering either pair would still compile but would silently swap their values.
     */
    public UserBean(String socketIp, int socketPort, int socketFrequency, String token, String shenzhenUid, String leagueStatus, String huanXinUid, long currentTime, boolean isFirstLogin, long updateTime) {
        this.socketIp = socketIp;
        this.socketPort = socketPort;
        this.socketFrequency = socketFrequency;
        this.token = token;
        this.shenzhenUid = shenzhenUid;
        this.leagueStatus = leagueStatus;
        this.huanXinUid = huanXinUid;
        this.currentTime = currentTime;
        this.isFirstLogin = isFirstLogin;
        this.updateTime = updateTime;
    }

    /**
     * Creates an empty instance for filling through setters; until set, the String fields are
     * null, the int and long fields are 0 and isFirstLogin is false.
     */
    public UserBean() {
    }

    /**
     * Each call returns a fresh builder, so separate builds share no state unless the caller
     * reuses one builder.
     */
    public static UserBeanBuilder builder() {
        return new UserBeanBuilder();
    }

    public static class UserBeanBuilder {
        private String socketIp;
        private int socketPort;
        private int socketFrequency;
        private String token;
        private String shenzhenUid;
        private String leagueStatus;
        private String huanXinUid;
        private long currentTime;
        private boolean isFirstLogin;
        private long updateTime;

        /**
         * Package-private, so code outside this package has to obtain a builder through
         * UserBean.builder().
         */
        UserBeanBuilder() {
        }

        public UserBeanBuilder socketIp(String socketIp) {
            this.socketIp = socketIp;
            return this;
        }

        public UserBeanBuilder socketPort(int socketPort) {
            this.socketPort = socketPort;
            return this;
        }

        public UserBeanBuilder socketFrequency(int socketFrequency) {
            this.socketFrequency = socketFrequency;
            return this;
        }

        public UserBeanBuilder token(String token) {
            this.token = token;
            return this;
        }

        public UserBeanBuilder shenzhenUid(String shenzhenUid) {
            this.shenzhenUid = shenzhenUid;
            return this;
        }

        public UserBeanBuilder leagueStatus(String leagueStatus) {
            this.leagueStatus = leagueStatus;
            return this;
        }

        public UserBeanBuilder huanXinUid(String huanXinUid) {
            this.huanXinUid = huanXinUid;
            return this;
        }

        public UserBeanBuilder currentTime(long currentTime) {
            this.currentTime = currentTime;
            return this;
        }

        public UserBeanBuilder isFirstLogin(boolean isFirstLogin) {
            this.isFirstLogin = isFirstLogin;
            return this;
        }

        public UserBeanBuilder updateTime(long updateTime) {
            this.updateTime = updateTime;
            return this;
        }

        /**
         * Any field never set keeps its default. For example,
         * builder().token("a").socketPort(8080).build() gives token "a", port 8080, socketIp null,
         * socketFrequency 0 and isFirstLogin false. Each call makes a new UserBean from the
         * builder's current values, so later builder calls do not change beans already built.
         */
        public UserBean build() {
            return new UserBean(socketIp, socketPort, socketFrequency, token, shenzhenUid, leagueStatus, huanXinUid, currentTime, isFirstLogin, updateTime);
        }

        @Override
        public String toString() {
            // Lists every builder field in declaration order and prints unset String fields as
            // "null", which shows what build() would pass on.
            return "UserBean.UserBeanBuilder(socketIp=" + this.socketIp + ", socketPort=" + this.socketPort + ", socketFrequency=" + this.socketFrequency + ", token=" + this.token + ", shenzhenUid=" + this.shenzhenUid + ", leagueStatus=" + this.leagueStatus + ", huanXinUid=" + this.huanXinUid + ", currentTime=" + this.currentTime + ", isFirstLogin=" + this.isFirstLogin + ", updateTime=" + this.updateTime + ")";
        }
    }
}
