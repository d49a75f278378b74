/*
 * Response for joining a video channel: the caller's queue position, a result code, and a nested
 * block of SDK parameters. The nested static class mirrors the inner object in the sample above,
 * so callers read it through getAgorzSDKParameters() and then its own getters.
 */
package com.dralanix.network.model;

public class ResGetChannelAppidToken {
  /**
   * queuelocation : 1
   * code : 0
   * agorzSDKParameters : {"appid":"YOUR_APP_ID","channelName":"1234567890123","token":"YOUR_TOKEN"}
   */

  private int queuelocation;
  private int code;
  /**
   * Null when no parameter block was set, so check it before calling its getters.
   */
  private AgorzSDKParameters agorzSDKParameters;

  public ResGetChannelAppidToken() {
  }

  public AgorzSDKParameters getAgorzSDKParameters() {
    return agorzSDKParameters;
  }

  public int getCode() {
    return code;
  }

  public int getQueuelocation() {
    return queuelocation;
  }

  public void setAgorzSDKParameters(AgorzSDKParameters agorzSDKParameters) {
    this.agorzSDKParameters = agorzSDKParameters;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public void setQueuelocation(int queuelocation) {
    this.queuelocation = queuelocation;
  }

  /**
   * Static, so instances exist on their own without an enclosing ResGetChannelAppidToken; holds
   * the app id, channel name and token as strings.
   */
  public static class AgorzSDKParameters {
    /**
     * appid : YOUR_APP_ID
     * channelName : 1234567890123
     * token : YOUR_TOKEN
     */

    private String appid;
    private String channelName;
    private String token;

    public String getAppid() {
      return appid;
    }

    public String getChannelName() {
      return channelName;
    }

    public String getToken() {
      return token;
    }

    public void setAppid(String appid) {
      this.appid = appid;
    }

    public void setChannelName(String channelName) {
      this.channelName = channelName;
    }

    public void setToken(String token) {
      this.token = token;
    }
  }
}
