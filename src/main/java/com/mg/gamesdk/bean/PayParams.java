/*
 * Payment request fields passed to pay, all as text, the fee included.
 */
package com.mg.gamesdk.bean;

public class PayParams {
    public String serverId;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String totalFee;
    public String ext;
    public String cpOrderNum;
}
